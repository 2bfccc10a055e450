/*
 * Shows a car's trip history one month at a time, in pages of five entries loaded into a
 * RecyclerView with load-more. onCreate reads the CarDeviceInfo extra and fills the car header. It
 * then fixes the allowed month range, from year 2020 month 5 up to the current month, and loads
 * the first page of the current month. The month arrows and a year-month picker move current
 * within that range and call getData, which restarts paging. Scrolling to the end calls addData
 * for each further page until the total is reached. The isLoading flag blocks month changes while
 * a first page is loading, and a tapped entry is handed to HisInfoActivity through App.hisData.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.shehuan.statusview.StatusView;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.adapter.HisListAdapter;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.HisDate;
import com.ixberen.hud.bean.HisInfo;
import com.ixberen.hud.callback.EmptyCallback;
import com.ixberen.hud.http.ApiException;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.widget.HeaderViewHolder;
import com.yl.recyclerview.widget.SuperDividerItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 历史行程-列表
 */
public class HisListActivity extends BaseActivity {

    @BindView(R.id.iv_car_icon)
    ImageView ivCarIcon;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.tv_deadline)
    TextView tvDeadline;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.carinfo_header)
    RelativeLayout carinfoHeader;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.rl_list)
    RelativeLayout rlList;
    @BindView(R.id.statusView)
    StatusView statusView;

    /**
     * Built on the first showWheel call and reused afterwards, so its range and options are fixed
     * from c_min and c_max at that time.
     */
    private TimePickerView timePickerView;

    //总车信息
    private CarDeviceInfo carDeviceInfo;

    private HisListAdapter adapter;

    private CarInfoLoader carInfoLoader;


    //------------------------------------- 日期 ----------------------------------

    //最大时间
    private HisDate max;

    //最小时间
    private HisDate min;

    //当前时间
    private HisDate current;

    /**
     * Calendar forms of min, max and current, pinned to day 1. They are used only to configure and
     * preset the month picker.
     */
    private Calendar c_min;

    private Calendar c_max;

    private Calendar c_current;


    /**
     * The one-based index of the last page requested. getData resets it to 1 and addData advances
     * it.
     */
    private int page = 1;

    /**
     * Page size, sent as the limit parameter on every request.
     */
    private final int limit = 5;

    /**
     * Page count from the latest response. It starts at 1, so a load-more before any reply stops
     * at once because page is already not below total.
     */
    private int total = 1;

    //是否在加载中
    private boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_list);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }
        // getData and addData call getCarInfo on this object without checking it, so the extra is
        // required.
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");
        HeaderViewHolder
                .builder()
                .ivCarIcon(ivCarIcon)
                .tvCarnum(tvCarnum)
                .tvCartype(tvCartype)
                .tvDeadline(tvDeadline)
                .tvSn(tvSn)
                .build()
                .initHeader(carDeviceInfo, this);

        // max and current both start at this month, while min is fixed at year 2020, month 5.
        // These bounds limit every month the arrows and the picker accept.
        current = HisDate.getCurrent();
        max = HisDate.getCurrent();
        min = HisDate.getCurrentByYearMonth(2020, 5);

        c_min = Calendar.getInstance();
        // Subtracting 1 converts HisDate's one-based month to Calendar's zero-based field. For
        // example, month 5 becomes index 4, which Calendar reads as May. The day is pinned to 1 so
        // that only year and month matter.
        c_min.set(min.getYear(), min.getMonth() - 1, 1);

        c_max = Calendar.getInstance();
        c_max.set(max.getYear(), max.getMonth() - 1, 1);

        //开始时候在当前(今年本月)
        c_current = Calendar.getInstance();
        c_current.set(current.getYear(), current.getMonth() - 1, 1);

        // The status view needs its empty and error retry handlers before getData can show those
        // states.
        initLoad();

        initRecyclerView();

        // Requests made through the loader are tied to the life subject supplied by BaseActivity.
        carInfoLoader = new CarInfoLoader(getLifeSubject());

        getData();
    }


    /**
     * Loads page 1 of the selected month and replaces the whole list, so every month change and
     * every retry restarts paging.
     */
    private void getData() {
        tvDate.setText(current.getYear_month());
        page = 1;
        Map<String, String> map = new HashMap<>(10);
        // The query has the same shape as in addData: car id, page, limit and the month's start
        // and end times. sn is added only when device info is present.
        map.put("carid", "" + carDeviceInfo.getCarInfo().getCarid());
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        map.put("beginTime", current.getStartTime());
        map.put("endTime", current.getEndTime());
        if (carDeviceInfo.getDeviceInfo() != null) {
            map.put("sn", "" + carDeviceInfo.getDeviceInfo().getSn());
        }
        carInfoLoader.getHis(map)
                .subscribe(new RxSubscriber<HisInfo>() {
                    @Override
                    public void onNext(HisInfo hisInfo) {
                        // A month with no trips shows the empty state instead of clearing the
                        // adapter, and total keeps its earlier value.
                        if (hisInfo.getPage().getTotalCount() == 0) {
                            EmptyCallback.showEmpty(statusView);
                            isLoading = false;
                            return;
                        }
                        // Storing total lets addData tell when the last page has been fetched.
                        total = hisInfo.getPage().getTotalPage();
                        adapter.setNewInstance(hisInfo.getPage().getList());
                        EmptyCallback.showContentView(statusView);
                        isLoading = false;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The loading state and isLoading are set on subscribe, before any reply
                        // arrives. Taps on the month controls are ignored until onNext or onError
                        // clears the flag.
                        EmptyCallback.showLoading(statusView);
                        isLoading = true;
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        EmptyCallback.showError(statusView);
                        isLoading = false;
                    }
                });
    }

    /**
     * Fetches the next page of the same month and appends it. For example, with total 3, pages 2
     * and 3 load on successive scrolls. On the next call page is 3, which is not below total, so
     * loadMoreEnd stops further requests.
     */
    private void addData() {
        if (page >= total) {
            // Brings page back to total when it has run past it.
            page = total;
            adapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        page++;
        Map<String, String> map = new HashMap<>(10);
        map.put("carid", "" + carDeviceInfo.getCarInfo().getCarid());
        map.put("page", "" + page);
        map.put("limit", "" + limit);
        map.put("beginTime", current.getStartTime());
        map.put("endTime", current.getEndTime());
        if (carDeviceInfo.getDeviceInfo() != null) {
            map.put("sn", "" + carDeviceInfo.getDeviceInfo().getSn());
        }
        carInfoLoader.getHis(map)
                .subscribe(new RxSubscriber<HisInfo>() {
                    @Override
                    public void onNext(HisInfo hisInfo) {
                        if (hisInfo.getPage().getTotalCount() == 0) {
                            EmptyCallback.showEmpty(statusView);
                            return;
                        }
                        total = hisInfo.getPage().getTotalPage();
                        adapter.addData(hisInfo.getPage().getList());
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        // Rolls back the increment so that the next load-more asks for the same
                        // page again.
                        page--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    private void initRecyclerView() {
        adapter = new HisListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        SuperDividerItemDecoration decoration = new SuperDividerItemDecoration(this, linearLayoutManager);
        decoration.setDividerHeight(1);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line1));
        rvList.addItemDecoration(decoration);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The detail screen is started without extras, so the chosen entry reaches it only
            // through the static App.hisData. That field must be set before startActivity.
            App.hisData = (HisInfo.PageData.ListData) adapter.getData().get(position);
            startActivity(new Intent(this, HisInfoActivity.class));
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            addData();
        });
    }

    /**
     * 初始化加载
     */
    private void initLoad() {
        // The two strings are the empty-state texts. Tapping the empty or error view reloads page
        // 1 of the current month.
        EmptyCallback.initEmpty(statusView, new String[]{"历史行程记录为空", "您还没有记录过行程"}, 10, new EmptyCallback.EmptyListener() {
            @Override
            public void onEmptyClick() {
                getData();
            }

            @Override
            public void onErrorClick() {
                getData();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.tv_date, R.id.iv_right, R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                // While a first-page load is pending the month cannot change, which keeps the
                // shown month and the list in step.
                if (isLoading) {
                    return;
                }
                showWheel();
                break;
            case R.id.iv_right:
                if (isLoading) {
                    return;
                }
                // Steps one month ahead. A result after max is pulled back to max, the month
                // already shown, and the method returns without a reload.
                current = HisDate.getNext(current);
                if (current != null) {
                    if (HisDate.compare(current, max) == 1) {
                        current = max;
                        ToastUtils.showShort("所选时间超出最大时间");
                        return;
                    }
                    getData();
                }
                break;
            case R.id.iv_left:
                if (isLoading) {
                    return;
                }
                // Steps one month back and clamps at min the same way, so the earliest reachable
                // month is year 2020, month 5.
                current = HisDate.getBefore(current);
                if (HisDate.compare(current, min) == -1) {
                    current = min;
                    ToastUtils.showShort("所选时间超出最小时间");
                    return;
                }
                getData();
                break;

            default:
                break;
        }
    }


    private void showWheel() {
        if (timePickerView == null) {
            //时间选择器构造器
            timePickerView = new TimePickerBuilder(this, (date, v) -> {
                // The chosen date is still compared against max and min. An out-of-range choice is
                // clamped with a toast, and the method returns without a reload.
                current = HisDate.getCurrentByDate(date);
                if (HisDate.compare(current, max) == 1) {
                    current = max;
                    ToastUtils.showShort("所选时间超出最大时间");
                    return;
                }
                if (HisDate.compare(current, min) == -1) {
                    current = min;
                    ToastUtils.showShort("所选时间超出最小时间");
                    return;
                }
                getData();
            })
                    .setRangDate(c_min, c_max)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setSubmitText("确定")
                    .setCancelText("取消")
                    .isCyclic(true)
                    .setOutSideCancelable(true)
                    .setLineSpacingMultiplier(2.5f)
                    .build();
        }
        //当前时间
        c_current.set(current.getYear(), current.getMonth() - 1, 1);
        timePickerView.setDate(c_current);
        timePickerView.show();
    }
}
