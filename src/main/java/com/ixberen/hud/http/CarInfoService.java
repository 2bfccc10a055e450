/*
 * Retrofit interface for the car and device endpoints, each returning an RxJava Observable of the
 * parsed response body.
 */
package com.ixberen.hud.http;

import com.ixberen.hud.bean.AddCarPost;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.BindPost;
import com.ixberen.hud.bean.BleBindPost;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.bean.CarLastInfo;
import com.ixberen.hud.bean.CarLocationInfo;
import com.ixberen.hud.bean.CarTypeInfo;
import com.ixberen.hud.bean.CarTypeInfo2;
import com.ixberen.hud.bean.DeviceInfo;
import com.ixberen.hud.bean.FencePost;
import com.ixberen.hud.bean.HisInfo;
import com.ixberen.hud.bean.ModifyCarPost;
import com.ixberen.hud.bean.UnBindPost;
import com.ixberen.hud.bean.VersionInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths start with a slash, so Retrofit resolves them from the host root and drops any path part
 * of the base URL.
 */
interface CarInfoService {
    //车辆

    @POST("/app/aicar/car/list")
    Observable<CarInfo> getCarList();

    @FormUrlEncoded
    @POST("/app/aicar/car/getCarLocation")
    Observable<CarLocationInfo> getCarLocation(@Field("carid") int carid);

    @FormUrlEncoded
    @POST("/app/aicar/devicegnss/last")
    Observable<CarLastInfo> getCarLast(@Field("sn") int sn);

    @POST("/app/aicar/device/list")
    Observable<DeviceInfo> getDeviceList();

    @POST("/app/aicar/car/CarBrandList")
    Observable<CarTypeInfo> getCarBrandList();

    @FormUrlEncoded
    @POST("/app/aicar/car/CarBrandTypeList")
    Observable<CarTypeInfo2> getCarBrandTypeList(@Field("parentid") int parentid);

    @POST("/app/aicar/car/save")
    Observable<Base<String>> addCar(@Body AddCarPost addCarPost);

    /**
     * modifyCar, setFence and unBindDevice all post to this same update path and differ only in
     * the body type they send.
     */
    @POST("/app/aicar/car/update")
    Observable<Base<String>> modifyCar(@Body ModifyCarPost modifyCarPost);

    /**
     * The id array is sent as a JSON array.
     */
    @POST("/app/aicar/car/delete")
    Observable<Base<String>> deleteCar(@Body Integer[] carids);

    @POST("/app/aicar/car/update")
    Observable<Base<String>> setFence(@Body FencePost fencePost);

    @FormUrlEncoded
    @POST("/app/aicar/car/setCarLocation")
    Observable<Base<String>> setCarLocation(@FieldMap Map<String, String> map);

    //设备

    @POST("/app/aicar/device/updateAndBindingCar")
    Observable<Base<String>> bindDevice(@Query("carid") int carid, @Body BindPost bindPost);

    /**
     * carid travels as a URL query parameter alongside the JSON body.
     */
    @POST("/app/aicar/device/updateAndBindingCarBySN")
    Observable<Base<String>> bleBindDevice(@Query("carid") int carid, @Body BleBindPost bindPost);

    @POST("/app/aicar/car/update")
    Observable<Base<String>> unBindDevice(@Body UnBindPost unBindPost);

    @FormUrlEncoded
    @POST("/app/aicar/devicegnss/listByCarid")
    Observable<HisInfo> getHis(@FieldMap Map<String, String> map);

    /**
     * Uses a query parameter rather than a form field, so the POST carries no form body.
     */
    @POST("/apkversion/apkversion/latestVersion")
    Observable<VersionInfo> newVersion(@Query("package_name") String package_name);

}
