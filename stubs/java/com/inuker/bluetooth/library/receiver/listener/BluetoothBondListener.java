/* Replacement for com.inuker.bluetooth (not served): told of pairing changes. */
package com.inuker.bluetooth.library.receiver.listener;

public interface BluetoothBondListener {
    void onBondStateChanged(String mac, int bondState);
}
