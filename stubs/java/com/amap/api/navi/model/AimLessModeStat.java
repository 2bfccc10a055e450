// Plain stand-in for AMap's cruise-mode statistics (a native navigation engine that cannot run here): distance in
// metres and time in seconds driven in cruise mode; passed through AMapNavi.notifyAimlessStatistics.
package com.amap.api.navi.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AimLessModeStat {
    private int aimlessModeDistance;
    private int aimlessModeTime;
}
