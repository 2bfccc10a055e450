/*
 * Shows one recorded trip: its route drawn as a coloured line on a map and its figures as text.
 * onCreate takes the trip from the shared App.hisData and closes at once if that is null. initMap
 * then draws the line and bindData fills the text. The text comes from the first report of the
 * trip, plus the trip's own start, end and distance. The map's lifecycle is forwarded from the
 * activity's.
 */
package com.ixberen.hud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.HisInfo;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MapUtil;
import com.ixberen.hud.util.MyTimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HisInfoActivity extends BaseActivity {
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.iv_item_pb)
    ImageView ivItemPb;
    @BindView(R.id.tv_item_time)
    TextView tvItemTime;
    @BindView(R.id.tv_item_start_time)
    TextView tvItemStartTime;
    @BindView(R.id.tv_item_end_time)
    TextView tvItemEndTime;
    @BindView(R.id.iv_item_circle1)
    ImageView ivItemCircle1;
    @BindView(R.id.tv_item_mid_time)
    TextView tvItemMidTime;
    @BindView(R.id.iv_item_circle2)
    ImageView ivItemCircle2;
    @BindView(R.id.iv_line1)
    ImageView ivLine1;
    @BindView(R.id.tv_item_start_address)
    TextView tvItemStartAddress;
    @BindView(R.id.tv_item_mid_address)
    TextView tvItemMidAddress;
    @BindView(R.id.tv_item_end_address)
    TextView tvItemEndAddress;
    @BindView(R.id.rl_item_address)
    RelativeLayout rlItemAddress;
    @BindView(R.id.tv_item_ave)
    TextView tvItemAve;
    @BindView(R.id.tv_item_ave_title)
    TextView tvItemAveTitle;
    @BindView(R.id.tv_item_max)
    TextView tvItemMax;
    @BindView(R.id.tv_item_max_title)
    TextView tvItemMaxTitle;
    @BindView(R.id.tv_item_score)
    TextView tvItemScore;
    @BindView(R.id.tv_item_score_title)
    TextView tvItemScoreTitle;
    @BindView(R.id.rl_item)
    RelativeLayout rlItem;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottom;
    /**
     * Set only from App.hisData in onCreate. It is non-null whenever initMap and bindData run.
     */
    private HisInfo.PageData.ListData data;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_info);
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);// 必须要写
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // App.hisData is a shared static value, so it must be set before this screen opens.
        // Without it the screen finishes.
        if (App.hisData != null) {
            data = App.hisData;
            initMap();
            bindData();
        } else {
            finish();
        }
    }

    private void bindData() {
        // With no report, every text field, including addresses and distance, keeps its layout
        // default, because this return comes first.
        if (data.getReportList() == null || data.getReportList().isEmpty()) {
            return;
        }
        // Only the first report is used. Any later reports are ignored.
        HisInfo.PageData.ListData.Report report = data.getReportList().get(0);
        tvItemTime.setText(MyTimeUtil.formatDate(report.getStartTime()));
        tvItemStartTime.setText(MyTimeUtil.formatTime(report.getStartTime()));
        tvItemEndTime.setText(MyTimeUtil.formatTime(report.getServerTime()));
        // The duration runs from the report's start time to its server time, the same pair used
        // for the average speed.
        tvItemMidTime.setText(MyTimeUtil.getDuration(report.getStartTime(), report.getServerTime()));
        if (!TextUtils.isEmpty(data.getStart())) {
            tvItemStartAddress.setText("起：" + data.getStart());
        }
        // The distance is divided by 1000 and rounded to one place, for example 12345 becomes
        // about 12.3 before "KM".
        tvItemMidAddress.setText(Common.round(data.getDis() / 1000F, 1) + "KM");
        if (!TextUtils.isEmpty(data.getEnd())) {
            tvItemEndAddress.setText("终：" + data.getEnd());
        }
        // Distance over elapsed time, scaled by 3600000 / 1000. With metres and milliseconds this
        // gives km/h: 10000 / 600000 × 3600000 / 1000 = 60. A zero duration shows 0, as in the
        // trip list.
        long time = report.getServerTime() - report.getStartTime();
        float averageSpeed = time == 0 ? 0 : data.getDis() / time * 1000.0f * 60.0f * 60.0f / 1000.0f;
        // The speed is rounded to a whole number.
        tvItemAve.setText(Math.round(averageSpeed) + "KM/H");
        // The maximum speed and score are shown as stored, with no unit conversion.
        tvItemMax.setText(report.getMaxSpeed() + "KM/H");
        tvItemScore.setText(report.getScore() + "");
        // The four event counts are shown as raw numbers.
        tv1.setText(report.getSpeedOverRoadspeed() + "");
        tv2.setText(report.getSuddenTurn() + "");
        tv3.setText(report.getBrakehard() + "");
        tv4.setText(report.getRapidacceleration() + "");
    }


    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置为标准地图
            aMap.setTrafficEnabled(false);//不显示实时交通状况
            // Zoom 16 is set before the route is added, and the camera is not moved to fit the
            // route.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16F));
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(false);// 不显示小蓝点
            // Map settings are applied even without data, but no line is drawn in that case.
            if (data == null) {
                return;
            }
            // The polyline is built on an io thread and added to the map on the main thread, unless
            // the screen was destroyed meanwhile. The emitted 1 only starts the chain.
            Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .map(integer -> MapUtil.PolylineInfo.builder()
                                    .colors(data.getColors())
                                    .line(data.getLatLngs())
                                    .build()
                    ).observeOn(AndroidSchedulers.mainThread())
                    .takeUntil(getLifeSubject())
                    .subscribe(polylineInfo -> polylineInfo.addLine(this, aMap), Throwable::printStackTrace);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation closes the screen without further action.
            case android.R.id.home://返回键的id
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive onResume, onPause and onDestroy from the activity.
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saves the map's state into the bundle that onCreate passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
