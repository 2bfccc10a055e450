/*
 * Drives the add-car screen from a signed-in home screen that already lists one car. Save is
 * refused in turn for a missing plate, a short plate and a missing type. The plate is then keyed
 * in and a type picked through three nested list screens, and the car is checked on the server. A
 * second test feeds a refused catalogue reply straight into the type bean, and a third edits and
 * then deletes a stored car from its detail screen.
 */
package com.ixberen.hud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixberen.hud.Host;
import com.ixberen.hud.R;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.bean.CarTypeInfo2;
import com.ixberen.hud.http.Garage;
import com.ixberen.hud.util.Common;

import standin.server.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 18: a car is added with the plate keyboard and the three-step type picker, then modified and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddCarActivityTest {
    /**
     * JUnit runs this after every test, failing ones included, so each test starts from a fresh
     * Host.
     */
    @After
    public void down() {
        Host.down();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void keys(Activity a, String keys) {
        // Each character is tapped as its own key on the plate keyboard, and the assert stops at
        // the first key that is not on screen.
        for (char k : keys.toCharArray()) assertTrue(Host.tap(a, String.valueOf(k)));
    }

    private static void itemClick(ExpandableListView list, int position) throws InterruptedException {
        // The list fills asynchronously, so the row is waited for before it is clicked; position
        // is a flat row index that counts group headers and children together.
        Garage.until(() -> list.getChildAt(position) != null);
        list.performItemClick(list.getChildAt(position), position, 0);
        Host.idle(100);
    }

    @Test
    public void plateAndTypeAreCheckedThenTheCarIsSaved() throws Exception {
        String phone = Garage.login();
        // The stored car makes the home screen open with one car, so the new car is second and
        // lands at index 1 of the server's list.
        Garage.addCar("京B20000");
        Activity main = Garage.home(1);
        assertTrue(Host.tap(main, "添加车辆"));
        Activity add = Host.next();
        assertTrue(Host.tap(add, "保存"));
        assertEquals("车牌号不能为空！", Host.toast());
        Garage.click(add, R.id.rl_carnum);
        keys(add, "京A123");
        assertEquals("京A123", text(add, R.id.tv_carnum));
        // "京A123" has only five characters, so save reports an incomplete plate; the two keys
        // after it complete it to 京A12345.
        assertTrue(Host.tap(add, "保存"));
        assertEquals("车牌号输入不全！", Host.toast());
        keys(add, "45");
        assertTrue(Host.tap(add, "确定"));
        assertTrue(Host.tap(add, "保存"));
        assertEquals("未选择车辆类型！", Host.toast());

        Garage.click(add, R.id.rl_cartype);
        Activity brands = Host.next();
        Garage.until(() -> Host.tap(brands, "奥迪"));
        Activity makers = Host.next();
        ExpandableListView groups = makers.findViewById(R.id.expend_list);
        // Row 0 is the first group's header, and clicking it expands that group, so row 1 is then
        // the group's first child, which opens the model list.
        itemClick(groups, 0);
        itemClick(groups, 1);
        Activity models = Host.next();
        assertEquals("奥迪/一汽-大众奥迪/奥迪A4L", text(models, R.id.tv_title));
        assertTrue(Host.tap(models, "2024款 40 TFSI 时尚动感型"));
        // Picking a model closes all three picker screens at once and returns to the add screen.
        assertTrue(models.isFinishing() && makers.isFinishing() && brands.isFinishing());
        assertEquals("奥迪/奥迪A4L/2024款 40 TFSI 时尚动感型", text(add, R.id.tv_cartype));

        assertTrue(Host.tap(add, "保存"));
        // Saving is asynchronous; the wait ends when the server holds the earlier car plus this
        // one.
        Garage.until(() -> Host.server.cars(phone).size() == 2);
        Server.Car car = Host.server.cars(phone).get(1);
        // The server keeps the plate with a middle dot after the region letter, "京A" + "·" +
        // "12345".
        assertEquals("京A·12345", car.number);
        CarInfo.PageData.ListData.TypeInfo type = Common.parse(CarInfo.PageData.ListData.TypeInfo.class, car.type);
        assertEquals("奥迪·奥迪A4L", type.getName());
        assertEquals("2024款 40 TFSI 时尚动感型", type.getFullname().getName4());
        // The label ends in a space and is tapped exactly so; after it the add screen closes and
        // the next screen receives the new car's id as "carid".
        Garage.until(() -> Host.tap(add, "现在绑定 "));
        assertTrue(add.isFinishing());
        assertEquals(car.carid, Host.next().getIntent().getIntExtra("carid", 0));
    }

    @Test
    public void aTypeListTheCatalogueRefusedStaysEmptyOnEveryRead() {
        CarTypeInfo2 refused = new CarTypeInfo2();
        // The message holds a refusal reply with status 205. Each getter is read twice, so a value
        // built on the first read would have to stay null on the second.
        refused.setMsg("{\"status\":205,\"msg\":\"没有信息\"}");
        assertNull(refused.getTypeInfo2());
        assertNull(refused.getTypeInfo2());
        assertNull(refused.getParent());
    }

    @Test
    public void modifiedPlateIsSavedAndDeleteClosesTheCarDetail() throws Exception {
        String phone = Garage.login();
        Garage.addCar("京J10009");
        Activity main = Garage.home(1);
        Activity info = Garage.detail(main, "10009", R.id.in_carinfo1);
        assertTrue(Host.tap(info, "编辑"));
        Activity modify = Host.next();
        assertEquals("京J10009", text(modify, R.id.tv_carnum));
        assertEquals("奥迪/奥迪A4L/2024款", text(modify, R.id.tv_cartype));
        Garage.click(modify, R.id.rl_carnum);
        // Delete drops the last plate character of 京J10009 and key 8 replaces it, so the server
        // should then hold 京J·10008.
        assertTrue(Host.tap(modify, "删除"));
        keys(modify, "8");
        assertTrue(Host.tap(modify, "保存"));
        Garage.until(modify::isFinishing);
        assertEquals("京J·10008", Host.server.cars(phone).get(0).number);
        // The plate end kept inside the car's type JSON must follow the edit, without the region
        // character.
        assertEquals("J10008", Common.parse(CarInfo.PageData.ListData.TypeInfo.class, Host.server.cars(phone).get(0).type).getLicensePlateEnd());

        assertTrue(Host.tap(info, "编辑"));
        Activity again = Host.next();
        assertTrue(Host.tap(again, "删除车辆"));
        // The confirm button's label ends in a space.
        assertTrue(Host.tap(again, "移除 "));
        Garage.until(again::isFinishing);
        // Deleting the car closes the detail screen as well as the edit screen.
        assertTrue(info.isFinishing());
        assertTrue(Host.server.cars(phone).isEmpty());
    }
}
