/*
 * Holds one page of trip history parsed by Gson and derives display data for each trip from its
 * embedded GPS reports. Each ListData keeps its reports as a JSON string that getReportList turns
 * lazily into Report objects and caches, and getDis, getLatLngs, getColors and init all read
 * through it. Calling init on HisInfo walks the page and asks each trip to start reverse-geocoding
 * its two addresses and to compute its distance. The addresses arrive later through map service
 * callbacks, so start and end can still be null right after init returns.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixberen.hud.deviceparse.GPSFormat;
import com.ixberen.hud.deviceparse.GpsPoint;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.GradientHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HisInfo extends Base<String> implements Serializable {

    @SerializedName("page")
    private PageData page;


    /**
     * Requires page to be set, since it is dereferenced without a check; a null or empty list
     * leaves the trips untouched.
     */
    public void init() {
        if (page.getList() != null && !page.getList().isEmpty()) {
            for (PageData.ListData listData : page.getList()) {
                listData.init();
            }
        }
    }

    @Data
    public static class PageData implements Serializable{
        @SerializedName("currPage")
        private int currPage;
        @SerializedName("totalPage")
        private int totalPage;
        @SerializedName("pageSize")
        private int pageSize;
        @SerializedName("totalCount")
        private int totalCount;
        @SerializedName("list")
        private List<ListData> list;

        @Data
        public static class ListData implements Serializable{
            @SerializedName("iddevicegnss")
            private int iddevicegnss;
            @SerializedName("reports")
            private String reports;
            @SerializedName("createdate")
            private String createdate;
            @SerializedName("devicesn")
            private String devicesn;
            @SerializedName("carid")
            private String carid;

            /**
             * Address text written by init's reverse-geocode callbacks; it stays null until the
             * matching callback succeeds, and end works the same way.
             */
            private String start;
            private String end;

            /**
             * Cache of the parsed reports, filled by getReportList on first use, so it should be
             * read through that getter rather than directly.
             */
            private List<Report> reportList;

            //当前的路程
            private float dis;

            public void init(){
                // Calling getReportList first parses reports into reportList, which is why the
                // field can be read directly right after it.
                if (this.getReportList() !=null  && !this.reportList.isEmpty()){
                    Report report = this.reportList.get(0);
                    String location = report.getStartLocation();
                    // startLocation is expected as "lat,lng", e.g. "30.5,114.3" gives LatLng(30.5,
                    // 114.3); a missing comma or a non-numeric part throws out of init, because
                    // this parsing sits outside the try.
                    String[] locations = location.split(",");
                    LatLng latLng = new LatLng(Double.parseDouble(locations[0]),Double.parseDouble(locations[1]));
                    // The try covers creating the search object and issuing the request; on
                    // AMapException the trace is printed and start keeps its previous value.
                    try {
                        GeocodeSearch geocodeSearch = new GeocodeSearch(Utils.getApp());
                        Common.getCity(geocodeSearch,latLng, new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                // Only a success code with a non-null result sets start; any other
                                // outcome leaves it unchanged.
                                if (i == AMapException.CODE_AMAP_SUCCESS) {
                                    if (regeocodeResult != null) {
                                        // 获取地址
                                        start = Common.getAllAddress(regeocodeResult);

                                    }
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });

                    } catch (AMapException e) {
                        e.printStackTrace();
                    }


                    // The end address is looked up from the first report's raw Latitude and
                    // Longitude, converted by GPSFormat.yuanshi_GpsPoint, not from its
                    // startLocation string.
                    GpsPoint startPoint =  GPSFormat.yuanshi_GpsPoint(report.getLongitude(), report.getLatitude());
                    try {
                        GeocodeSearch geocodeSearch = new GeocodeSearch(Utils.getApp());

                        Common.getCity(geocodeSearch,new LatLng(startPoint.getLat(), startPoint.getLng()), new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                                // Same acceptance rule as the start lookup, with the two checks in
                                // the opposite order.
                                if (regeocodeResult != null) {
                                    if (i == AMapException.CODE_AMAP_SUCCESS) {
                                        // 获取地址
                                        end = Common.getAllAddress(regeocodeResult);
                                    }
                                }
                            }

                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }
                        });
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }

                    // computes and caches the distance
                    getDis();
                }
            }


            /**
             * Replaces the Lombok getter, so the distance is computed on demand and kept in dis.
             */
            public float getDis(){
                if (TextUtils.isEmpty(this.reports)){
                    return 0;
                }

                if (this.getReportList() !=null  && !this.reportList.isEmpty()){

                    // A positive stored value is reused, but a total of 0, e.g. from a single
                    // report, gets recomputed on every call.
                    if(this.dis >0 ){
                        return this.dis;
                    }

                    float dis = 0;
                    // Sums straight-line distances between consecutive reports, so n reports give
                    // n-1 segments: for A, B, C the total is d(A,B)+d(B,C), and the last index
                    // adds nothing.
                    for (int i = 0;i<reportList.size();i++){
                        Report report = reportList.get(i);
                        GpsPoint startPoint =  GPSFormat.yuanshi_GpsPoint(report.getLongitude(), report.getLatitude());
                        if (i+1 < reportList.size()){
                            Report report2 = reportList.get(i+1);
                            GpsPoint startPoint2 =  GPSFormat.yuanshi_GpsPoint(report2.getLongitude(), report2.getLatitude());

                            float thisdis = AMapUtils.calculateLineDistance(new LatLng(startPoint.getLat(), startPoint.getLng()),new LatLng(startPoint2.getLat(), startPoint2.getLng()));
                            dis +=thisdis;

                        }
                    }

                    this.dis = dis;

                    return dis;
                }

                // Reached when reports is non-empty but fails to parse.
                return 0f;
            }


            /**
             * Converts each report's raw position and returns the points in reverse order, e.g.
             * reports r0, r1, r2 give p2, p1, p0; returns null when there are no reports or
             * parsing failed.
             */
            public List<LatLng> getLatLngs(){
                if (TextUtils.isEmpty(this.reports)){
                    return null;
                }

                if (this.getReportList() !=null  && !this.reportList.isEmpty()){
                    List<LatLng> latLngList = new ArrayList<>();

                    for (int i = 0;i<reportList.size();i++) {
                        Report report = reportList.get(i);
                        GpsPoint startPoint = GPSFormat.yuanshi_GpsPoint(report.getLongitude(), report.getLatitude());
                        latLngList.add(new LatLng(startPoint.getLat(), startPoint.getLng()));

                    }

                    Collections.reverse(latLngList);

                    return latLngList;
                }

                return null;
            }

            /**
             * Maps each report's lastSpeed through GradientHelper and reverses the list like
             * getLatLngs does, so color i belongs to point i of that list.
             */
            public List<Integer> getColors(){
                if (TextUtils.isEmpty(this.reports)){
                    return null;
                }

                if (this.getReportList() !=null  && !this.reportList.isEmpty()) {
                    List<Integer> rs = new ArrayList<>();
                    for (int i = 0; i < reportList.size(); i++) {
                        int lastsp = reportList.get(i).getLastSpeed();

                      int color = GradientHelper.getGradient(lastsp);
                      rs.add(color);

                    }

                    Collections.reverse(rs);
                    return rs;
                }

                return null;

            }

            /**
             * reports holds a JSON array of strings, and each string is itself a JSON Report
             * object, hence the two-stage parse.
             */
            public List<Report> getReportList(){

                if (TextUtils.isEmpty(this.reports)){
                    return null;
                }

                // The empty-reports check runs before the cache, so a cleared reports string
                // yields null even after a list was parsed.
                if (this.reportList !=null ){
                    return this.reportList;
                }

                try {
                    List<String> list = new Gson().fromJson(reports, new TypeToken<List<String>>() {
                    }.getType());

                    reportList = new ArrayList<>();
                    for (String temp : list) {
                        Report report = new Gson().fromJson(temp, Report.class);
                        reportList.add(report);
                    }

                    return reportList;
                }
                catch (Exception e)
                {
                    // On a parse error the method returns null instead of throwing, and keeps no
                    // partial list.
                    e.printStackTrace();
                    reportList = null;
                }

                return null;

            }

            /**
             * One device report decoded by Gson, with keys matched through SerializedName,
             * including keys that contain spaces such as "UTC Time".
             */
            @Data
            public static class Report implements Serializable{

                @SerializedName("RoadMaxSpeed")
                private int RoadMaxSpeed;
                @SerializedName("lastSpeed")
                private int lastSpeed;
                @SerializedName("NS")
                private int NS;
                @SerializedName("UTC Time")
                private String UTCTime;
                @SerializedName("Time")
                private int Time;
                /**
                 * Kept as an int in the device's raw format, which GPSFormat.yuanshi_GpsPoint
                 * converts together with Longitude into map coordinates.
                 */
                @SerializedName("Latitude")
                private int Latitude;
                @SerializedName("speed60")
                private int speed60;
                @SerializedName("Direction")
                private double Direction;
                @SerializedName("speedOver_roadspeed")
                private int speedOverRoadspeed;
                @SerializedName("SatNum")
                private int SatNum;
                @SerializedName("suddenTurn")
                private int suddenTurn;

                @SerializedName("startLocation")
                private String startLocation;

                @SerializedName("Height")
                private double Height;
                @SerializedName("startTime")
                private long startTime;
                @SerializedName("speed120over")
                private int speed120over;
                @SerializedName("sn")
                private int sn;

                /**
                 * Has no SerializedName, so Gson matches it by field name to the key "SN",
                 * separately from sn above.
                 */
                private int SN;

                @SerializedName("ID")
                private int ID;
                @SerializedName("brakehard")
                private int brakehard;
                @SerializedName("Speed")
                private int Speed;
                @SerializedName("MaxSpeed")
                private int MaxSpeed;
                @SerializedName("rapidacceleration")
                private int rapidacceleration;
                @SerializedName("MODEL")
                private int MODEL;
                @SerializedName("ServerTime")
                private long ServerTime;
                @SerializedName("UTC Date")
                private String UTCDate;
                @SerializedName("Longitude")
                private int Longitude;
                @SerializedName("speed120")
                private int speed120;
                @SerializedName("Active")
                private int Active;
                @SerializedName("EW")
                private int EW;
                @SerializedName("DATATYPE")
                private int DATATYPE;
                @SerializedName("LEN")
                private int LEN;
                @SerializedName("speed80")
                private int speed80;
                @SerializedName("lastRoadMaxSpeed")
                private int lastRoadMaxSpeed;
                @SerializedName("GPS State")
                private int GPSState;
                @SerializedName("HDOP")
                private int HDOP;
                @SerializedName("LENExtCount")
                private int LENExtCount;

                //内部分数
                public int getScore(){
                    // Starts at 100 and subtracts four event counters, e.g. 2 accelerations, 1
                    // hard brake, 0 overspeeds and 3 sudden turns give 94; there is no lower
                    // bound, so large counts give a negative score.
                    return 100 -(rapidacceleration + brakehard+speedOverRoadspeed+suddenTurn);
                }
            }
        }
    }
}
