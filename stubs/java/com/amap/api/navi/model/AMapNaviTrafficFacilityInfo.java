// Plain stand-in for AMap's cruise-mode traffic facility (a native navigation engine that cannot run here): distance
// in metres and speed limit in km/h; a run passes it to AMapNavi.notifyTrafficFacility or notifyElecCameraInfo.
package com.amap.api.navi.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AMapNaviTrafficFacilityInfo {
    private int distance;
    private int limitSpeed;
}
