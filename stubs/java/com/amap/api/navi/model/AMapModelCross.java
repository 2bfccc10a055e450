// Plain stand-in for AMap's AMapModelCross (a native navigation engine that cannot run here): the app reads nothing from it.
package com.amap.api.navi.model;

public class AMapModelCross {
}
