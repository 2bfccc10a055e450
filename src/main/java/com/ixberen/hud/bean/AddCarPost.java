/*
 * Request body holding a number and a type, with Lombok-generated accessors.
 */
package com.ixberen.hud.bean;

import lombok.Data;

@Data
public class AddCarPost {
    private String number;
    private String type;
}
