/*
 * Shows a list of car brands in a recycler view with an alphabetical side index and fast-scroll
 * preview. onCreate binds views, registers for events, builds the list and its click handling,
 * then requests the brand list through CarInfoLoader. The result replaces the adapter's contents.
 * Tapping an entry of item type 0 opens CarList2Activity with that entry. The activity closes
 * itself on the home button or when a FinishEvent is posted on the EventBus. Registration happens
 * in onCreate and is undone in onDestroy.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberen.hud.R;
import com.ixberen.hud.adapter.CarTypeListAdapter;
import com.ixberen.hud.bean.CarTypeInfo;
import com.ixberen.hud.event.FinishEvent;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.yl.recyclerview.widget.SuperDividerItemDecoration;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarList1Activity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate. It is null before that call.
     */
    @BindView(R.id.fast_scroller_recycler)
    IndexFastScrollRecyclerView fastScrollerRecycler;

    private CarInfoLoader carInfoLoader;
    private CarTypeListAdapter carTypeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list1);
        // Must follow setContentView, because binding searches the window for
        // fast_scroller_recycler.
        ButterKnife.bind(this);

        // Pairs with the unregister in onDestroy, so a FinishEvent only reaches a live instance.
        EventBus.getDefault().register(this);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The loader receives getLifeSubject() from the base activity, which the loader's requests
        // are built with.
        carInfoLoader = new CarInfoLoader(getLifeSubject());

        // The adapter is created in initRecycler, and onNext in initData writes to it. This order
        // keeps the adapter non-null when results arrive.
        initRecycler();
        initData();
    }

    private void initData() {
        carInfoLoader.getCarBrandList()
                .subscribe(new RxSubscriber<CarTypeInfo>(this, "获取车辆品牌列表中") {
                    @Override
                    public void onNext(CarTypeInfo carTypeInfo) {
                        // A null or empty list leaves the current adapter contents as they are,
                        // rather than clearing the screen.
                        if (carTypeInfo.getList() != null && !carTypeInfo.getList().isEmpty()) {
                            carTypeListAdapter.setNewInstance(carTypeInfo.getList());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() runs where the Android UI requires it, whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        finish();
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        fastScrollerRecycler.setLayoutManager(linearLayoutManager);
        SuperDividerItemDecoration mDivider =
                new SuperDividerItemDecoration(this, linearLayoutManager);
        mDivider.setDividerHeight(1);
        // requireNonNull turns a missing divider drawable into an immediate NullPointerException
        // here, instead of a failure while drawing.
        mDivider.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.line1)));
        fastScrollerRecycler.addItemDecoration(mDivider);

        carTypeListAdapter = new CarTypeListAdapter(this);
        fastScrollerRecycler.setAdapter(carTypeListAdapter);
        carTypeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast assumes every adapter item is a ResultData. Only items of type 0 start the
            // next screen; taps on other types do nothing.
            CarTypeInfo.TypeInfo.ResultData item = (CarTypeInfo.TypeInfo.ResultData) adapter.getItem(position);
            if (item.getItemType() == 0) {
                Intent intent = new Intent(this, CarList2Activity.class);
                // The tapped entry is attached under the key ResultData for the next activity.
                intent.putExtra("ResultData", item);
                startActivity(intent);
            }
        });

        // Index bar and preview styling. Colors are hex strings, transparency values run from 0 to
        // 1, and the sizes and margins are plain numbers passed to the library.
        fastScrollerRecycler.setIndexTextSize(12);
        fastScrollerRecycler.setIndexBarColor("#33334c");
        fastScrollerRecycler.setIndexBarCornerRadius(0);
        fastScrollerRecycler.setIndexBarTransparentValue(0.4f);
        fastScrollerRecycler.setIndexbarMargin(16);
        fastScrollerRecycler.setIndexbarWidth(60);
        fastScrollerRecycler.setPreviewPadding(0);
        fastScrollerRecycler.setIndexBarTextColor("#FFFFFF");
        fastScrollerRecycler.setPreviewTextSize(60);
        fastScrollerRecycler.setPreviewColor("#33334c");
        fastScrollerRecycler.setPreviewTextColor("#FFFFFF");
        fastScrollerRecycler.setPreviewTransparentValue(0.6f);
        fastScrollerRecycler.setIndexBarVisibility(true);
        fastScrollerRecycler.setIndexBarStrokeVisibility(false);
        fastScrollerRecycler.setIndexbarHighLightTextColor("#33334c");
        fastScrollerRecycler.setIndexBarHighLightTextVisibility(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, closes this screen instead of
            // navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
