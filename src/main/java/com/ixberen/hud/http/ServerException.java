package com.ixberen.hud.http;

/**
 * A reply whose code is not 0: carries that code and the server's msg.
 */
public class ServerException extends RuntimeException {
    public int code;
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
