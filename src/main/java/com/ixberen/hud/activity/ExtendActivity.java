/*
 * Lets the user extend a car device's service period by choosing one of three month counts and
 * paying through either the WeChat or the Alipay SDK. onCreate reads the CarDeviceInfo from the
 * launching intent, binds the views and fills the header. onClick keeps the highlighted option,
 * the field months and the preview date in step, and the commit button routes to wxPay or alipay
 * depending on which check mark is visible. Success arrives either as a Handler message from the
 * Alipay worker thread or as a BaseResp posted on the EventBus, and both paths call saveDeadline
 * and then finish.
 */
package com.ixberen.hud.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.AliPayInfo;
import com.ixberen.hud.bean.CarDeviceInfo;
import com.ixberen.hud.bean.ListCarDeviceInfo;
import com.ixberen.hud.bean.PayResult;
import com.ixberen.hud.bean.WxPayInfo;
import com.ixberen.hud.http.RxSubscriber;
import com.ixberen.hud.http.UserInfoLoader;
import com.ixberen.hud.util.ACacheUtil;
import com.ixberen.hud.util.AppExecutors;
import com.ixberen.hud.util.Common;
import com.ixberen.hud.util.MyTimeUtil;
import com.ixberen.hud.widget.HeaderViewHolder;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExtendActivity extends BaseActivity {

    /**
     * Views assigned directly by the generated ExtendActivity_ViewBinding, which is why they are
     * package-private rather than private.
     */
    @BindView(R.id.iv_car_icon)
    ImageView ivCarIcon;
    @BindView(R.id.tv_carnum)
    TextView tvCarnum;
    @BindView(R.id.tv_cartype)
    TextView tvCartype;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.tv_deadline)
    TextView tvDeadline;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_1_title)
    TextView tv1Title;
    @BindView(R.id.tv_1_price)
    TextView tv1Price;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tv_2_title)
    TextView tv2Title;
    @BindView(R.id.tv_2_price)
    TextView tv2Price;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.tv_3_title)
    TextView tv3Title;
    @BindView(R.id.tv_3_price)
    TextView tv3Price;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.ll_mid)
    LinearLayout llMid;
    @BindView(R.id.carinfo_header)
    RelativeLayout carinfoHeader;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.rl_mid)
    RelativeLayout rlMid;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tv_xie)
    TextView tvXie;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.tv_title4)
    TextView tvTitle4;
    @BindView(R.id.iv_wx_icon)
    ImageView ivWxIcon;
    @BindView(R.id.iv_wx_check)
    ImageView ivWxCheck;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.rl_wx)
    RelativeLayout rlWx;
    @BindView(R.id.iv_line2)
    ImageView ivLine2;
    @BindView(R.id.iv_ali_icon)
    ImageView ivAliIcon;
    @BindView(R.id.iv_ali_check)
    ImageView ivAliCheck;
    @BindView(R.id.tv_ali)
    TextView tvAli;
    @BindView(R.id.rl_ali)
    RelativeLayout rlAli;

    /**
     * Fills the car header views with the device's data; it is built from the bound views, so it
     * only works after binding.
     */
    private HeaderViewHolder viewHolder;
    /**
     * Device being extended, read from the intent extra "CarDeviceInfo"; saveDeadline replaces it
     * with the matching entry from the cached list.
     */
    private CarDeviceInfo carDeviceInfo;

    /**
     * Chosen extension length in months. It starts at 12 to match the first option that init
     * highlights, is sent with both order requests, and is added to the deadline by saveDeadline.
     */
    private int months = 12;
    private UserInfoLoader userInfoLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without it onEventMainThread never receives the
        // WeChat payment result.
        EventBus.getDefault().register(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The starting activity must put the device under the key "CarDeviceInfo".
        carDeviceInfo = (CarDeviceInfo) getIntent().getSerializableExtra("CarDeviceInfo");


        // Must come after ButterKnife.bind, because the header fields are null until then.
        viewHolder = HeaderViewHolder.builder()
                .ivCarIcon(ivCarIcon)
                .tvCarnum(tvCarnum)
                .tvCartype(tvCartype)
                .tvDeadline(tvDeadline)
                .tvSn(tvSn)
                .build();
        userInfoLoader = new UserInfoLoader(getLifeSubject());

        // Runs last because it uses both the bound views and viewHolder.
        init();
    }

    /**
     * Sets the starting state: option one highlighted, the preview date computed for months (12)
     * from the current deadline, and the commit button disabled until the agreement box is ticked.
     */
    private void init() {
        ll1.setSelected(true);
        ll2.setSelected(false);
        ll3.setSelected(false);
        tv1Title.setSelected(true);
        tv1Price.setSelected(true);
        tv2Title.setSelected(false);
        tv2Price.setSelected(false);
        tv3Title.setSelected(false);
        tv3Price.setSelected(false);

        tvTime.setText(MyTimeUtil.getTimeString3(months, carDeviceInfo.getDeviceInfo().getDeadline()));
        btnCommit.setEnabled(false);
        // Unticking the box disables the button again, so a payment can only start while the box
        // is ticked.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> btnCommit.setEnabled(isChecked));

        if (carDeviceInfo == null) {
            return;
        }
        viewHolder.initHeader(carDeviceInfo, ExtendActivity.this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles every bound click. Each option row makes its row and its two text views the only
     * selected ones, stores its month count (12, 36 or 720) and refreshes tvTime from the stored
     * deadline. The two payment rows swap which check mark is visible, and commit later reads that
     * mark as the chosen method.
     */
    @OnClick({R.id.btn_commit, R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.tv_xie, R.id.rl_wx, R.id.rl_ali})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_1:
                ll1.setSelected(true);
                ll2.setSelected(false);
                ll3.setSelected(false);
                tv1Title.setSelected(true);
                tv1Price.setSelected(true);
                tv2Title.setSelected(false);
                tv2Price.setSelected(false);
                tv3Title.setSelected(false);
                tv3Price.setSelected(false);
                // months must change together with the preview, so that the order request matches
                // what the user saw.
                months = 12;
                tvTime.setText(MyTimeUtil.getTimeString3(12, carDeviceInfo.getDeviceInfo().getDeadline()));
                break;
            case R.id.ll_2:
                ll1.setSelected(false);
                ll2.setSelected(true);
                ll3.setSelected(false);
                tv1Title.setSelected(false);
                tv1Price.setSelected(false);
                tv2Title.setSelected(true);
                tv2Price.setSelected(true);
                tv3Title.setSelected(false);
                tv3Price.setSelected(false);
                months = 36;
                tvTime.setText(MyTimeUtil.getTimeString3(36, carDeviceInfo.getDeviceInfo().getDeadline()));
                break;
            case R.id.ll_3:
                ll1.setSelected(false);
                ll2.setSelected(false);
                ll3.setSelected(true);
                tv1Title.setSelected(false);
                tv1Price.setSelected(false);
                tv2Title.setSelected(false);
                tv2Price.setSelected(false);
                tv3Title.setSelected(true);
                tv3Price.setSelected(true);
                months = 720;
                tvTime.setText(MyTimeUtil.getTimeString3(720, carDeviceInfo.getDeviceInfo().getDeadline()));
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.tv_xie:
                Common.showMoneyTips(this);
                break;
            case R.id.rl_wx:
                ivWxCheck.setVisibility(View.VISIBLE);
                ivAliCheck.setVisibility(View.GONE);
                break;
            case R.id.rl_ali:
                ivWxCheck.setVisibility(View.GONE);
                ivAliCheck.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * The visible check mark is the only record of the payment choice, so WeChat is used whenever
     * the Alipay mark is hidden, including when neither mark shows.
     */
    private void commit() {
        if (ivAliCheck.getVisibility() == View.VISIBLE) {
            alipay();
        } else {
            wxPay();
        }
    }

    /**
     * Requests an order for the device id and months, copies the returned fields into a PayReq and
     * hands it to the WeChat API. The payment outcome does not come back here; it arrives later
     * through onEventMainThread.
     */
    private void wxPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        userInfoLoader.getWxOrderInfo(carDeviceInfo.getDeviceInfo().getDeviceid(), months)
                .subscribe(new RxSubscriber<WxPayInfo>(this, "获取支付信息中") {
                    @Override
                    public void onNext(WxPayInfo wxPayInfo) {
                        WxPayInfo.Info info = wxPayInfo.getPayInfo();
                        // Without payment info no request is sent; only a failure toast is shown.
                        if (info != null) {
                            PayReq req = new PayReq();
                            req.appId = info.getAppId();
                            req.partnerId = info.getPartnerId();
                            req.prepayId = info.getPrepayId();
                            req.packageValue = info.getPackageValue();
                            req.nonceStr = info.getNonceStr();
                            req.timeStamp = info.getTimeStamp();
                            req.sign = info.getSign();

                            // Format is "deviceid:months"; for example, device 1001 with the
                            // 36-month option gives "1001:36".
                            req.extData = carDeviceInfo.getDeviceInfo().getDeviceid() + ":" + months;
                            api.sendReq(req);
                        } else {
                            ToastUtils.showShort("获取支付信息失败");
                        }
                    }
                });
    }


    /**
     * Fetches the order data for the device and months, then runs the SDK payment on an
     * AppExecutors thread and passes the result to mHandler so the UI work happens on the main
     * thread.
     */
    private void alipay() {
        userInfoLoader.getOrderInfo(carDeviceInfo.getDeviceInfo().getDeviceid(), months)
                .subscribe(new RxSubscriber<AliPayInfo>(this, "获取支付信息中") {
                    @Override
                    public void onNext(AliPayInfo aliPayInfo) {
                        // The Alipay SDK call blocks, so it runs off the main thread
                        Runnable payRunnable = () -> {
                            PayTask alipay = new PayTask(ExtendActivity.this);
                            Map<String, String> result = alipay.payV2(aliPayInfo.getData(), true);

                            // The result map is wrapped so mHandler can read its resultStatus; the
                            // handler looks only at msg.obj, not at the code or at msg.what.
                            PayResult payResult = new PayResult(result);
                            payResult.setCode(0);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = payResult;
                            mHandler.sendMessage(msg);
                        };
                        Runnable runnable = payRunnable;
                        AppExecutors.getInstance().execute(runnable);
                    }
                });
    }

    /**
     * Bound to the main looper so the toast, the cache write and finish run on the UI thread even
     * though the message is sent from the worker. Any status other than "9000" is dropped without
     * a message, leaving the user on this screen.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = (PayResult) msg.obj;
            String resultInfo = payResult.getResultStatus();

            // resultStatus 9000 means the payment succeeded
            if (TextUtils.equals(resultInfo, "9000")) {
                ToastUtils.showShort("支付成功");
                saveDeadline();
                finish();
            }
        }
    };

    /**
     * Applies the purchased months to the cached device list. It finds the entry whose carid
     * equals the current device's, makes it the current device, replaces its deadline with
     * MyTimeUtil.getTimeString33(months, old deadline) and writes the whole list back. With no
     * cached list nothing is saved; with no matching carid the list is rewritten unchanged.
     */
    private void saveDeadline() {
        List<CarDeviceInfo> list = ACacheUtil.getCarDeviceInfoList(Utils.getApp());
        if (list == null || list.isEmpty()) {
            return;
        }
        for (CarDeviceInfo info : list) {
            if (info.getCarInfo().getCarid() == carDeviceInfo.getCarInfo().getCarid()) {
                // Because of this reassignment the new deadline is computed from the cached
                // entry's deadline, not from the copy passed in the intent.
                carDeviceInfo = info;
                info.getDeviceInfo().setDeadline(MyTimeUtil.getTimeString33(months, carDeviceInfo.getDeviceInfo().getDeadline()));
                break;
            }
        }
        ACacheUtil.setCarDeviceInfoList(this, new ListCarDeviceInfo(list));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives WeChat payment responses on the main thread. A null response, or any errCode other
     * than ERR_OK, is ignored; success repeats the same steps as the Alipay path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseResp resp) {
        if (resp == null || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            return;
        }
        ToastUtils.showShort("支付成功");
        saveDeadline();
        finish();
    }
}
