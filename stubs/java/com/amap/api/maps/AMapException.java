// Plain stand-in for AMap's map SDK exception (a native map/navigation engine that cannot run here): never thrown here.
package com.amap.api.maps;

public class AMapException extends Exception {
}
