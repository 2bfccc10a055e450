/** Replacement for com.app.hubert.guide.core.Controller (not served): lays the guide pages one after another over
 *  the activity's content (dimmed, highlighted views left clear, the page layout on top); a tap goes on. */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private final SharedPreferences prefs;
    private FrameLayout layer;
    private int index;

    public Controller(Activity activity, String label, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.pages = pages;
        prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    /** Shows the first page unless this label's guide was shown before. */
    public void show() {
        // This stub keeps one boolean per label, so a guide shows at most once and is marked as
        // shown before its first page appears; the library instead counts shows per label against
        // a configurable limit.
        if (pages.isEmpty() || prefs.getBoolean(label, false)) return;
        prefs.edit().putBoolean(label, true).apply();
        index = 0;
        showPage();
    }

    public boolean isShowing() {
        return layer != null;
    }

    private void showPage() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (layer != null) content.removeView(layer);
        if (index >= pages.size()) {
            layer = null;
            return;
        }
        GuidePage page = pages.get(index);
        layer = new Layer(activity, page);
        if (page.layoutRes != 0) LayoutInflater.from(activity).inflate(page.layoutRes, layer, true);
        layer.setOnClickListener(v -> {
            index++;
            showPage();
        });
        content.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static class Layer extends FrameLayout {
        private final GuidePage page;
        private final Paint clear = new Paint();
        private final int[] at = new int[2], self = new int[2];

        Layer(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            getLocationInWindow(self);
            for (View v : page.highLights) {
                if (v == null) continue;
                v.getLocationInWindow(at);
                canvas.drawRect(at[0] - self[0], at[1] - self[1], at[0] - self[0] + v.getWidth(), at[1] - self[1] + v.getHeight(), clear);
            }
        }
    }
}
