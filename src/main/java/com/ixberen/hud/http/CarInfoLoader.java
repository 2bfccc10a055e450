/*
 * Exposes the car, device, brand, fence, history and app-version endpoints of CarInfoService as
 * Observables for the UI. The single-endpoint methods all follow one chain. The Retrofit call
 * comes first, then ServerResponseFunc, which turns a nonzero response code into a
 * ServerException. HttpResponseFunc is the error fallback, and observe from ObjectLoader adds
 * lifecycle cancellation, retry and threading. getFinalCarDeviceList composes the others: it zips
 * the car and device lists, requests one location per car and one last position per bound device,
 * and merges all results back into the list.
 */
package com.ixberen.hud.http;

import com.ixberen.hud.bean.AddCarPost;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.BindPost;
import com.ixberen.hud.bean.BleBindPost;
import com.ixberen.hud.bean.CarDeviceInfo;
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
import com.ixberen.hud.util.Common;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarInfoLoader extends ObjectLoader {

    private final CarInfoService carInfoService;

    public CarInfoLoader(PublishSubject<LifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
        // The service proxy comes from the shared RetrofitHelper singleton, so every request here
        // passes through its interceptor and base URL.
        carInfoService = RetrofitHelper.getHelper().create(CarInfoService.class);
    }

    /**
     * 获取车辆列表
     */
    public Observable<CarInfo> getCarList() {
        // The default ServerResponseFunc pauses 100 ms before checking the code; a response with
        // code 0 is passed on unchanged.
        return observe(carInfoService.getCarList()
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 获取设备列表
     */
    public Observable<DeviceInfo> getDeviceList() {
        return observe(carInfoService.getDeviceList()
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 获取车辆和设备组合
     */
    public Observable<List<CarDeviceInfo>> getCarDeviceList() {
        // zip pairs the first car list with the first device list and emits only once both
        // requests have emitted; both sources are already wrapped by observe.
        return observe(Observable.zip(getCarList(), getDeviceList(), Common::getCarDeviceList));
    }

    /**
     * 获取车辆定位
     */
    public Observable<CarLocationInfo> getCarLocation(int carid) {
        return observe(carInfoService.getCarLocation(carid)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 获取设备定位
     */
    public Observable<CarLastInfo> getCarLast(int sn) {

        return observe(carInfoService.getCarLast(sn)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 获取车辆位置信息
     */
    public Observable<List<CarDeviceInfo>> getCarLocationList(List<CarDeviceInfo> carDeviceList) {
        // With no cars there is nothing to zip, so an empty Observable is returned; it completes
        // without emitting, which leaves getFinalCarDeviceList empty too.
        if (carDeviceList == null || carDeviceList.isEmpty()) {
            return Observable.empty();
        }
        // Results reach Common.getCarDeviceList as one array in this list's order: first one
        // location per car, then one last-position entry per car that has a device.
        List<Observable<?>> list = new ArrayList<>();
        for (int i = 0; i < carDeviceList.size(); i++) {
            list.add(getCarLocation(carDeviceList.get(i).getCarInfo().getCarid()));
        }
        // Cars without a device add no request, so the array can be shorter than twice the car
        // count: 3 cars with 2 bound devices give 3 + 2 = 5 entries.
        for (int i = 0; i < carDeviceList.size(); i++) {
            if (carDeviceList.get(i).getDeviceInfo() != null) {
                list.add(getCarLast(carDeviceList.get(i).getDeviceInfo().getSn()));
            }
        }
        // zip emits only after every request in the list has emitted, so the combined list waits
        // for the slowest one.
        return observe(Observable.zip(list, objects -> Common.getCarDeviceList(carDeviceList, objects)));
    }

    /**
     * 获取车辆及位置信息
     */
    public Observable<List<CarDeviceInfo>> getFinalCarDeviceList() {
        // concatMap feeds each emitted car-device list into getCarLocationList and keeps the
        // outputs in order.
        return observe(getCarDeviceList().concatMap(this::getCarLocationList));
    }

    /**
     * 获取品牌
     */
    public Observable<CarTypeInfo> getCarBrandList() {
        return observe(carInfoService.getCarBrandList()
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 获取品牌级联
     */
    public Observable<CarTypeInfo2> getCarBrandTypeList(int parentid) {
        return observe(carInfoService.getCarBrandTypeList(parentid)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 添加车辆
     */
    public Observable<Base<String>> addCar(AddCarPost body) {
        return observe(carInfoService.addCar(body)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 修改车辆
     */
    public Observable<Base<String>> modifyCar(ModifyCarPost body) {
        return observe(carInfoService.modifyCar(body)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 删除车辆
     */
    public Observable<Base<String>> deleteCar(Integer[] body) {
        return observe(carInfoService.deleteCar(body)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 设置电子围栏
     */
    public Observable<Base<String>> setFence(FencePost body) {
        return observe(carInfoService.setFence(body)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 修改车辆位置
     */
    public Observable<Base<String>> setCarLocation(Map<String, String> map) {
        return observe(carInfoService.setCarLocation(map)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 绑定设备
     */
    public Observable<Base<String>> bindDevice(int carid, BindPost body) {
        return observe(carInfoService.bindDevice(carid, body)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 蓝牙绑定设备
     */
    public Observable<Base<String>> bleBindDevice(int carid, BleBindPost body) {
        return observe(carInfoService.bleBindDevice(carid, body)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 解绑设备
     */
    public Observable<Base<String>> unBindDevice(UnBindPost body) {
        return observe(carInfoService.unBindDevice(body)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 获取设备历史记录
     */
    public Observable<HisInfo> getHis(Map<String, String> map) {
        // Uses ServerResponseFunc(false), which skips its 100 ms pause; init() runs on the
        // response before it is handed on.
        return observe(carInfoService.getHis(map).map(new ServerResponseFunc<HisInfo>(false)).map(response -> {
            response.init();
            try {
                // A 500 ms pause on the request's worker thread, before observeOn moves results to
                // the main thread; an interruption ends it early and the response is still
                // returned.
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            return response;
        }).onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 获取最新版本信息
     */
    public Observable<VersionInfo> newVersion() {

        // The app's package name is sent as the package_name query parameter.
        return observe(carInfoService.newVersion("com.ixberen.hud")
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

}
