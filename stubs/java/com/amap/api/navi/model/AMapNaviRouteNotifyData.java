// Plain stand-in for AMap's AMapNaviRouteNotifyData (a native navigation engine that cannot run here): the app reads nothing from it.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
