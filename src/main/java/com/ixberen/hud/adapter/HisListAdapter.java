package com.ixberen.hud.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.HisInfo;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MyTimeUtil;

public class HisListAdapter extends BaseQuickAdapter<HisInfo.PageData.ListData, BaseViewHolder> implements LoadMoreModule {

    public HisListAdapter() {
        super(R.layout.his_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HisInfo.PageData.ListData item) {
        // A recycled view is cleared first, so a row with a null or empty report list, or without
        // an address, shows none of the previous item's text.
        for (int id : new int[]{R.id.tv_item_time, R.id.tv_item_start_time, R.id.tv_item_end_time, R.id.tv_item_mid_time,
                R.id.tv_item_start_address, R.id.tv_item_mid_address, R.id.tv_item_end_address, R.id.tv_item_ave,
                R.id.tv_item_max, R.id.tv_item_score}) {
            helper.setText(id, "");
        }
        if (item.getReportList() == null) {
            return;
        }
        if (item.getReportList().isEmpty()) {
            return;
        }
        // Only the first report supplies the times, max speed and score.
        HisInfo.PageData.ListData.Report report = item.getReportList().get(0);

        helper.setText(R.id.tv_item_time, MyTimeUtil.formatDate(report.getStartTime()));

        helper.setText(R.id.tv_item_start_time, MyTimeUtil.formatTime(report.getStartTime()));

        helper.setText(R.id.tv_item_end_time, MyTimeUtil.formatTime(report.getServerTime()));

        helper.setText(R.id.tv_item_mid_time, MyTimeUtil.getDuration(report.getStartTime(), report.getServerTime()));

        // An empty start or end address leaves that view empty.
        if (!TextUtils.isEmpty(item.getStart())) {
            helper.setText(R.id.tv_item_start_address, "起：" + item.getStart());
        }
        // Converts metres to kilometres to one decimal place: 12345 becomes 12.345, rounded by
        // Common.round.
        helper.setText(R.id.tv_item_mid_address, Common.round(item.getDis() / 1000, 1) + "KM");

        if (!TextUtils.isEmpty(item.getEnd())) {
            helper.setText(R.id.tv_item_end_address, "终：" + item.getEnd());
        }

        // Trip duration in milliseconds, from start time to server time.
        long time = report.getServerTime() - report.getStartTime();
        // Converts metres per millisecond to km/h. For example, 30000 m over 1800000 ms gives
        // 30000 / 1800000 * 3600000 / 1000 = 60. A zero duration shows 0.
        long ave = time == 0 ? 0 : Math.round((item.getDis() / time * 1000 * 60 * 60) / 1000);
        helper.setText(R.id.tv_item_ave, ave + "KM/H");

        helper.setText(R.id.tv_item_max, report.getMaxSpeed() + "KM/H");

        helper.setText(R.id.tv_item_score, report.getScore() + "");
    }
}
