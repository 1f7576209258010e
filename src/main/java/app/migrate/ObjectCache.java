/*
 * Stores and loads Java-serialized objects as files in the app's cache directory, and removes keys
 * from the SharedPreferences file named after the app name. The three public methods all lock on
 * the class, so they never run at the same time. Any failure, checked exceptions included,
 * propagates unchanged through sneakyThrow rather than being wrapped.
 */
package app.migrate;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylalor.authcontrolmobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCache {

    public static synchronized void saveObject(Context context, String strFileName, Object pObject) {

        try {
            File sFile = new File(context.getCacheDir(), strFileName);
            // Both streams are closed, on failure too.
            try (FileOutputStream fos = new FileOutputStream(sFile);
                 ObjectOutputStream out = new ObjectOutputStream(fos)) {
                out.writeObject(pObject);
            }
        } catch (Throwable t) {
            // The throw keyword is here only to satisfy the compiler; sneakyThrow itself always
            // throws.
            throw sneakyThrow(t);
        }

    }

    public static synchronized Object loadObject(Context context, String strFileName) {

        try {
            File sFile = new File(context.getCacheDir(), strFileName);
            // A missing file yields null, which callers cannot tell apart from a saved null
            // object.
            if (!sFile.exists()) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(sFile);
                 ObjectInputStream is = new ObjectInputStream(fis)) {
                return is.readObject();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static synchronized void removePreference(Context context, String batchName) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(batchName);

        // apply writes to disk asynchronously, while the in-memory removal is visible at once.
        editor.apply();

    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
