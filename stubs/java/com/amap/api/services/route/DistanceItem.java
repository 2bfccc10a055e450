// Plain stand-in for AMap's distance search item (a geo web service that cannot be reached here): metres and seconds.
package com.amap.api.services.route;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DistanceItem {
    private final float distance;
    private final float duration;
}
