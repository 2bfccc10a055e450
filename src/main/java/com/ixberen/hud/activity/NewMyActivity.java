/*
 * Shows the app's version name and, on request, a privacy dialog whose message holds clickable
 * links. The dialog is built fresh on each request but is not rebuilt while one is already on
 * screen.
 */
package com.ixberen.hud.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.blankj.utilcode.util.AppUtils;
import com.ixberen.hud.R;
import com.ixberen.hud.util.Common;

public class NewMyActivity extends BaseActivity {

  @BindView(R.id.tv_version)
  TextView tvVersion;
  private UIAlertDialog uiAlertDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_my);
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setHomeButtonEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // Version name is read from the installed package at runtime, so it matches the build.
    tvVersion.setText("Version " + AppUtils.getAppVersionName());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Public with a single View parameter, the signature Android requires for a method named in a
   * layout onClick attribute.
   */
  public void yinsi(View view) {
    showPrivacyStatement();
  }

  private void showPrivacyStatement() {
    // Skips rebuilding while a dialog is visible, so repeated taps never stack two dialogs.
    if (uiAlertDialog != null && uiAlertDialog.isShowing()) {
      return;
    }
    // The neutral "同意" button has an empty listener; the message is Common.msg turned into
    // clickable HTML.
    uiAlertDialog =
        new UIAlertDialog.DividerIOSBuilder(this).setTitle("隐私保护指引").setTitleTextSize(20f)
            .setTitleTextColor(Color.BLACK)
            .setNeutralButtonTextColor(ContextCompat.getColor(this, R.color.ne_color1))
            .setMessage(Common.getClickableHtml(Common.msg))
            .setNeutralButton("同意", (dialogInterface, i) -> {
            }).create();
    // Without LinkMovementMethod the clickable spans in the message draw as links but ignore taps.
    uiAlertDialog.getMessage().setMovementMethod(LinkMovementMethod.getInstance());
    uiAlertDialog.show();
  }
}
