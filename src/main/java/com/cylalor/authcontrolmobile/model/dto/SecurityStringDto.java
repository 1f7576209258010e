/*
 * Empty Serializable type, marked @Keep so shrinking leaves it in place.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SecurityStringDto implements Serializable {
}
