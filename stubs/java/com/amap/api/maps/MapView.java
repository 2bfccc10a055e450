// Plain stand-in for AMap's MapView (a native map renderer that cannot run here): a light plain view drawing the
// AMap state (circles, lines, markers as dots, my location); a drag moves the camera, a tap on a dot clicks its marker.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private AMap map;
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    // The location source resumes with the view: my location is sent again.
    public void onResume() {
        if (map != null) map.locate();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        if (map != null) map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (map == null) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(e.getX() - lastX, e.getY() - lastY) < 16) return true;
                dragging = true;
                map.drag(e.getX() - lastX, e.getY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) map.dragEnd();
                else map.tap(e.getX(), e.getY());
                break;
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }
}
