package com.dorroria.login.entity;

/**
 * The server's answer to a code request or an account deletion, and the result sent to Unity.
 * data is where the code was sent (the masked phone number).
 */
public class CaptchaEntity {

    private int status;
    private String data;
    private String message;

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
