/* Replacement for com.inuker.bluetooth (not served): result code of a request, 0 = success. */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
