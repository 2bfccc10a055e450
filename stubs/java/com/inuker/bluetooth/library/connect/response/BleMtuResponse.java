/* Replacement for com.inuker.bluetooth (not served): MTU request result with the granted MTU. */
package com.inuker.bluetooth.library.connect.response;

public interface BleMtuResponse {
    void onResponse(int code, Integer data);
}
