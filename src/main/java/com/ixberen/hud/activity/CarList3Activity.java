/*
 * Shows the third and last level of the car-model picker. It reads the brand, group and model
 * passed as "parent", "parent2" and "child", titles the screen with their three names, and lists
 * the model's entries. Picking an entry posts a CarTypeEvent carrying all four levels, then a
 * FinishEvent that CarList2Activity listens for, and then finishes itself.
 */
package com.ixberen.hud.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixberen.hud.R;
import com.ixberen.hud.adapter.CarTypeListAdapter3;
import com.ixberen.hud.bean.CarTypeInfo;
import com.ixberen.hud.bean.CarTypeInfo2;
import com.ixberen.hud.event.CarTypeEvent;
import com.ixberen.hud.event.FinishEvent;
import com.yl.recyclerview.widget.SuperDividerItemDecoration;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class CarList3Activity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView  rv;
    @BindView(R.id.iv_line)
    ImageView  ivLine;
    @BindView(R.id.tv_title)
    TextView  tvTitle;
    private CarTypeInfo.TypeInfo.ResultData  parent;
    private CarTypeInfo2.TypeInfo2.ResultData parent2;
    private CarTypeInfo2.TypeInfo2.ResultData.CarlistData  child;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list3);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // All three extras are required: the title line dereferences each of them, and child also
        // supplies the list data.
        parent= (CarTypeInfo.TypeInfo.ResultData)getIntent().getSerializableExtra("parent");
        parent2 = (CarTypeInfo2.TypeInfo2.ResultData)getIntent().getSerializableExtra("parent2");
        child = (CarTypeInfo2.TypeInfo2.ResultData.CarlistData)getIntent().getSerializableExtra("child");
        // For example, names "A", "B" and "C" give the title "A/B/C".
        tvTitle.setText(parent.getName()+"/"+parent2.getName()+"/"+child.getName());


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        SuperDividerItemDecoration divider = new SuperDividerItemDecoration(this, layoutManager);
        divider.setDividerHeight(1);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line1);
        // requireNonNull makes a missing line1 drawable fail here with a NullPointerException
        // rather than later inside the decoration.
        divider.setDrawable(Objects.requireNonNull(drawable));
        rv.addItemDecoration(divider);

        CarTypeListAdapter3  adapter=new CarTypeListAdapter3();
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            CarTypeInfo2.TypeInfo2.ResultData.CarlistData.ListData child2=
                    (CarTypeInfo2.TypeInfo2.ResultData.CarlistData.ListData)adapter1.getData().get(position);
            CarTypeEvent carTypeEvent=CarTypeEvent.builder().parent(parent).parent2(parent2).child(child).child2(child2).build();
            // The selection is posted first, then FinishEvent, which CarList2Activity handles by
            // finishing; this screen finishes itself on the next line.
            EventBus.getDefault().post(carTypeEvent);
            EventBus.getDefault().post(new FinishEvent());
            finish();
        });
        // The click listener is attached before the data, and setNewInstance fills the list with
        // the chosen model's entries.
        adapter.setNewInstance(child.getList());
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
