/*
 * Walks the store setup screens from the launcher's vip button back to WelcomeActivity: brand
 * code, city, layout, custom attributes, store type and store details. Along the way it checks
 * each screen's validation toasts, the values stored in SPUtils and what host.server saves. Views
 * are found by id name on host.top() and tapped, then the test waits for the next activity class
 * on top. List rows are picked by adapter position once their view holder exists; spinners are
 * chosen through the latest ListPopupWindow; grid paging is checked with the up and down buttons.
 * Two shorter tests start DeviceTypeActivity directly with a stored brand code.
 */
package com.bravoza.app.hesiling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.bravoza.app.hesiling.AppHost;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.web.utils.SPUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/** The store setup chain, from the launcher's vip button to the saved store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StoreSetupTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void storeIsSetUpFromTheLauncher() throws Exception {
        host.start(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName()));
        host.tap("btn_vip");
        assertTop(SetIpActivity.class);

        // An unknown code is refused with a toast and the screen stays. A known one moves on and
        // is stored with an S prefix: 8888 becomes S8888.
        this.<TextView>view("et_code").setText("1234");
        assertEquals("品牌码不存在", toastAfterTap("btn_ok"));
        assertTop(SetIpActivity.class);
        this.<TextView>view("et_code").setText("8888");
        host.tap("btn_ok");
        waitForTop(SetCityActivity.class);
        assertEquals("S8888", SPUtils.getData(host.app, "stn", ""));

        // 广东省 / 广州市 / 天河区 / 员村街道
        int[] rows = {2, 0, 1, 1};
        // One row is picked per pager tab, in tab order. After the fourth pick the screen moves
        // on, and the stored cityId is the last level's id.
        for (int tab = 0; tab < 4; tab++) {
            pickRow(cityList(tab), rows[tab]);
        }
        waitForTop(DeviceTypeActivity.class);
        assertEquals("440106002", SPUtils.getData(host.app, "cityId", ""));

        // nine layouts: eight a page, then one
        checkPaging(8, 1);
        // Confirming before a row is picked gives a toast instead of moving on.
        assertEquals("请选择店型", toastAfterTap("btn_ok"));
        pickRow(view("recyclerview"), 0);
        host.tap("btn_ok");
        waitForTop(CustomTypeActivity.class);

        // 门店面积 (大型, 中型) and 所在楼层 (一层): every one must be picked
        LinearLayout attributes = view("lin_sp");
        // The attribute rows arrive from the server, so both are awaited. The two toasts that
        // follow show that a single unpicked spinner still blocks confirming.
        assertTrue(host.runUntil(5000, () -> attributes.getChildCount() == 2));
        assertEquals("请选择条目", toastAfterTap("btn_ok"));
        // Row 1 of the first spinner and row 0 of the second, matching the one store type that the
        // next screen lists.
        choose(attributes.getChildAt(0).findViewById(id("spinner")), 1);
        assertEquals("请选择条目", toastAfterTap("btn_ok"));
        choose(attributes.getChildAt(1).findViewById(id("spinner")), 0);
        host.tap("btn_ok");
        waitForTop(StoreSelectActivity.class);
        // The back label names the screen that led here. It reads 选择屏幕排列方式 when the layout had no
        // attributes.
        assertEquals("选择自定义组合属性", this.<TextView>view("tv_back").getText().toString());

        // only 标准店 is 中型 and 一层
        RecyclerView types = view("recyclerview");
        assertTrue(host.runUntil(5000, () -> types.getAdapter().getItemCount() == 1));
        assertEquals("请选择店型", toastAfterTap("btn_ok"));
        pickRow(types, 0);
        host.tap("btn_ok");
        waitForTop(StoreSetActivity.class);
        assertEquals("标准店", this.<TextView>view("tv_name").getText().toString());

        // Fields are checked in order: screen number, then name, then phone. Each toast appears
        // while the earlier fields are already filled.
        assertEquals("请选择屏幕编号", toastAfterTap("btn_ok"));
        choose(view("spinner"), 2);
        assertEquals("请输入门店名称", toastAfterTap("btn_ok"));
        this.<TextView>view("store_name").setText("天河一店");
        assertEquals("请输入门店管理员手机号码", toastAfterTap("btn_ok"));
        this.<TextView>view("store_number").setText("13800000000");
        host.tap("btn_ok");

        waitForTop(WelcomeActivity.class);
        // The version line now ends with 店型 instead of the 通用 that HomeTest expects.
        assertEquals("版本号：1.0\n  店型", this.<TextView>view("textview_version").getText().toString());
        assertTrue(SPUtils.getData(host.app, "is_sign_vip", false));
        // Exactly one store is saved. It carries the machine code, the chosen type and screen
        // values, the entered name and phone, and the stn and cityId stored earlier.
        assertEquals(1, host.server.stores.saved.size());
        JSONObject store = host.server.stores.saved.get(0);
        assertEquals(AppConfig.getMachineCode(host.app), store.getString("device"));
        assertEquals(2, store.getInt("id"));
        assertEquals(203, store.getInt("index_id"));
        assertEquals("3840x2160", store.getString("spec"));
        assertEquals("天河一店", store.getString("name"));
        assertEquals("13800000000", store.getString("phone"));
        assertEquals("S8888", store.getString("stn"));
        assertEquals("440106002", store.getString("cityId"));
    }

    @Test
    public void layoutWithoutAttributesGoesStraightToStoreTypes() throws Exception {
        // Storing stn lets the test begin at the layout screen. Row 1 is a layout without
        // attributes, so the flow skips the custom screen and the /api/v1/shop body has a null
        // custom field.
        SPUtils.saveData(host.app, "stn", "S8888");
        host.start(new Intent(host.app, DeviceTypeActivity.class));
        RecyclerView layouts = view("recyclerview");
        pickRow(layouts, 1);
        host.tap("btn_ok");
        waitForTop(StoreSelectActivity.class);
        assertEquals("选择屏幕排列方式", this.<TextView>view("tv_back").getText().toString());
        assertTrue(new JSONObject(host.server.received("/api/v1/shop").get(0).bodyText()).isNull("custom"));
        // nine store types: eight a page, then one
        checkPaging(8, 1);

        // The back row returns to the layout screen, not to the attributes screen.
        host.tap("lin_back");
        assertTop(DeviceTypeActivity.class);
    }

    @Test
    public void brandWithoutLayoutsSaysSo() throws Exception {
        // This brand code has no layouts, so the hint text appears and the grid is hidden.
        SPUtils.saveData(host.app, "stn", "S0000");
        host.start(new Intent(host.app, DeviceTypeActivity.class));
        TextView hint = view("tv_hint");
        assertTrue(host.runUntil(5000, () -> "该品牌下没有店型方案".equals(hint.getText().toString())));
        assertEquals(View.GONE, view("recyclerview").getVisibility());
    }

    /** the grid's first page, next page and first page again, with the up and down buttons */
    private void checkPaging(int first, int second) {
        RecyclerView grid = view("recyclerview");
        View up = view("btn_up");
        View down = view("btn_down");
        // With 9 items at 8 a page, the first page shows 8 and the second 1. Up is INVISIBLE, not
        // GONE, on the first page, and down likewise on the last.
        assertTrue(host.runUntil(5000, () -> grid.getAdapter().getItemCount() == first && down.isShown()));
        assertEquals(View.INVISIBLE, up.getVisibility());
        host.tap("btn_down");
        assertTrue(host.runUntil(5000, () -> grid.getAdapter().getItemCount() == second && up.isShown()));
        assertEquals(View.INVISIBLE, down.getVisibility());
        host.tap("btn_up");
        assertTrue(host.runUntil(5000, () -> grid.getAdapter().getItemCount() == first && !up.isShown()));
    }

    private String toastAfterTap(String idName) {
        // Cleared first so a toast from an earlier step cannot be returned.
        ShadowToast.reset();
        assertTrue(host.tap(idName));
        // ButterKnife takes the next click only after the main looper has run
        host.run(100);
        // The wait's result is not checked here; the caller's assertEquals on the returned text
        // decides.
        host.runUntil(5000, () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private RecyclerView cityList(int tab) {
        FragmentActivity activity = (FragmentActivity) host.top();
        // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
        // id>:<position>, so the tab's fragment is found by that tag once it exists.
        String tag = "android:switcher:" + id("viewpager") + ":" + tab;
        assertTrue(host.runUntil(5000, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null));
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView().findViewById(id("city_recyclerview"));
    }

    private void pickRow(RecyclerView list, int position) {
        // The row's view holder exists only after the adapter has its data and the list has laid
        // it out, so it is awaited first.
        assertTrue(host.runUntil(5000, () -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // follow lets the host take up any activity the click started.
        host.follow();
    }

    /** opens the spinner's drop-down (once its list has come) and picks a row */
    private void choose(View spinner, int position) {
        // The click is repeated inside the wait because the drop-down opens only once its list has
        // come. Success needs a showing popup anchored to this spinner, not an older popup.
        assertTrue(host.runUntil(5000, () -> {
            spinner.performClick();
            ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
            return popup != null && popup.isShowing() && popup.getAnchorView() == spinner;
        }));
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
    }

    private void waitForTop(Class<?> clazz) {
        // The wait's result is ignored; assertTop then fails, naming the actual class, if the
        // expected one never came.
        host.runUntil(5000, () -> clazz.isInstance(host.top()));
        assertTop(clazz);
    }

    private void assertTop(Class<?> clazz) {
        // A null top compares as null, so an empty stack fails the assertion rather than throwing
        // NullPointerException.
        assertEquals(clazz, host.top() == null ? null : host.top().getClass());
    }

    private int id(String name) {
        // Looks the id up by name in the app's package. getIdentifier returns 0 for an unknown
        // name.
        return host.app.getResources().getIdentifier(name, "id", host.app.getPackageName());
    }

    private <T extends View> T view(String idName) {
        // The result is cast to whatever type the caller asks for, so a wrong type fails only
        // where the result is used.
        return host.top().findViewById(id(idName));
    }
}
