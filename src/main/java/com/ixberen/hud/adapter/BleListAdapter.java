/*
 * Lists device entries in ble_item rows, with each item's name as the title and its MAC as the
 * subtitle; LoadMoreModule adds paging support to the list.
 */
package com.ixberen.hud.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.BLEDeviceInfo;

public class BleListAdapter extends BaseQuickAdapter<BLEDeviceInfo, BaseViewHolder> implements LoadMoreModule {

    public BleListAdapter() {
        super(R.layout.ble_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BLEDeviceInfo item) {
        helper.setText(R.id.item_tv_title, item.getName());
        helper.setText(R.id.item_tv_sub, item.getMac());
    }
}
