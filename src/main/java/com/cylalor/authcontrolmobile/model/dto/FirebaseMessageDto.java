/*
 * Holds the fields of one push message as four nullable strings with plain getters and setters.
 */
package com.cylalor.authcontrolmobile.model.dto;

import androidx.annotation.Keep;

@Keep
public class FirebaseMessageDto {
    private String confKey;
    private String message;
    private String msg;
    private String contentAvailable;

    private FirebaseMessageDto() {
    }

    public String getConfKey() {
        return confKey;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContentAvailable() {
        return contentAvailable;
    }

    public void setContentAvailable(String contentAvailable) {
        this.contentAvailable = contentAvailable;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
