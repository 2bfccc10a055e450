// Plain stand-in for AMap's navigation type (a native navigation engine that cannot run here).
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
