/*
 * Shows each ListData entry of a CarTypeInfo2 car list as a kuan_item row with its name in the
 * title view.
 */
package com.ixberen.hud.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarTypeInfo2;

public class CarTypeListAdapter3 extends BaseQuickAdapter<CarTypeInfo2.TypeInfo2.ResultData.CarlistData.ListData, BaseViewHolder> {

    public CarTypeListAdapter3() {
        super(R.layout.kuan_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarTypeInfo2.TypeInfo2.ResultData.CarlistData.ListData item) {
        helper.setText(R.id.tv_kuan_title, item.getName());
    }
}
