/*
 * Holds the views of a car header; Lombok generates accessors, a builder and constructors.
 * initHeader fills them from a CarDeviceInfo: plate number, brand name, brand icon loaded by
 * Glide, and the device code and expiry line only when a device is bound.
 */
package com.ixberen.hud.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.util.MyTimeUtil;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class HeaderViewHolder {
    ImageView ivCarIcon;
    TextView tvCarnum;
    TextView tvCartype;
    TextView tvSn;
    TextView tvDeadline;

    public void initHeader(CarDeviceInfo carDeviceInfo, Context mContext) {

        // Only tvCarnum is checked. The other views, the car info and its type info are used
        // without checks, so they must be non-null whenever tvCarnum is set.
        if (tvCarnum == null)
            return;

        tvCarnum.setText(carDeviceInfo.getCarInfo().getNumber());//车牌号码
        tvCartype.setText(carDeviceInfo.getCarInfo().getTypeInfo().getName());//车辆品牌
        if (carDeviceInfo.getDeviceInfo() != null) {
            tvSn.setVisibility(View.VISIBLE);
            tvDeadline.setVisibility(View.VISIBLE);
            // Shows the device's qrcode, not its numeric SN.
            tvSn.setText("设备SN：" + carDeviceInfo.getDeviceInfo().getQrcode());
            // Devices where isNotG9 is true always show 永久. Other devices show the deadline
            // formatted by getTimeString3.
            if (carDeviceInfo.isNotG9()) {
                tvDeadline.setText("有效期至：" + "永久");
            } else {
                tvDeadline.setText("有效期至：" + MyTimeUtil.getTimeString3(0, carDeviceInfo.getDeviceInfo().getDeadline()));
            }

        } else {
            // GONE also removes their layout space when no device is bound.
            tvSn.setVisibility(View.GONE);
            tvDeadline.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(carDeviceInfo.getCarInfo().getTypeInfo().getIcon()).into(ivCarIcon);
    }


}
