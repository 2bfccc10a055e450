// Plain stand-in for AMap's search service exception (a geo web service that cannot be reached here): never thrown;
// CODE_AMAP_SUCCESS is the code the stand-in searches answer with.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
