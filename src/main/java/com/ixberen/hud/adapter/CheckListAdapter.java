/*
 * Shows OBD parameter entries in item_check rows: their ids, Chinese description, valid range,
 * current value and unit. Colour marks the state. A normal entry has gray text, with one of two
 * background shades chosen by its status. An abnormal entry gets a red background with white text.
 * Both branches set the background and every text colour, so a recycled row never keeps the
 * colours of the item it showed before.
 */
package com.ixberen.hud.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brivivik.OBDPID;
import com.ixberen.hud.R;

public class CheckListAdapter extends BaseQuickAdapter<OBDPID, BaseViewHolder> implements LoadMoreModule {

    /**
     * Kept only to resolve colour resources through ContextCompat when rows are bound.
     */
    private final Context mContext;

    public CheckListAdapter(Context context) {
        super(R.layout.item_check);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OBDPID item) {
        helper.setText(R.id.tv_sid, item.getSidStr());
        helper.setText(R.id.tv_pid, item.getPidStr());
        helper.setText(R.id.tv_tid, item.getTidStr());

        helper.setText(R.id.tv_desc_ch, item.getDescCH());
        helper.setText(R.id.tv_value_valid_min, item.getValueValidMinStr());
        helper.setText(R.id.tv_value_valid_max, item.getValueValidMaxStr());

        helper.setText(R.id.tv_value, item.getValueStr());
        helper.setText(R.id.tv_unit, item.getUnit());

        if (item.isNormal()) {
            // Status 0 or 1 uses page_bg2 and status 2 or higher uses page_bg; both keep the gray
            // text.
            if (item.getStatus() < 2) {
                helper.setBackgroundColor(R.id.ll_bg, ContextCompat.getColor(mContext, R.color.page_bg2));
            } else {
                helper.setBackgroundColor(R.id.ll_bg, ContextCompat.getColor(mContext, R.color.page_bg));
            }
            helper.setTextColor(R.id.tv_sid, ContextCompat.getColor(mContext, R.color.text_gray3));
            helper.setTextColor(R.id.tv_pid, ContextCompat.getColor(mContext, R.color.text_gray3));
            helper.setTextColor(R.id.tv_tid, ContextCompat.getColor(mContext, R.color.text_gray3));
            helper.setTextColor(R.id.tv_desc_ch, ContextCompat.getColor(mContext, R.color.text_gray3));
            helper.setTextColor(R.id.tv_value_valid_min, ContextCompat.getColor(mContext, R.color.text_gray3));
            helper.setTextColor(R.id.tv_value_valid_max, ContextCompat.getColor(mContext, R.color.text_gray3));
            helper.setTextColor(R.id.tv_value, ContextCompat.getColor(mContext, R.color.text_gray3));
            helper.setTextColor(R.id.tv_unit, ContextCompat.getColor(mContext, R.color.text_gray3));
        } else {
            // An entry that is not normal is drawn with a red background and white text so it
            // stands out in the list.
            helper.setBackgroundColor(R.id.ll_bg, ContextCompat.getColor(mContext, R.color.red));
            helper.setTextColor(R.id.tv_sid, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_pid, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_tid, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_desc_ch, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_value_valid_min, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_value_valid_max, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_value, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_unit, ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
