/*
 * Lets the user enter a licence plate number and a vehicle type, then submits them to add a car.
 * Plate digits come from a popup keyboard that mirrors each change into tvCarnum. The type arrives
 * as a CarTypeEvent on the EventBus after the type list screen is opened, and it fills tvCartype
 * and carTypeEvent. commit() checks both texts, builds the post body from the stored event, sends
 * it through CarInfoLoader, and on success opens a bind dialog for the new car id.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.AddCarPost;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.event.CarTypeEvent;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.util.Common;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCarActivity extends BaseActivity {

    @BindView(R.id.input_view)
    InputView inputView;
    @BindView(R.id.tv_carnum_title)
    TextView tvCarnumTitle;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.rl_carnum)
    RelativeLayout rlCarnum;
    @BindView(R.id.iv_line1)
    ImageView ivLine1;
    @BindView(R.id.tv_cartype_title)
    TextView tvCartypeTitle;
    @BindView(R.id.iv_arrow2)
    ImageView ivArrow2;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.rl_cartype)
    RelativeLayout rlCartype;
    @BindView(R.id.iv_line2)
    ImageView ivLine2;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Created on the first commit() and reused for later submissions.
     */
    private CarInfoLoader carInfoLoader;
    /**
     * Last vehicle type received in onEvent; commit() builds the post body from it.
     */
    private CarTypeEvent carTypeEvent;
    /**
     * Plate keyboard bound to inputView; onClick toggles it from the plate row.
     */
    private PopupKeyboard mPopupKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        ButterKnife.bind(this);
        // Registration is needed for onEvent to get CarTypeEvent; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mPopupKeyboard = new PopupKeyboard(this);
        // Attach the plate-number keyboard to the input view
        mPopupKeyboard.attach(inputView, this);
        // Every keystroke copies the partial plate into tvCarnum, which commit() validates later;
        // finishing the plate hides the keyboard.
        mPopupKeyboard.getController()
                .addOnInputChangedListener(new OnInputChangedListener() {
                    @Override
                    public void onChanged(String number, boolean isCompleted) {
                        tvCarnum.setText(number);
                    }

                    @Override
                    public void onCompleted(String number, boolean isAutoCompleted) {
                        mPopupKeyboard.dismiss(AddCarActivity.this);
                    }
                });
        // Show the OK key
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);
        // Disable switch verification
        mPopupKeyboard.getController().setSwitchVerify(false);
        // Reset the number lock type
        mPopupKeyboard.getController().updateNumberLockType("", true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so it can update tvCartype; it reads all three levels, so it expects
     * an event with parent, child and child2 set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarTypeEvent event) {
        tvCartype.setText(event.getParent().getName() +
                "/" + event.getChild().getName() +
                "/" + event.getChild2().getName());
        // The text and the event are set together, and this is the only place in this class that
        // fills tvCartype, so a non-empty type label means carTypeEvent is set.
        carTypeEvent = event;
    }

    /**
     * Checks run in order and the first failure shows a toast and stops, so nothing is sent until
     * all three pass.
     */
    private void commit() {
        if (TextUtils.isEmpty(tvCarnum.getText().toString())) {
            ToastUtils.showShort("\u8f66\u724c\u53f7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        // A plate of 6 characters is rejected here; 7 or more passes.
        if (tvCarnum.getText().length() < 7) {
            ToastUtils.showShort("\u8f66\u724c\u53f7\u8f93\u5165\u4e0d\u5168\uff01");
            return;
        }
        if (TextUtils.isEmpty(tvCartype.getText().toString())) {
            ToastUtils.showShort("\u672a\u9009\u62e9\u8f66\u8f86\u7c7b\u578b\uff01");
            return;
        }
        AddCarPost postBody = Common.getAddCarPost(carTypeEvent,
                tvCarnum.getText().toString(),
                tvCartype.getText().toString());
        // Built lazily on first use, so repeated taps on commit share one loader tied to this
        // activity's lifecycle subject.
        if (null == carInfoLoader) {
            carInfoLoader = new CarInfoLoader(getLifeSubject());
        }
        carInfoLoader.addCar(postBody)
                .subscribe(new RxSubscriber<Base<String>>(this, "\u6dfb\u52a0\u8f66\u8f86\u4e2d") {
                    @Override
                    public void onNext(Base<String> response) {
                        // Code 0 means success; any other code is ignored in onNext. On success,
                        // msg holds the new car as JSON, and its carid is passed to the bind
                        // dialog.
                        if (response.code == 0) {
                            ToastUtils.showShort("\u6dfb\u52a0\u8f66\u8f86\u6210\u529f");
                            CarInfo.PageData.ListData listData = Common
                                    .parse(CarInfo.PageData.ListData.class, response.msg);
                            Common.showBindDialog(AddCarActivity.this, listData.getCarid());
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @OnClick({R.id.rl_carnum, R.id.rl_cartype, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_carnum:
                // Tapping the plate row while the keyboard is open closes it instead of moving
                // focus.
                if (mPopupKeyboard.isShown()) {
                    mPopupKeyboard.dismiss(this);
                } else {
                    // With no plate yet, input starts at the first field; otherwise it resumes at
                    // the next field after the entered characters.
                    if (TextUtils.isEmpty(tvCarnum.getText().toString())) {
                        inputView.performFirstFieldView();
                    } else {
                        inputView.performNextFieldView();
                    }
                }
                break;
            case R.id.rl_cartype:
                // The chosen type comes back through onEvent, not through an activity result.
                startActivity(new Intent(this, CarList1Activity.class));
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }
}
