// Plain stand-in for AMap's map (a native map engine that cannot run here): keeps camera, markers, circles and lines, calls listeners on the main looper.
// My location is system property "amap.location" ("lat,lng", default 39.9087,116.3975), sent after setMyLocationEnabled(true), MapView.onResume, locate().
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<PolylineOptions> polylines = new CopyOnWriteArrayList<>();
    private volatile CameraPosition camera;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private volatile boolean myLocationEnabled;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(MapView view) {
        this.view = view;
        camera = new CameraPosition(standInLocation(), 10);
    }

    /**
     * The type is ignored and the same plain background is always drawn, whereas AMap switches the
     * rendered map style.
     */
    public void setMapType(int type) {
    }

    /**
     * No traffic layer is drawn whatever the flag is, unlike AMap's live traffic overlay.
     */
    public void setTrafficEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics(); // the screen's size while the view is not laid out yet
        CameraPosition p = update.apply(camera, view.getWidth() > 0 ? view.getWidth() : dm.widthPixels, view.getHeight() > 0 ? view.getHeight() : dm.heightPixels);
        if (p.equals(camera)) return;
        camera = p;
        view.postInvalidate();
        main.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(p);
                cameraChangeListener.onCameraChangeFinish(p);
            }
        });
    }

    /**
     * The camera jumps at once, just as moveCamera does, whereas AMap moves the camera gradually;
     * the listener gets a single change followed by a finish.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.postInvalidate();
        if (enabled) locate();
    }

    public void locate() {
        main.post(() -> {
            if (!myLocationEnabled) return;
            LatLng at = standInLocation();
            myLocation = new Location("amap");
            myLocation.setLatitude(at.latitude);
            myLocation.setLongitude(at.longitude);
            myLocation.setTime(System.currentTimeMillis());
            int type = myLocationStyle.getMyLocationType();
            if (type >= 1 && type <= 4) moveCamera(CameraUpdateFactory.changeLatLng(at));
            view.postInvalidate();
            if (myLocationListener != null) myLocationListener.onMyLocationChange(myLocation);
        });
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers, view);
        markers.add(m);
        view.postInvalidate();
        return m;
    }

    public Circle addCircle(CircleOptions options) {
        Circle c = new Circle(options, circles, view);
        circles.add(c);
        view.postInvalidate();
        return c;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.postInvalidate();
    }

    /**
     * Every added marker is returned, including those off screen, whereas AMap gives only the
     * markers inside the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    // What a tap on the marker's dot does.
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    static LatLng standInLocation() {
        String[] v = System.getProperty("amap.location", "39.9087,116.3975").split(",");
        return new LatLng(Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()));
    }

    // Web Mercator world coordinates, 0..1 on both axes.
    static double[] world(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360, 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)};
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private float[] toScreen(LatLng p) {
        double[] w = world(p), c = world(camera.target);
        return new float[]{(float) ((w[0] - c[0]) * scale() + view.getWidth() / 2f), (float) ((w[1] - c[1]) * scale() + view.getHeight() / 2f)};
    }

    void drag(float dx, float dy) {
        double[] c = world(camera.target);
        camera = new CameraPosition(fromWorld(c[0] - dx / scale(), c[1] - dy / scale()), camera.zoom);
        view.invalidate();
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    void dragEnd() {
        if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
    }

    void tap(float x, float y) {
        for (Marker m : markers) {
            float[] p = toScreen(m.getPosition());
            if (Math.hypot(p[0] - x, p[1] - y) < 40) {
                clickMarker(m);
                return;
            }
        }
    }

    void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        double metresPerPixel = 40075016.7 * Math.cos(Math.toRadians(camera.target.latitude)) / scale();
        for (Circle c : circles) {
            float[] o = toScreen(c.getCenter());
            paint.setColor(c.getFillColor());
            canvas.drawCircle(o[0], o[1], (float) (c.getRadius() / metresPerPixel), paint);
        }
        paint.setColor(0xFF3A7BFF);
        for (PolylineOptions line : polylines) {
            paint.setStrokeWidth(line.getWidth());
            float[] a = null;
            for (LatLng p : line.getPoints()) {
                float[] b = toScreen(p);
                if (a != null) canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                a = b;
            }
        }
        paint.setColor(0xFFE5484D);
        for (Marker m : markers) {
            float[] o = toScreen(m.getPosition());
            canvas.drawCircle(o[0], o[1], 12, paint);
        }
        if (myLocationEnabled && myLocation != null) {
            float[] o = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(o[0], o[1], 10, paint);
        }
    }
}
