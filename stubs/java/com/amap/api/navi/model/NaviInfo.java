// Plain stand-in for AMap's guidance info (a native navigation engine that cannot run here): a run fills it, e.g.
// new NaviInfo(2, 150) for "left turn in 150 m", and passes it to AMapNavi.notifyNaviInfo.
package com.amap.api.navi.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NaviInfo {
    private int iconType;
    private int curStepRetainDistance;
}
