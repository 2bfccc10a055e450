package com.ixberen.hud.bean;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 设置围栏请求: fence is the JSON of CarInfo...FenceInfo.
 */
@Data
@NoArgsConstructor
public class FencePost {
    private int carid;
    private String fence;
    private int deviceDeviceid;
}
