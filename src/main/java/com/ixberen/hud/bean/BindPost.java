/*
 * Request body holding a single qrcode string, with Lombok-generated accessors.
 */
package com.ixberen.hud.bean;

import lombok.Data;

@Data
public class BindPost {
    private String qrcode;
}
