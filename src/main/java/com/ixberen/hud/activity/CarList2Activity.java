/*
 * Shows the second level of a car-model picker. It reads the brand chosen earlier from the
 * "ResultData" extra, loads that brand's grouped model list through CarInfoLoader, and shows it in
 * an expandable list. Tapping a child row opens CarList3Activity with the brand, the group and the
 * child. The screen stays registered on EventBus until onDestroy, so a FinishEvent posted from a
 * later screen closes it too.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberen.hud.R;
import com.ixberen.hud.adapter.CarTypeListAdapter2;
import com.ixberen.hud.bean.CarTypeInfo;
import com.ixberen.hud.bean.CarTypeInfo2;
import com.ixberen.hud.event.FinishEvent;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarList2Activity extends BaseActivity {

    @BindView(R.id.expend_list)
    ExpandableListView  expendList;
    private CarTypeListAdapter2  carTypeListAdapter2;
    /**
     * Brand record from the intent, read once in onCreate and forwarded unchanged to the next
     * screen as "parent".
     */
    private CarTypeInfo.TypeInfo.ResultData  parent;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list2);
        ButterKnife.bind(this);
        // The subscription lasts the whole life of the activity, including the time
        // CarList3Activity is on top, which is when FinishEvent is posted.
        EventBus.getDefault().register(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        CarInfoLoader carInfoLoader = new CarInfoLoader(getLifeSubject());
        // The request below calls parent.getId(), so the caller must supply this extra.
        parent = (CarTypeInfo.TypeInfo.ResultData)getIntent().getSerializableExtra("ResultData");
        carTypeListAdapter2 = new CarTypeListAdapter2();
        expendList.setAdapter(carTypeListAdapter2);
        // Returning false keeps the default expand and collapse behaviour on group taps.
        expendList.setOnGroupClickListener((listView, v, groupPosition, id) -> false);
        expendList.setOnChildClickListener((listView, v, groupPosition, childPosition, id) ->
        {
            // The group and child are read from the adapter's current data, which is set only in
            // the request's onNext.
            CarTypeInfo2.TypeInfo2.ResultData group=carTypeListAdapter2.getCarTypeInfo2().getParent().get(groupPosition);
            CarTypeInfo2.TypeInfo2.ResultData.CarlistData child=group.getChild().get(childPosition);
            Intent intent=new Intent(this,CarList3Activity.class);
            intent.putExtra("parent",parent);
            intent.putExtra("parent2",group);
            intent.putExtra("child",child);
            startActivity(intent);
            // Returning true marks the child click as handled.
            return true;
        });
        carInfoLoader
                .getCarBrandTypeList(parent.getId())
                .subscribe(new RxSubscriber<CarTypeInfo2>(this,"获取车型列表中") {
                    @Override
                    public void onNext(CarTypeInfo2 carTypeInfo2) {
                        carTypeListAdapter2.setCarTypeInfo2(carTypeInfo2);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent finishEvent){
        finish();
    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
