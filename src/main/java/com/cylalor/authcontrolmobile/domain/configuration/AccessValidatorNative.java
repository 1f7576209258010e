/*
 * Loads the tool-checker native library once, when the class initializes, and exposes its root
 * check; loaded stays false if loading fails.
 */
package com.cylalor.authcontrolmobile.domain.configuration;

import app.provision.ErrorLogger;

public class AccessValidatorNative
{
    static boolean loaded;

    static
    {
        try
        {
            System.loadLibrary("tool-checker");

            loaded = true;
        }
        catch (UnsatisfiedLinkError e)
        {
            ErrorLogger.log(e);

            System.getProperty("java.library.path");
        }
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public native int checkForRoot(Object[] args);
}
