/* Replacement for com.inuker.bluetooth (not served): result code of a request, 0 = success. */
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
