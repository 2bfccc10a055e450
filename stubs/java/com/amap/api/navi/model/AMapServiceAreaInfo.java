// Plain stand-in for AMap's AMapServiceAreaInfo (a native navigation engine that cannot run here): the app reads nothing from it.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
