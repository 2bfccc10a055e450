/*
 * Request body for unbinding: carid, fence and deviceDeviceid, with accessors from Lombok.
 */
package com.ixberen.hud.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 解绑请求
 */
@Data
@NoArgsConstructor
public class UnBindPost {
    private int carid;
    private String fence;
    private int deviceDeviceid;
}
