// Plain stand-in for AMap's lane info (a native navigation engine that cannot run here): lane codes from left to right
// for laneCount lanes; a run fills the fields and passes it to AMapNavi.notifyLaneInfo.
package com.amap.api.navi.model;

public class AMapLaneInfo {
    public int[] backgroundLane;
    public int[] frontLane;
    public int laneCount;
}
