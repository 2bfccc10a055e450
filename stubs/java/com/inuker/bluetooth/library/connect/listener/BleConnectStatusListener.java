/* Replacement for com.inuker.bluetooth (not served): told of a link going up (16) or down (32). */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
