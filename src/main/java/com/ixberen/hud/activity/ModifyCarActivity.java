/*
 * Lets the user edit a car's licence plate and type, starting from the CarDeviceInfo passed in the
 * Intent. A PopupKeyboard attached to inputView copies each partial plate into tvCarnum. Any
 * CarTypeEvent that arrives on the EventBus replaces the type text and is kept for the request.
 * commit checks both displayed fields, builds a ModifyCarPost through Common, sends it through a
 * CarInfoLoader created on first use, and finishes the screen on code 0. The delete link reuses
 * the same loader for Common's delete dialog, and the EventBus registration made in onCreate is
 * undone in onDestroy.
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
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.ModifyCarPost;
import com.ixberen.hud.event.CarTypeEvent;
import com.ixberen.hud.http.CarInfoLoader;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.util.Common;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyCarActivity extends BaseActivity {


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
    private PopupKeyboard mPopupKeyboard;
    private CarInfoLoader carInfoLoader;
    private CarDeviceInfo carDeviceInfo;
    /**
     * Stays null until a type event arrives, and is passed to Common.getModifyCarPost as it
     * stands, so it may be null when the type was left unchanged.
     */
    private CarTypeEvent carTypeEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_car);
        ButterKnife.bind(this);
        // Registration must be undone in onDestroy, or the bus keeps a reference to a finished
        // activity.
        EventBus.getDefault().register(this);
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The Intent must carry a Serializable CarDeviceInfo under this key; without it the next
        // line throws a NullPointerException.
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");

        // The plate is header plus end; for example, header "京" and end "A12345" give "京A12345".
        String carNo = carDeviceInfo.getCarInfo().getTypeInfo().getLicensePlateHeader() + carDeviceInfo.getCarInfo().getTypeInfo().getLicensePlateEnd();

        mPopupKeyboard = new PopupKeyboard(this);
        mPopupKeyboard.attach(inputView, this);
        // onChanged keeps tvCarnum in step with the keyboard, so commit validates exactly what was
        // typed; onCompleted only closes the keyboard.
        mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
                tvCarnum.setText(number);
            }

            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                mPopupKeyboard.dismiss(ModifyCarActivity.this);
            }
        });
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);
        // 设置是否在输入过程中实时验证车牌正确性。
        mPopupKeyboard.getController().setSwitchVerify(false);
        // Loads the existing plate into the keyboard input, so editing starts from the current
        // number rather than an empty field.
        mPopupKeyboard.getController().updateNumberLockType(carNo, true);

        // Shows the stored plate and type before any edit, so commit can succeed even if neither
        // is changed.
        tvCarnum.setText(carNo);
        tvCartype.setText(carDeviceInfo.getCarInfo().getTypeInfo().getName2());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarTypeEvent event) {
        // The type is shown as three names joined by slashes, e.g. "A/B/C", and the event is kept
        // so the request can carry the chosen type.
        tvCartype.setText(event.getParent().getName() + "/" + event.getChild().getName() + "/" + event.getChild2().getName());
        carTypeEvent = event;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.rl_carnum, R.id.rl_cartype, R.id.btn_commit, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_carnum:
                // Tapping the plate row toggles the keyboard: if it is open, it closes; if not, an
                // empty plate opens the first field and a non-empty one moves to the next field.
                if (mPopupKeyboard.isShown()) {
                    mPopupKeyboard.dismiss(this);
                } else {
                    if (TextUtils.isEmpty(tvCarnum.getText().toString())) {
                        inputView.performFirstFieldView();
                    } else {
                        inputView.performNextFieldView();
                    }
                }
                break;
            case R.id.rl_cartype:
                startActivity(new Intent(this, CarList1Activity.class));
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.tv_delete:
                // The loader is created on first use and shared with commit, so both actions use
                // one instance tied to getLifeSubject.
                if (carInfoLoader == null) {
                    carInfoLoader = new CarInfoLoader(getLifeSubject());
                }

                Common.showDeleteCarDialog(this, carInfoLoader, carDeviceInfo.getCarInfo().getCarid());
                break;
        }
    }


    private void commit() {
        if (TextUtils.isEmpty(tvCarnum.getText().toString())) {
            ToastUtils.showShort("车牌号不能为空！");
            return;
        }
        // Plates shorter than 7 characters are rejected; a 6-character entry stops here, while 7
        // or 8 characters pass.
        if (tvCarnum.getText().length() < 7) {
            ToastUtils.showShort("车牌号输入不全！");
            return;
        }
        if (TextUtils.isEmpty(tvCartype.getText().toString())) {
            ToastUtils.showShort("未选择车辆类型！");
            return;
        }
        // Builds the request from the displayed text, not from the keyboard, along with the
        // selected event and the original device info.
        ModifyCarPost modifyCarPost = Common.getModifyCarPost(carTypeEvent, carDeviceInfo, tvCarnum.getText().toString(), tvCartype.getText().toString());

        if (carInfoLoader == null) {
            carInfoLoader = new CarInfoLoader(getLifeSubject());
        }
        // Only a response code of 0 shows success and closes the screen; any other code leaves the
        // activity open with nothing shown here.
        carInfoLoader.modifyCar(modifyCarPost).subscribe(new RxSubscriber<Base<String>>(this, "修改车辆中") {
            @Override
            public void onNext(Base<String> stringBase) {
                if (stringBase.code == 0) {
                    ToastUtils.showShort("修改车辆成功");
                    ModifyCarActivity.this.finish();
                }
            }
        });

    }
}
