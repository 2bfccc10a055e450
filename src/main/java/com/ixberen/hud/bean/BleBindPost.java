/*
 * Request body holding an sn, an int model and a mac, with Lombok accessors.
 */
package com.ixberen.hud.bean;

import lombok.Data;

@Data
public class BleBindPost {
    private String sn;
    private int model;
    private String mac;
}
