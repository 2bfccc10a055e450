/*
 * Checked exception pairing a wrapped cause with an int error code.
 */
package com.ixberen.hud.http;

public class ApiException extends Exception {
    public int code;
    public String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code=code;
    }
}
