/*
 * Request body for modifying a car: number, type and carid, with accessors from Lombok.
 */
package com.ixberen.hud.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 修改车辆请求
 */
@Data
@NoArgsConstructor
public class ModifyCarPost {
    private String number;
    private String type;
    private int carid;
}
