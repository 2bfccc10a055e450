package com.ixberen.hud.bean;

import java.io.Serializable;
import java.util.UUID;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A HUD seen over BLE: scan name and MAC, the sn learnt from its first packet, and the GATT
 * service and characteristics found on connect.
 */
@Data
@NoArgsConstructor
public class BLEDeviceInfo implements Serializable {
    private String name;
    private String mac;
    private int sn;
    private UUID serviceUUID;
    private UUID writeCharacterUUID;
    private UUID readCharacterUUID;
}
