package com.dorroria.net;

/**
 * The server's answer: {"status":1 on success, "message", "data"}.
 */
public class BaseBean<T> {

    private int status;
    private String message;
    private T data;

    public boolean success() {
        return status == 1;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
