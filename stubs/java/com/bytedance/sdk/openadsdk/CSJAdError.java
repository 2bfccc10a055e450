// Plain stand-in for Pangle's CSJAdError (an ad service that cannot run here): why no ad came.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
