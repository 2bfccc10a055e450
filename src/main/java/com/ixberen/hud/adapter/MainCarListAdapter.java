/*
 * Binds the home screen's car list from CarDeviceInfo items using two row layouts. NORMAL rows
 * show the car's head and end text, an optional time label, a car icon and two status icons, plus
 * a distance label and a city label filled in through callbacks. ADD rows show only a fixed label.
 * The constructor maps each item type to its layout, and the payload overload refreshes a single
 * icon when given "ble" or "udp" instead of rebinding the whole row.
 */
package com.ixberen.hud.adapter;

import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.util.Common;

import java.util.List;

/**
 * 主页车辆信息列表Adapter
 */
public class MainCarListAdapter extends BaseMultiItemQuickAdapter<CarDeviceInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, CarDeviceInfo data) {
        if (data.getItemType() == CarDeviceInfo.NORMAL) {
            holder.setText(R.id.tv_item_end, data.getCarInfo().getEnd());
            holder.setText(R.id.tv_item_head, data.getCarInfo().getHead());

            // A null or empty time difference hides both the time text and its separator dot, so
            // no dot is left dangling on its own.
            if (TextUtils.isEmpty(data.getTimeDiff())) {
                holder.setVisible(R.id.tv_item_time, false);
                holder.setVisible(R.id.tv_item_dian2, false);
            } else {
                holder.setVisible(R.id.tv_item_time, true);
                holder.setVisible(R.id.tv_item_dian2, true);
                holder.setText(R.id.tv_item_time, data.getTimeDiff());
            }
            holder.setImageResource(R.id.iv_item_icon, data.getCarIcon());
            // setGone with the negated flag collapses an icon when its flag is false; both icon
            // images are still set either way.
            holder.setGone(R.id.iv_2g, !data.isShow2GIcon());
            holder.setGone(R.id.iv_ble, !data.isShowBleIcon());
            holder.setImageResource(R.id.iv_2g, data.get2GIcon());
            holder.setImageResource(R.id.iv_ble, data.getBleIcon());

            // The distance arrives through a callback: a null result hides the label, otherwise
            // Common.getDistance builds the text from the result and error code, and an empty
            // string also hides the label.
            data.getDistance((distanceResult, errorCode) -> {
                if (distanceResult == null) {
                    holder.setVisible(R.id.tv_item_dis, false);
                    return;
                }
                String distance = Common.getDistance(distanceResult, errorCode);
                if (!TextUtils.isEmpty(distance)) {
                    holder.setVisible(R.id.tv_item_dis, true);
                    holder.setText(R.id.tv_item_dis, distance);
                } else {
                    holder.setVisible(R.id.tv_item_dis, false);
                }
            });

            data.getCity(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, final int errorCode) {
                    // The address label is shown only when the code is success, the result is
                    // non-null and the derived city text is non-empty; failing any of these hides
                    // it.
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                        if (regeocodeResult == null) {
                            holder.setVisible(R.id.tv_item_address, false);
                            return;
                        }
                        String address = Common.getCity(regeocodeResult.getRegeocodeAddress());
                        if (!TextUtils.isEmpty(address)) {
                            holder.setVisible(R.id.tv_item_address, true);
                            holder.setText(R.id.tv_item_address, address);
                        } else {
                            holder.setVisible(R.id.tv_item_address, false);
                        }
                    } else {
                        holder.setVisible(R.id.tv_item_address, false);
                    }
                }

                // Only reverse geocoding is requested here, so this forward-geocode callback is
                // left empty.
                @Override
                public void onGeocodeSearched(final GeocodeResult geocodeResult, final int errorCode) {
                }
            });
        } else {
            holder.setText(R.id.tv_item_text, "添加车辆");
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final CarDeviceInfo data, final List<?> payloads) {
        // With no payloads the row is bound in full; with payloads only the first one is read, and
        // it must be a String.
        if (payloads.isEmpty()) {
            convert(holder, data);
        } else {
            String msg = (String) payloads.get(0);
            // "ble" updates only the ble icon and "udp" only the 2G icon; any other string leaves
            // the row unchanged.
            if ("ble".equals(msg)) {
                holder.setImageResource(R.id.iv_ble, data.getBleIcon());
            } else if ("udp".equals(msg)) {
                holder.setImageResource(R.id.iv_2g, data.get2GIcon());
            }
        }
    }

    /**
     * 初始化ViewType
     */
    public MainCarListAdapter() {
        // These type values must match what each item's getItemType returns, or the row has no
        // layout to inflate.
        addItemType(CarDeviceInfo.NORMAL, R.layout.main_carinfo_item);
        addItemType(CarDeviceInfo.ADD, R.layout.main_carinfo_item_add);
    }
}
