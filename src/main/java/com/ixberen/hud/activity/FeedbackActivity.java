/*
 * Shows a text box whose commit button trims the text and, if anything is left, sends it as plain
 * text with a subject through a share chooser and closes the screen; the up arrow also closes it.
 */
package com.ixberen.hud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.blankj.utilcode.util.ToastUtils;
import com.ixberen.hud.R;

/**
 * Feedback screen (opened from MyActivity): the typed text is handed to a mail or chat app the
 * user picks, as the server has no feedback call.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActionBar actionBar = getSupportActionBar();
        // The bar is null when the theme has none, so the up arrow is only set up when it exists.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        EditText etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_commit).setOnClickListener(v -> {
            String text = etFeedback.getText().toString().trim();
            // Text of only spaces counts as empty after trim, so a short toast shows and nothing
            // is sent.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showShort("请输入反馈内容");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, "意见反馈").putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "意见反馈"));
            // The screen closes as soon as the chooser starts, whether or not the user then sends.
            finish();
        });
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
