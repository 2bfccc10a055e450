/* Replacement for com.inuker.bluetooth (not served): the services a connected device offers. */
package com.inuker.bluetooth.library.model;

import java.util.List;
import java.util.UUID;

public class BleGattProfile {
    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public BleGattService getService(UUID uuid) {
        for (BleGattService s : services) {
            if (s.getUUID().equals(uuid)) return s;
        }
        return null;
    }
}
