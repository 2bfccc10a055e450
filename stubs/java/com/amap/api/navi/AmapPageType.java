// Plain stand-in for AMap's navigation page type (a native navigation UI that cannot run here).
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE
}
