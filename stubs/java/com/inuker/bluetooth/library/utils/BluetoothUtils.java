/* Replacement for com.inuker.bluetooth (not served): link state, asked of the stand-in HUD (the only device here). */
package com.inuker.bluetooth.library.utils;

import standin.hud.Hud;

public class BluetoothUtils {
    public static boolean isDeviceConnected(String mac) {
        return Hud.get().linked(mac);
    }
}
