// Plain stand-in for AMap's camera info (a native navigation engine that cannot run here): type, distance in metres
// and speed limit in km/h; a run passes it to AMapNavi.notifyCameraInfo or notifyIntervalCameraInfo.
package com.amap.api.navi.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AMapNaviCameraInfo {
    private int cameraType;
    private int cameraDistance;
    private int cameraSpeed;
}
