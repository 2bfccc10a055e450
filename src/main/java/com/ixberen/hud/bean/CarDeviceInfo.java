/*
 * Combines a car record, its bound device and several position sources (a server location plus the
 * GNSS records carLast, gnss and ggData) into one list item that supplies the adapter's item type,
 * map markers, connection icons and AMap searches. Most location methods first call getDataSource,
 * which picks the active GNSS record with the newest server time and caches it in dataSource. Its
 * longitude/latitude are then converted through GPSFormat.yuanshi_GpsPoint. Only when no record is
 * active do they fall back to carLocation coordinates, used as stored. Connection setters take an
 * sn and ignore updates meant for other devices.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DistanceSearch;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.deviceparse.GPSFormat;
import com.ixberen.hud.deviceparse.GpsPoint;
import com.ixberen.hud.deviceparse.ReceiveInfo;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MapUtil;
import com.ixberen.hud.util.MyTimeUtil;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 车和绑定情况
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CarDeviceInfo implements MultiItemEntity, Serializable {

    /**
     * Item types returned by getItemType so a multi-item adapter can tell a normal car row from an
     * add row.
     */
    public static final int NORMAL = 0;
    public static final int ADD = 1;

    private CarInfo.PageData.ListData carInfo;
    private DeviceInfo.PageData.ListData deviceInfo;
    private CarLocationInfo.CarLocation carLocation;
    private ReceiveInfo.GNSS carLast;
    private int fieldType = NORMAL;
    /**
     * Transient fields are skipped by Java serialization, so after deserialization they are null
     * or false; the search objects are then rebuilt lazily on next use.
     */
    private transient GeocodeSearch geocodeSearch;
    private transient DistanceSearch distanceSearch;
    private transient DistanceSearch.OnDistanceSearchListener listener;
    private transient String distance;
    private transient boolean isBleConnect = false;
    private transient boolean is2GConnect = false;
    private transient MapUtil.MarkerInfo markerInfo;
    private ReceiveInfo.GNSS gnss;
    private ReceiveInfo.GNSS ggData;
    /**
     * Cache written only by getDataSource; callers must call getDataSource before reading this
     * field, or they see a stale or null value.
     */
    private transient ReceiveInfo.GNSS dataSource;

    public CarDeviceInfo(int fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * 取各数据中最新的时间来判断2G是否在线
     */
    public boolean get2gConnect() {
        // Takes the largest of every available server time and heartbeat and asks MyTimeUtil.isNow
        // about it. Example: carLocation datetime 100, carLast serverTime 150 and heart 120, gnss
        // and ggData null gives maxX 150.
        long maxX = 0;
        if (carLocation != null && 0 < carLocation.getDatetime()) {
            maxX = carLocation.getDatetime();
        }
        if (carLast != null && maxX < carLast.getServerTime()) {
            maxX = carLast.getServerTime();
        }
        if (carLast != null && maxX < carLast.getHeart()) {
            maxX = carLast.getHeart();
        }
        if (gnss != null && maxX < gnss.getServerTime()) {
            maxX = gnss.getServerTime();
        }
        if (gnss != null && maxX < gnss.getHeart()) {
            maxX = gnss.getHeart();
        }
        if (ggData != null && maxX < ggData.getServerTime()) {
            maxX = ggData.getServerTime();
        }
        if (ggData != null && maxX < ggData.getHeart()) {
            maxX = ggData.getHeart();
        }

        // With no source or only zero/negative times, maxX stays 0 and the result is false without
        // consulting the time utility.
        if (maxX > 0) {
            return MyTimeUtil.isNow(maxX);
        } else {
            return false;
        }

    }

    /**
     * 取已定位数据中服务器时间最新的一条
     */
    public ReceiveInfo.GNSS getDataSource() {
        ReceiveInfo.GNSS maxTime = null;

        // Clears the cache too, so a later read of the field cannot return a record from before
        // all sources were removed.
        if (gnss == null && ggData == null && carLast == null) {
            dataSource = null;
            return null;
        }

        // Only records with a nonzero active flag count. If all are inactive, the result is null
        // even though records exist. Ties keep the earlier candidate because the comparison is
        // strict, checked in the order carLast, gnss, ggData. Example: carLast active at 200, gnss
        // active at 300, ggData inactive gives gnss.
        if (carLast != null && carLast.getActive() != 0) {
            maxTime = carLast;
        }
        if (gnss != null && gnss.getActive() != 0) {
            if (maxTime == null) {
                maxTime = gnss;
            } else if (gnss.getServerTime() > maxTime.getServerTime()) {
                maxTime = gnss;
            }
        }

        if (ggData != null && ggData.getActive() != 0) {
            if (maxTime == null) {
                maxTime = ggData;
            } else if (ggData.getServerTime() > maxTime.getServerTime()) {
                maxTime = ggData;
            }
        }
        dataSource = maxTime;
        return dataSource;
    }

    public int getSn() {
        // -1 marks an item with no bound device.
        if (deviceInfo == null)
            return -1;
        return deviceInfo.getSn();
    }

    /**
     * 判断是否显示2G图标
     */
    public boolean isShow2GIcon() {
        if (isG9())
            return true;
        return false;
    }

    public boolean is2GConnect() {
        // A missing device forces the cached flag back to false, so a flag set before the device
        // was removed is not reported.
        if (deviceInfo == null) {
            is2GConnect = false;
        }
        return is2GConnect;
    }

    public int get2GIcon() {
        if (is2GConnect())
            return R.drawable.gg_full;
        return R.drawable.gg_bad;
    }

    /**
     * Updates for an sn that differs from the bound device are ignored, letting a broadcast status
     * be offered to every item.
     */
    public void set2GConnect(int sn, boolean is2GConnect) {
        if (deviceInfo == null) {
            this.is2GConnect = false;
            return;
        }
        if (sn == deviceInfo.getSn()) {
            this.is2GConnect = is2GConnect;
        }
    }

    public boolean isShowBleIcon() {
        return deviceInfo != null;
    }

    public int getBleIcon() {
        if (isBleConnect()) {
            return R.drawable.bt_do;
        }
        return R.drawable.bt_un;
    }

    public boolean isBleConnect() {
        if (deviceInfo == null) {
            isBleConnect = false;
        }
        return isBleConnect;
    }

    public void setBleConnect(int sn, boolean isConnect) {
        if (deviceInfo == null) {
            this.isBleConnect = false;
            return;
        }
        if (sn == deviceInfo.getSn()) {
            this.isBleConnect = isConnect;
        }
    }

    @Override
    public int getItemType() {
        return fieldType;
    }

    /**
     * 获取距离
     */
    public void getDistance(DistanceSearch.OnDistanceSearchListener listener) {
        // If construction throws, distanceSearch stays null and is still passed on to
        // Common.getDistance.
        if (distanceSearch == null) {
            try {
                distanceSearch = new DistanceSearch(Utils.getApp());
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        // Converted GNSS coordinates take priority. Note the converter receives longitude first,
        // while LatLng receives latitude first.
        if (getDataSource() != null && dataSource.getActive() != 0) {
            GpsPoint gpsPoint = GPSFormat.yuanshi_GpsPoint(dataSource.getLongitude(), dataSource.getLatitude());
            Common.getDistance(distanceSearch, App.center, new LatLng(gpsPoint.getLat(), gpsPoint.getLng()), listener);
            return;
        }
        // With no location at all, the listener is called at once with a null result and code 0
        // instead of running a search.
        if (carLocation == null) {
            listener.onDistanceSearched(null, 0);
            return;
        }
        // Distance is measured from App.center to the stored carLocation point, without the GNSS
        // conversion.
        Common.getDistance(distanceSearch, App.center, new LatLng(carLocation.getLatitude(), carLocation.getLongitude()), listener);
    }

    public LatLng getLatLng() {
        if (getDataSource() != null && dataSource.getActive() != 0) {
            GpsPoint gpsPoint = GPSFormat.yuanshi_GpsPoint(dataSource.getLongitude(), dataSource.getLatitude());
            return new LatLng(gpsPoint.getLat(), gpsPoint.getLng());
        }
        if (carLocation == null) {
            return null;
        }
        return new LatLng(carLocation.getLatitude(), carLocation.getLongitude());
    }

    /**
     * 规划路径
     */
    public void toPath(AmapNaviType type) {
        // A null target still calls Common.navi, with a null POI.
        LatLng target = getLatLng();
        if (target == null) {
            Common.navi(null, type, null);
            return;
        }

        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(Utils.getApp());
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }

        Common.getCity(geocodeSearch, target, new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // When reverse geocoding fails or returns nothing, navigation still starts, with
                // the fixed name "目的地" for the POI.
                if (i != AMapException.CODE_AMAP_SUCCESS) {
                    Common.navi(new Poi("目的地", target, null), type, null);
                    return;
                }
                if (regeocodeResult == null) {
                    Common.navi(new Poi("目的地", target, null), type, null);
                    return;
                }
                // On success the POI is named with the address text Common.getAddress extracts
                // from the result.
                String city = Common.getAddress(regeocodeResult);
                Common.navi(new Poi(city, target, null), type, null);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });


    }

    /**
     * type 0 selects carmarker1 and any other value carmarker1un. Without a device the unbound
     * marker is used.
     */
    public int getMarkerIcon(int type) {
        if (deviceInfo == null) {
            return R.drawable.unbindmarker;
        }
        if (isG9()) {
            if (type == 0) {
                return R.drawable.carmarker1;
            }
            return R.drawable.carmarker1un;
        }
        if (isNotG9()) {
            if (type == 0) {
                return R.drawable.carmarker1;
            }
            return R.drawable.carmarker1un;
        }
        return R.drawable.unbindmarker;

    }

    public int getCarIcon() {
        if (deviceInfo == null) {
            return R.drawable.unbindcaricon;
        }
        if (isG9()) {
            return R.drawable.layer3x;
        }
        if (isNotG9()) {
            return R.drawable.layer3x;
        }
        return R.drawable.unbindcaricon;
    }

    /**
     * Same source priority as getLatLng, but with no location it reverse-geocodes App.center, so
     * the listener is always given a search.
     */
    public void getCity(GeocodeSearch.OnGeocodeSearchListener listener) {
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(Utils.getApp());
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        if (getDataSource() != null && dataSource.getActive() != 0) {
            GpsPoint gpsPoint = GPSFormat.yuanshi_GpsPoint(dataSource.getLongitude(), dataSource.getLatitude());
            Common.getCity(geocodeSearch, new LatLng(gpsPoint.getLat(), gpsPoint.getLng()), listener);
            return;
        }
        if (carLocation == null) {
            Common.getCity(geocodeSearch, App.center, listener);
            return;
        }
        Common.getCity(geocodeSearch, new LatLng(carLocation.getLatitude(), carLocation.getLongitude()), listener);

    }


    /**
     * Unlike getCity, when neither GNSS nor carLocation is available this returns without
     * searching, so the listener is never called.
     */
    public void getLocation(GeocodeSearch.OnGeocodeSearchListener listener) {
        if (geocodeSearch == null) {
            try {
                geocodeSearch = new GeocodeSearch(Utils.getApp());
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
        if (getDataSource() != null && dataSource.getActive() != 0) {
            GpsPoint gpsPoint = GPSFormat.yuanshi_GpsPoint(dataSource.getLongitude(), dataSource.getLatitude());
            Common.getCity(geocodeSearch, new LatLng(gpsPoint.getLat(), gpsPoint.getLng()), listener);
            return;
        }
        if (carLocation == null) {
            return;
        }
        Common.getCity(geocodeSearch, new LatLng(carLocation.getLatitude(), carLocation.getLongitude()), listener);

    }

    /**
     * Returns null when there is no location. Otherwise it formats the GNSS server time or the
     * carLocation datetime.
     */
    public String getTimeDiff() {
        if (getDataSource() != null && dataSource.getActive() != 0) {
            return MyTimeUtil.getTimeAgo(dataSource.getServerTime());
        }
        if (carLocation == null) {
            return null;
        }
        return MyTimeUtil.getTimeAgo(carLocation.getDatetime());
    }

    /**
     * carIcon is passed to getMarkerIcon as its type, so 0 yields carmarker1. carInfo must be set
     * whenever a location exists, since its number and carid are read.
     */
    public MapUtil.MarkerInfo getMarker(int markerType, int carIcon) {
        LatLng latLng = getLatLng();
        if (latLng == null) {
            // Without a location the previous map marker is removed and forgotten, so the next
            // call builds a fresh one.
            MapUtil.removeMarker(markerInfo);

            markerInfo = null;
        } else {
            markerInfo = MapUtil.MarkerInfo.builder().icon(getMarkerIcon(carIcon)).latlng(latLng).title(carInfo.getNumber()).remark(getLabel()).type(markerType).carid(carInfo.getCarid()).build();

        }
        return markerInfo;
    }

    public String getLabel() {
        if (carLocation == null) {
            // Falls back to the fixed text "备注" when there is no location or the remark is empty.
            return "备注";
        }

        if (TextUtils.isEmpty(carLocation.getRemark())) {
            return "备注";
        }
        return carLocation.getRemark();
    }

    public void refreshMarker() {

        // Only moves existing map markers to the newest active GNSS point. It never creates a
        // marker and never uses carLocation, so getMarker must have run first.
        if (markerInfo == null || getDataSource() == null) {
            return;
        }
        if (markerInfo.getMarker1() != null && dataSource.getActive() != 0) {
            GpsPoint gpsPoint = GPSFormat.yuanshi_GpsPoint(dataSource.getLongitude(), dataSource.getLatitude());

            markerInfo.getMarker1().setPosition(new LatLng(gpsPoint.getLat(), gpsPoint.getLng()));
            // The stored latlng is updated with the marker, so later reads of markerInfo match
            // what the map shows.
            markerInfo.setLatlng(new LatLng(gpsPoint.getLat(), gpsPoint.getLng()));
        }
        if (markerInfo.getMarker2() != null && dataSource.getActive() != 0) {
            GpsPoint gpsPoint = GPSFormat.yuanshi_GpsPoint(dataSource.getLongitude(), dataSource.getLatitude());

            markerInfo.getMarker2().setPosition(new LatLng(gpsPoint.getLat(), gpsPoint.getLng()));
            markerInfo.setLatlng(new LatLng(gpsPoint.getLat(), gpsPoint.getLng()));
        }


    }

    /**
     * These checks compare the device model code with 0, 4 and 6 and return false when no device
     * is bound. Model 4 or 6 makes isNotG9 true.
     */
    public boolean isG9() {
        if (deviceInfo == null) {
            return false;
        }
        return deviceInfo.getModel() == 0;
    }

    public boolean isNotG9() {
        if (deviceInfo == null) {
            return false;
        }
        return deviceInfo.getModel() != 0;
    }

    public boolean isG9Pro() {
        if (deviceInfo == null) {
            return false;
        }
        return deviceInfo.getModel() == 4;
    }

    public boolean isCC() {
        if (deviceInfo == null) {
            return false;
        }
        return deviceInfo.getModel() == 6;
    }
}
