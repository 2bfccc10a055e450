// Plain stand-in for AMap's distance search (a geo web service that cannot be reached here): the straight-line distance
// from each origin to the destination, its duration at 1.25 m/s for walking (type 3) or 40 km/h otherwise, code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import lombok.Setter;

public class DistanceSearch {
    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int code);
    }

    @Setter
    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        private int type = 1;
    }

    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) throws AMapException {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        OnDistanceSearchListener l = listener;
        LatLng to = new LatLng(query.destination.getLatitude(), query.destination.getLongitude());
        List<DistanceItem> items = new ArrayList<>();
        for (LatLonPoint o : query.origins) {
            float d = AMapUtils.calculateLineDistance(new LatLng(o.getLatitude(), o.getLongitude()), to);
            items.add(new DistanceItem(d, d / (query.type == 3 ? 1.25f : 11.11f)));
        }
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onDistanceSearched(new DistanceResult(items), AMapException.CODE_AMAP_SUCCESS));
    }
}
