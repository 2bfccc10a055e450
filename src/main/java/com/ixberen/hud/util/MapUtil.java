/*
 * Sets up AMap map views and a toolbar search field, and draws markers, route lines and circles on
 * a map. The three initMap variants share base settings: normal map, traffic off, zoom 16, a
 * custom location icon with no accuracy circle, hidden location button and zoom controls, and
 * location display on. They differ in location type, interval and whether listeners are attached.
 * MarkerInfo, PolylineInfo and CircleInfo hold drawing data, and each has an add method that
 * builds options and puts overlays on the map. MarkerInfo keeps the returned markers so
 * removeMarker can destroy them, while the zoom overloads fit the camera around a set of points.
 */
package com.ixberen.hud.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.ScreenUtils;
import com.ixberen.hud.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

public class MapUtil {
    /**
     * Location interval in milliseconds used by initMap and initMap2; initMap3 uses 100 instead.
     */
    public static final int DURING = 10000;
    /**
     * Zoom level that every init method moves the camera to before location display is turned on.
     */
    public static final int ZOOM = 16;
    public static final boolean IS_TRAFFIC_ENABLED = false;


    /**
     * Sets no location type, so the style keeps the library's default type; unlike initMap3 it
     * attaches both listeners to aMap.
     */
    public static void initMap(AMap aMap, AMap.OnMyLocationChangeListener onMyLocationChangeListener, AMap.OnMarkerClickListener onMarkerClickListener) {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setTrafficEnabled(IS_TRAFFIC_ENABLED);// 不显示实时交通状况
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));

        //暴露定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.interval(DURING);// 设置连续定位模式下的定位间隔，单位为毫秒
        // With zero stroke width and a transparent fill, the accuracy circle is invisible and only
        // the center2 icon shows.
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.center2));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


        aMap.setOnMyLocationChangeListener(onMyLocationChangeListener);
        aMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Has one abstract method, so a lambda for success can be passed where AMap expects a location
     * listener; each location update is forwarded to it unchanged.
     */
    public interface LocationListener extends AMap.OnMyLocationChangeListener {
        void success(Location location);

        @Override
        default void onMyLocationChange(Location location) {
            success(location);
        }
    }

    /**
     * Same pattern for marker clicks: the boolean from success is handed back to the map unchanged
     * as the result of the click callback.
     */
    public interface MarkerListener extends AMap.OnMarkerClickListener {
        boolean success(Marker marker);

        @Override
        default boolean onMarkerClick(Marker marker) {
            return success(marker);
        }
    }

    /**
     * Identical to initMap except that it sets location type 5 explicitly before the interval.
     */
    public static void initMap2(AMap aMap, AMap.OnMyLocationChangeListener onMyLocationChangeListener, AMap.OnMarkerClickListener onMarkerClickListener) {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setTrafficEnabled(IS_TRAFFIC_ENABLED);// 不显示实时交通状况
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));

        //暴露定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);
        myLocationStyle.interval(DURING);// 设置连续定位模式下的定位间隔，单位为毫秒
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.center2));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


        aMap.setOnMyLocationChangeListener(onMyLocationChangeListener);
        aMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Uses location type 1 and a 100 ms interval instead of DURING, and sets no listeners, so any
     * listener already on aMap stays in place.
     */
    public static void initMap3(AMap aMap) {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setTrafficEnabled(IS_TRAFFIC_ENABLED);// 不显示实时交通状况
        aMap.moveCamera(CameraUpdateFactory.zoomTo(ZOOM));

        //暴露定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        myLocationStyle.myLocationType(1);
        myLocationStyle.interval(100);// 设置连续定位模式下的定位间隔，单位为毫秒
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.center2));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }


    /**
     * Requires R.menu.menu to contain an item with id search whose action view is an androidx
     * SearchView; otherwise the cast or the calls on searchView fail. The view is kept expanded by
     * setIconifiedByDefault(false).
     */
    public static SearchView initTopSearch(Menu menu, int padding, Activity activity, OnClickListener searchClickListener) {
        activity.getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setIconifiedByDefault(false);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Common.dip2px(activity, 28));
        searchView.setLayoutParams(lp);
        // Caps the width at screen width minus padding, for example 1080 - 200 = 880 px for a 1080
        // px screen with padding 200.
        searchView.setMaxWidth(ScreenUtils.getScreenWidth() - padding);
        searchView.setQueryHint("搜索地名或地址");
        searchView.setBackgroundResource(R.drawable.search_bg);

        // Returning true consumes the touch, so the SearchView's own handling never runs; the end
        // of each tap (ACTION_UP) is passed to searchClickListener instead.
        searchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    searchClickListener.onClick(v);
                }
                return true;
            }
        });
        // The inner text field is looked up by the androidx id search_src_text. Touches landing on
        // it are delivered to it before the SearchView, so it needs its own listener.
        SearchView.SearchAutoComplete textView = searchView.findViewById(R.id.search_src_text);
        //设置编辑框文字的大小和颜色
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(activity.getResources().getColor(R.color.text_gray));
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Because true is returned, the text field's own touch handling never runs, so a
                // tap only calls searchClickListener and does not start editing.
                if (searchClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    searchClickListener.onClick(v);
                }
                return true;
            }
        });
        return searchView;
    }

    /**
     * 地图上绘制标注
     *
     * @param aMap
     * @param markerInfo
     */
    public static void addMarkersToMap(Context context, AMap aMap, MarkerInfo markerInfo) {
        if (aMap == null) {
            return;
        }
        if (markerInfo == null) {
            return;
        }
        markerInfo.addMarker(context, aMap);
    }

    /**
     * 删除标记
     *
     * @param markerInfo
     */
    public static void removeMarker(MarkerInfo markerInfo) {
        if (markerInfo == null) {
            return;
        }
        markerInfo.removeMarker();
    }


    /**
     * 移到坐标点
     *
     * @param aMap
     * @param latLng
     */
    public static void moveToLatLng(AMap aMap, LatLng latLng) {
        if (aMap == null) {
            return;
        }
        if (latLng == null) {
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }


    /**
     * 移到坐标点集合
     *
     * @param aMap
     * @param list
     */
    public static void zoom(AMap aMap, List<LatLng> list) {
        if (aMap == null) {
            return;
        }

        if (list.size() < 2) {
            return;
        }

        int size = list.size();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < size; i++) {
            // Each point widens the bounds; for points (30,120) and (31,121) the bounds span
            // latitudes 30 to 31 and longitudes 120 to 121.
            builder.include(list.get(i));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
    }

    /**
     * 移到坐标点集合
     *
     * @param aMap
     * @param markerInfos
     */
    public static void zoom(AMap aMap, List<MarkerInfo> markerInfos, LatLng latLng) {
        if (aMap == null) {
            return;
        }

        // When latLng is null and there are fewer than two markers, the view centers on the only
        // marker, or stays where it is with none, because fitting bounds needs at least two points.
        if (latLng == null && markerInfos.size() < 2) {
            moveToLatLng(aMap, markerInfos.isEmpty() ? null : markerInfos.get(0).latlng);
            return;
        }


        // With an empty list latLng is non-null here, so the view just centers on that point.
        if (markerInfos.isEmpty()) {
            moveToLatLng(aMap, latLng);
            return;
        }

        // Every marker's latlng must be non-null here, since each one is included in the bounds.
        int size = markerInfos.size();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < size; i++) {
            builder.include(markerInfos.get(i).latlng);
        }

        // latLng, when known, is added last, so the fitted bounds cover every marker plus this
        // point, with 150 px of padding on each side.
        if (latLng != null) {
            builder.include(latLng);
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
    }


    /**
     * 标记
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class MarkerInfo implements Serializable {

        /**
         * Type codes that buildMarkerOptions and addMarker switch on; any other value builds and
         * adds nothing.
         */
        public static final int TYPE1 = 1;
        public static final int TYPE2 = 2;
        public static final int TYPE3 = 3;
        public static final int TYPE4 = 4;


        /**
         * markerOptions is the main marker for all four types; markerOptions2 is only built for
         * TYPE3, as the separate remark bubble.
         */
        private MarkerOptions markerOptions;
        private MarkerOptions markerOptions2;
        //图标
        private int icon;
        //标题
        private String title;
        //备注
        private String remark;
        //1，图标和文字  2，图标、文字和备注    3，图标和文字，另加一个备注标记   4，图标和文字（marker6布局）
        private int type;

        /**
         * Position of both markers; it must be set before buildMarkerOptions runs.
         */
        private LatLng latlng;
        /**
         * Null until addMarker runs and again after removeMarker; marker2 is only set for TYPE3.
         */
        private Marker marker1;
        private Marker marker2;
        private int carid;

        /**
         * Rebuilds markerOptions (and markerOptions2 for TYPE3) from the current fields on every
         * call. For any other type, the old options stay unchanged.
         */
        public void buildMarkerOptions(Context context) {
            if (type == TYPE1) {
                // The view is inflated without a parent and turned into a bitmap by fromView, so
                // it is captured at build time and later view changes do not reach the marker.
                View view = View.inflate(context, R.layout.marker1, null);
                ImageView iv = view.findViewById(R.id.iv_qipao_icon);
                TextView tv_qipao_title = view.findViewById(R.id.tv_qipao_title);
                iv.setImageResource(icon);
                tv_qipao_title.setText(title);
                markerOptions = new MarkerOptions();
                markerOptions.position(latlng).draggable(false).icon(BitmapDescriptorFactory.fromView(view));
            } else if (type == TYPE2) {
                View view = View.inflate(context, R.layout.marker2, null);
                ImageView iv = view.findViewById(R.id.iv_qipao_icon);
                TextView tv_qipao_title = view.findViewById(R.id.tv_qipao_title);
                TextView tv_qipao_beizhu = view.findViewById(R.id.tv_qipao_beizhu);
                ImageView iv_qipao_edit = view.findViewById(R.id.iv_qipao_edit);
                LinearLayout ll_bottom = view.findViewById(R.id.ll_bottom);
                // TextUtils.isEmpty is true for null and for "", so either case shows the
                // placeholder text with the edit icon visible, and a real remark hides the icon.
                if (TextUtils.isEmpty(remark)) {
                    tv_qipao_beizhu.setText("备注");
                    iv_qipao_edit.setVisibility(View.VISIBLE);
                } else {
                    tv_qipao_beizhu.setText(remark);
                    iv_qipao_edit.setVisibility(View.GONE);
                }
                iv.setImageResource(icon);
                tv_qipao_title.setText(title);
                markerOptions = new MarkerOptions();
                markerOptions.position(latlng).draggable(false).icon(BitmapDescriptorFactory.fromView(view));
            } else if (type == TYPE3) {
                // The main marker of TYPE3 is built exactly as in TYPE1, from the marker1 layout.
                View view = View.inflate(context, R.layout.marker1, null);
                ImageView iv = view.findViewById(R.id.iv_qipao_icon);
                TextView tv_qipao_title = view.findViewById(R.id.tv_qipao_title);
                iv.setImageResource(icon);
                tv_qipao_title.setText(title);
                markerOptions = new MarkerOptions();
                markerOptions.position(latlng).draggable(false).icon(BitmapDescriptorFactory.fromView(view));

                view = View.inflate(context, R.layout.marker3, null);
                TextView tv_qipao_beizhu = view.findViewById(R.id.tv_qipao_beizhu);
                ImageView iv_qipao_edit = view.findViewById(R.id.iv_qipao_edit);

                if (TextUtils.isEmpty(remark)) {
                    tv_qipao_beizhu.setText("备注");
                    iv_qipao_edit.setVisibility(View.VISIBLE);
                } else {
                    tv_qipao_beizhu.setText(remark);
                    iv_qipao_edit.setVisibility(View.GONE);
                }
                markerOptions2 = new MarkerOptions();
                // Anchor (0.5, 0.15) puts the point at the horizontal center and 15% down from the
                // top, so most of the bubble hangs below the position. zIndex 10 draws it above
                // markers with a lower zIndex.
                markerOptions2.position(latlng).draggable(false).anchor(0.5f, 0.15f).zIndex(10).icon(BitmapDescriptorFactory.fromView(view));
            } else if (type == TYPE4) {
                View view = View.inflate(context, R.layout.marker6, null);
                ImageView iv = view.findViewById(R.id.iv_qipao_icon);
                TextView tv_qipao_title = view.findViewById(R.id.tv_qipao_title);
                iv.setImageResource(icon);
                tv_qipao_title.setText(title);
                markerOptions = new MarkerOptions();
                markerOptions.position(latlng).draggable(false).icon(BitmapDescriptorFactory.fromView(view));
            }
        }


        /**
         * Rebuilds the options from the current fields on each call, so edited fields show up on
         * the next add. A second add without removeMarker replaces the stored references, leaving
         * removeMarker able to reach only the newest markers.
         */
        public void addMarker(Context context, AMap aMap) {
            if (aMap == null) {
                return;
            }
            buildMarkerOptions(context);
            if (type == TYPE1) {
                marker1 = aMap.addMarker(markerOptions);
            } else if (type == TYPE2) {
                marker1 = aMap.addMarker(markerOptions);
            } else if (type == TYPE3) {
                marker1 = aMap.addMarker(markerOptions);
                marker2 = aMap.addMarker(markerOptions2);
            } else if (type == TYPE4) {
                marker1 = aMap.addMarker(markerOptions);
            }

        }

        /**
         * Destroys each stored marker and nulls its field, so repeated calls do nothing more.
         */
        public void removeMarker() {
            if (marker1 != null) {
                marker1.destroy();
                marker1 = null;
            }
            if (marker2 != null) {
                marker2.destroy();
                marker2 = null;
            }
        }

    }

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class PolylineInfo {
        //路线坐标集合
        private List<LatLng> line;
        private PolylineOptions polylineOptions;
        private PolylineOptions polylineOptions2;
        private List<Integer> colors;
        private List textureList;
        private List textureIndexs;

        /**
         * Needs a non-null line with at least two points. It draws two polylines over the same
         * points, a gradient line from colors and a textured path_pattern line, then start and end
         * markers. The returned Polyline and Marker objects are not kept by this class.
         */
        public void addLine(Context context, AMap aMap) {
            if (aMap == null) {
                return;
            }
            if (line == null || line.size() < 2) {
                return;
            }

            //路线图标
            textureList = new ArrayList<>();
            // Three descriptors from the same drawable; textureIndexs 0, 1 and 2 pick them by list
            // position.
            BitmapDescriptor r0 = BitmapDescriptorFactory.fromResource(R.drawable.path_pattern);
            BitmapDescriptor r1 = BitmapDescriptorFactory.fromResource(R.drawable.path_pattern);
            BitmapDescriptor r2 = BitmapDescriptorFactory.fromResource(R.drawable.path_pattern);
            textureList.add(r0);
            textureList.add(r1);
            textureList.add(r2);
            textureIndexs = new ArrayList<>();
            textureIndexs.add(0);
            textureIndexs.add(1);
            textureIndexs.add(2);

            polylineOptions = new PolylineOptions().addAll(line)
                    .width(Common.dip2px(context, 12))
                    .colorValues(colors)
                    .useGradient(true);

            // Same points and width as the gradient line, so the texture covers exactly the same
            // stretch of map.
            polylineOptions2 = new PolylineOptions().addAll(line).width(Common.dip2px(context, 12)).setCustomTextureList(textureList)
                    .setCustomTextureIndex(textureIndexs)
                    .setUseTexture(true);

            aMap.addPolyline(polylineOptions);
            aMap.addPolyline(polylineOptions2);

            //起点
            View view = View.inflate(context, R.layout.marker4, null);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(line.get(0)).draggable(false).icon(BitmapDescriptorFactory.fromView(view));
            aMap.addMarker(markerOptions);
            //终点
            view = View.inflate(context, R.layout.marker5, null);
            markerOptions = new MarkerOptions();
            markerOptions.position(line.get(line.size() - 1)).draggable(false).icon(BitmapDescriptorFactory.fromView(view));
            aMap.addMarker(markerOptions);
            // Recenters instantly on the start point, then animates to fit the whole route; since
            // the line has at least two points, zoom always goes ahead.
            moveToLatLng(aMap, line.get(0));
            zoom(aMap, line);
        }


    }


    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class CircleInfo {

        //圆心，采用高德经纬度坐标系
        private LatLng center;
        //半径单位米
        private int radius;
        //圆填充颜色
        private int fillColor;
        //圆边框颜色
        private int strokeColor;
        //边框宽度
        private int strokeWidth;
        private Circle circle;

        /**
         * Returns without drawing when the map or center is null; context is not used.
         */
        public void addCircle(Context context, AMap aMap) {
            if (aMap == null) {
                return;
            }
            if (center == null) {
                return;
            }
            // Each call adds a new circle and keeps only the latest in circle, so an earlier
            // circle is no longer reachable through this object.
            circle = aMap.addCircle(new CircleOptions().center(center).radius(radius).fillColor(fillColor).strokeColor(strokeColor).strokeWidth(strokeWidth));
        }

    }
}
