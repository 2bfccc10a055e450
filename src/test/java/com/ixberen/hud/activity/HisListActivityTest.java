/*
 * Walks a bound car's monthly trip history and the trip detail it opens, plus one check on the
 * adapter alone. The screen starts on the current month and refuses later months, as well as
 * earlier ones past a lower limit. Trips are paged through the adapter's load-more module, which
 * the test drives directly while the server fails or not. A tapped row opens HisInfoActivity,
 * whose figures and two route markers are compared with the seeded trip. wheels collects the month
 * picker's NumberPickers from the dialog so the test can set the year and month.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.adapter.HisListAdapter;
import com.ixberen.hud.bean.HisDate;
import com.ixberen.hud.bean.HisInfo;
import com.ixberen.hud.deviceparse.GPSFormat;
import com.ixberen.hud.deviceparse.GpsPoint;
import com.ixberen.hud.http.Garage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 21: the trips of a car by month, within this month and May 2020, with load more; a trip shows its route and figures. */
@RunWith(RobolectricTestRunner.class)
public class HisListActivityTest {
    @After
    public void down() {
        Host.down();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth-first and appends pickers in layout order. The test relies on
     * the year wheel coming before the month wheel.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> found) {
        if (v instanceof NumberPicker) found.add((NumberPicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    @Test
    public void tripsByMonthWithLimitsLoadMoreAndDetail() throws Exception {
        Garage.login();
        int car = Garage.addCar("京H10008");
        int sn = Garage.bind(car, 0);
        Calendar month = Calendar.getInstance();
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        // Trips are seeded twice for the same month start and serial, feeding the paged list
        // checked below.
        Host.server.seedTrips(car, "" + sn, month.getTimeInMillis());
        Host.server.seedTrips(car, "" + sn, month.getTimeInMillis());
        Activity main = Garage.home(1);
        Activity info = Garage.detail(main, "10008", R.id.in_carinfo2);
        assertTrue(Host.tap(info, "历史行程"));
        Activity his = Host.next();
        // The refresh button being shown is taken as the sign that the first load has finished.
        Garage.until(() -> his.findViewById(R.id.btn_refresh) != null && his.findViewById(R.id.btn_refresh).isShown());
        String now = HisDate.getCurrent().getYear_month();
        assertEquals(now, text(his, R.id.tv_date));
        // Moving right from the current month is refused with the maximum-time toast, and the
        // shown date stays the same.
        Garage.click(his, R.id.iv_right);
        assertEquals("所选时间超出最大时间", Host.toast());
        assertEquals(now, text(his, R.id.tv_date));

        Garage.click(his, R.id.iv_left);
        BaseQuickAdapter<?, ?> trips = (BaseQuickAdapter<?, ?>) ((RecyclerView) his.findViewById(R.id.rv_list)).getAdapter();
        // The first page holds five trips.
        Garage.until(() -> trips.getData().size() == 5);
        assertEquals(HisDate.getBefore(HisDate.getCurrent()).getYear_month(), text(his, R.id.tv_date));
        // While the server answers 500, load more ends in Fail. Once the failure is cleared, a
        // retry fetches the sixth trip.
        Host.server.failing = 500;
        trips.getLoadMoreModule().loadMoreToLoading();
        Garage.until(() -> trips.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        Host.server.failing = 0;
        trips.getLoadMoreModule().loadMoreToLoading();
        Garage.until(() -> trips.getData().size() == 6);

        ((RecyclerView) his.findViewById(R.id.rv_list)).scrollToPosition(3);
        Host.idle(100);
        assertTrue(Host.tap(his, "79KM/H"));
        Activity trip = Host.next();
        assertTrue(trip instanceof HisInfoActivity);
        assertEquals("79KM/H", text(trip, R.id.tv_item_max));
        assertEquals("97", text(trip, R.id.tv_item_score));
        assertEquals("20分钟", text(trip, R.id.tv_item_mid_time));
        // The trip's four counters are joined by spaces so one assertion can compare them all.
        assertEquals("1 0 0 2", text(trip, R.id.tv_1) + " " + text(trip, R.id.tv_2) + " " + text(trip, R.id.tv_3) + " " + text(trip, R.id.tv_4));
        AMap route = ((MapView) trip.findViewById(R.id.map)).getMap();
        Garage.until(() -> route.getMapScreenMarkers().size() == 2);
        List<Marker> ends = route.getMapScreenMarkers();
        // Expected marker positions go through the same raw-coordinate conversion as the app. The
        // first marker is the start and the second is the end.
        GpsPoint start = GPSFormat.yuanshi_GpsPoint(120108240, 30177000), end = GPSFormat.yuanshi_GpsPoint(120129000, 30161400);
        assertEquals(start.getLat(), ends.get(0).getPosition().latitude, 1e-9);
        assertEquals(end.getLng(), ends.get(1).getPosition().longitude, 1e-9);

        Garage.click(his, R.id.tv_date);
        List<NumberPicker> picker = wheels(Host.dialog().getWindow().getDecorView(), new ArrayList<>());
        // Year and month are set on the first and second wheels, then confirmed with the dialog's
        // OK button.
        picker.get(0).setValue(2020);
        picker.get(1).setValue(5);
        assertTrue(Host.tap(his, "确定"));
        Garage.until(() -> "2020年05月".equals(text(his, R.id.tv_date)) && his.findViewById(R.id.btn_refresh).isShown());
        // From the lowest allowed month, moving left is refused with the minimum-time toast.
        Garage.click(his, R.id.iv_left);
        assertEquals("所选时间超出最小时间", Host.toast());
        assertEquals("2020年05月", text(his, R.id.tv_date));
    }

    @Test
    public void recycledRowKeepsNothingOfTheTripBefore() {
        HisInfo.PageData.ListData trip = new HisInfo.PageData.ListData();
        // The report is a JSON array holding one JSON string, hence the double escaping. Its
        // MaxSpeed of 79 shows as 79KM/H.
        trip.setReports("[\"{\\\"startTime\\\":1700000000000,\\\"ServerTime\\\":1700001200000,\\\"MaxSpeed\\\":79}\"]");
        trip.setStart("西湖");
        trip.setEnd("灵隐");
        HisListAdapter adapter = new HisListAdapter();
        adapter.setNewInstance(new ArrayList<>(Arrays.asList(trip, new HisInfo.PageData.ListData())));
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(Host.app()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("79KM/H 起：西湖", row.<TextView>getView(R.id.tv_item_max).getText() + " " + row.<TextView>getView(R.id.tv_item_start_address).getText());
        // Binding an empty trip into the same holder must blank the speed and both addresses
        // instead of keeping the first trip's values.
        adapter.onBindViewHolder(row, 1);
        for (int id : new int[]{R.id.tv_item_max, R.id.tv_item_start_address, R.id.tv_item_end_address})
            assertEquals("", row.<TextView>getView(id).getText().toString());
    }
}
