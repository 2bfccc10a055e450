// Plain stand-in for AMap's cruise-mode congestion info (a native navigation engine that cannot run here): road, status,
// length in metres and time in seconds; passed through AMapNavi.notifyAimlessCongestion.
package com.amap.api.navi.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AimLessModeCongestionInfo {
    private String roadName;
    private int congestionStatus;
    private int length;
    private int time;
}
