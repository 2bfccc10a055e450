/*
 * Lets the user pick a point on a map page in a WebView and saves it under a title passed in the
 * intent. Intent coordinates, or App.center if both are zero, become the page's initial center.
 * The page calls back through the "myObj" JavaScript bridge with the picked point as JSON, which
 * is parsed, titled, merged into the cached point list and followed by closing the screen.
 */
package com.ixberen.hud.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixberen.hud.App;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.ListPointInfo;
import com.ixberen.hud.bean.PointInfo;
import com.ixberen.hud.util.ACacheUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ListIterator;

public class NewPointActivity extends BaseActivity {
  @BindView(R.id.ib_position)
  ImageView ibPosition;
  @BindView(R.id.web)
  WebView web;
  /**
   * Initial map center and the name given to the saved point; all come from the launching intent.
   */
  private double latitude, longitude;
  private String title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_point);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    title = getIntent().getStringExtra("title");
    latitude = getIntent().getDoubleExtra("latitude", 0);
    longitude = getIntent().getDoubleExtra("longitude", 0);
    // Treats 0,0 as "no coordinates given", so a real point at exactly 0,0 also falls back to
    // App.center.
    if (latitude == 0 && longitude == 0) {
      latitude = App.center.latitude;
      longitude = App.center.longitude;
    }
    init();
  }

  private void init() {
    WebSettings webSettings = web.getSettings();
    webSettings.setDefaultTextEncodingName("utf-8");
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDatabaseEnabled(true);
    // Geolocation needs a database path to store permissions; a private app directory named
    // "database" is used.
    webSettings.setGeolocationEnabled(true);
    webSettings.setGeolocationDatabasePath(
        getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
    webSettings.setDomStorageEnabled(true);
    // The name "myObj" is what page scripts must use to reach setLoc.
    web.addJavascriptInterface(new JavaScriptObject(this), "myObj");
    web.loadUrl("file:///android_asset/map2.html?center=" + latitude + "," + longitude);
  }

  @OnClick(R.id.ib_position)
  public void onClick() {
    // Reloading re-runs the page with the same query string, resetting it to the initial center.
    web.reload();
  }

  /**
   * Inner (non-static) class so it can read title and call finish on the enclosing activity.
   */
  public class JavaScriptObject {
    Context context;

    public JavaScriptObject(Context context) {
      this.context = context;
    }

    @JavascriptInterface
    public void setLoc(String string) {
      // Null or empty payloads are ignored and the screen stays open; malformed JSON makes Gson
      // throw.
      if (!TextUtils.isEmpty(string)) {
        PointInfo info = new Gson().fromJson(string, PointInfo.class);
        // The intent's title replaces any title in the JSON and is the key used to find an
        // existing point.
        info.setTitle(title);
        commit(info);
        ToastUtils.showShort("标记成功");
        finish();
      }
    }
  }

  /**
   * 保存标记的点，同名的点会被替换
   */
  private void commit(PointInfo pointInfo) {
    // Reads the whole cached list, changes it in memory and writes the whole list back after every
    // change.
    ListPointInfo pointInfos = ACacheUtil.getPointInfo(this);
    if (pointInfos.isEmpty()) {
      pointInfos.addData(pointInfo);
      ACacheUtil.setPointInfo(this, pointInfos);
    } else {
      ListIterator<PointInfo> listIterator = pointInfos.getDatas().listIterator();
      boolean isNew = true;
      while (listIterator.hasNext()) {
        PointInfo tempPointInfo = listIterator.next();
        // TextUtils.equals treats two null titles as equal, so untitled points replace each other.
        if (TextUtils.equals(pointInfo.getTitle(), tempPointInfo.getTitle())) {
          // Removal plus append moves the replaced point to the end; break right after, so the
          // iterator is not advanced over the changed list.
          pointInfos.removeData(tempPointInfo);
          pointInfos.addData(pointInfo);
          ACacheUtil.setPointInfo(this, pointInfos);
          isNew = false;
          break;
        }
      }
      if (isNew) {
        pointInfos.addData(pointInfo);
        ACacheUtil.setPointInfo(this, pointInfos);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
