// Plain stand-in for AMap's distance search result (a geo web service that cannot be reached here): one item per origin.
package com.amap.api.services.route;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DistanceResult {
    private final List<DistanceItem> distanceResults;
}
