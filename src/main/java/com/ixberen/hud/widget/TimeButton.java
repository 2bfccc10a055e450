/*
 * A button that, when tapped, disables itself and counts down once per second from length (60 s by
 * default), showing the seconds left followed by textAfter, then re-enables showing textBefore. A
 * Timer thread sends a message each second to a Handler, which updates the text and the remaining
 * time. onPause stores the remaining time and the pause moment in the shared App.map under keys
 * suffixed with label, then stops the timer. onResume subtracts the time spent away and resumes or
 * ends the countdown, so buttons with the same label share saved state.
 */
package com.ixberen.hud.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.ixberen.hud.App;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码按钮
 *
 */
public class TimeButton extends AppCompatButton implements View.OnClickListener {
    private long length = 60 * 1000;// 60s
    private String textAfter = "秒后重新获取~";
    private String textBefore = "点击获取验证码~";
    private final String TIME = "time";
    private final String C_TIME = "ctime";

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Milliseconds left. initTimer sets it to length, and each tick lowers it by 1000.
     */
    private long time;
    /**
     * 用于控制handler发送消息
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            TimeButton.this.setText(time / 1000 + textAfter);
            time -= 1000;
            // The text is shown before the decrement. With 60000 ms, ticks show 60 down to 0, then
            // time reaches -1000 and the button re-enables about 60 s after the tap.
            if (time < 0) {
                TimeButton.this.setEnabled(true);
                TimeButton.this.setText(textBefore);
                clearTimer();
            }
        }
    };
    /**
     * Suffix that separates this button's entries in App.map.
     */
    private String label = "default";

    public TimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * 设置init启动定时器
     */
    private void initTimer() {
        time = length;
        // A fresh Timer and TimerTask are needed for every run, because a cancelled Java Timer or
        // TimerTask cannot be scheduled again.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread, so it only sends a message, and the view is
                // changed in handleMessage.
                handler.sendEmptyMessage(0x01);
            }
        };
    }

    /**
     * 清除定时器
     */
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void onClick(View v) {
        initTimer();
        TimeButton.this.setText(time / 1000 + textAfter);
        // Disabling blocks further taps from starting a second timer until the countdown ends.
        TimeButton.this.setEnabled(false);
        // With a delay of 0 the first tick runs at once and repeats the value just shown.
        timer.schedule(timerTask, 0, 1000);
    }

    //暂停的时候，记录时间
    public void onPause() {
        if (App.map == null) {
            App.map = new HashMap<String, Long>(10);
        }
        // If no countdown ever ran, time is 0 and onResume will simply re-enable the button.
        App.map.put(TIME + label, time);
        App.map.put(C_TIME + label, System.currentTimeMillis());
        clearTimer();
    }

    /**
     * 当activity或者fragment中调用之后，需要在他们的生命周期里面调用此方法
     */
    public void onResume() {
        if (App.map == null) {
            return;
        }
        if (App.map.size() <= 0) {
            return;
        }
        if (!App.map.containsKey(TIME + label)) {
            return;
        }
        // Overrun is time away minus time left. Example: paused with 20000 ms left and resumed
        // after 5000 ms gives -15000, so the countdown resumes at 15 s. Resumed after 25000 ms
        // gives 5000, so the button re-enables.
        long overrun = (System.currentTimeMillis() - App.map.get(C_TIME + label) - App.map.get(TIME + label));
        // Only this label's entries are removed; other buttons keep theirs.
        App.map.remove(TIME + label);
        App.map.remove(C_TIME + label);
        if (overrun > 0) {
            TimeButton.this.setEnabled(true);
            TimeButton.this.setText(textBefore);
            return;
        }
        initTimer();
        // A negative overrun is the time still left. An overrun of exactly 0 restarts the
        // countdown at 0, which shows 0 and re-enables on the next tick.
        time = Math.abs(overrun);
        timer.schedule(timerTask, 0, 1000);
        TimeButton.this.setText(time / 1000 + textAfter);
        TimeButton.this.setEnabled(false);
    }

    public TimeButton setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Takes effect on the next tick.
     */
    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        // Also replaces the current text at once, even mid-countdown.
        TimeButton.this.setText(textBefore);
        return this;
    }

    /**
     * Only affects countdowns started after this call; onResume uses the saved time instead.
     */
    public TimeButton setLength(long length) {
        this.length = length;
        return this;
    }
}
