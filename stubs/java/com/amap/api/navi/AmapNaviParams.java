// Plain stand-in for AMap's navigation page parameters (a native navigation UI that cannot run here): start,
// waypoints, destination and types, kept for AmapNaviPage.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@RequiredArgsConstructor
public class AmapNaviParams {
    private final Poi start;
    private final List<Poi> wayPoints;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;
    @Setter
    private boolean needDestroyDriveManagerInstanceWhenNaviExit = true;
}
