/*
 * Robolectric tests of the favourites tab against TestBackend.Server. setUp opens IndexActivity
 * and clicks the favourites tab while logged out. loggedIn() logs in, drives pause and resume, and
 * waits until seven favourites are listed. The tests cover opening login only once, manage mode
 * with the invalid and all checkboxes and deletion, opening a row's detail screen, the position
 * float button, error and reload, and the login form's own checks.
 */
package com.talvotra.shoppingguide.page.index;

import static com.talvotra.shoppingguide.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.goods.NormGoodsBean;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.page.detail.GoodsDetailActivity;
import com.talvotra.shoppingguide.page.favorite.adapter.CollectGoodsAdapter;
import com.talvotra.shoppingguide.page.index.aindex.IndexActivity;
import com.talvotra.shoppingguide.page.personal.login.UserLoginActivity;
import com.talvotra.shoppingguide.util.common.LoginChecker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();
    /**
     * The controller is kept, not just the activity, so tests can drive pause and resume.
     */
    private ActivityController<IndexActivity> index;

    @Before
    public void setUp() {
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        // The tab is shown before any login, so every test starts from the logged-out state that
        // the first test checks.
        index.get().findViewById(R.id.tab_index_collect).performClick();
    }

    /** Logs in as the app does, then comes back to the favourites tab. */
    private CollectGoodsAdapter loggedIn() {
        TestBackend.login();
        // Pause then resume replays the path by which the tab reacts to coming back, now with a
        // login in place.
        index.pause().resume();
        CollectGoodsAdapter adapter = adapter();
        // Seven is the number of favourites the test backend holds for the logged-in user.
        await(() -> adapter.getData().size() == 7);
        return adapter;
    }

    private View find(int id) {
        // Fragments are tagged with the string form of their tab view's id.
        return index.get().getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_index_collect))
                .getView().findViewById(id);
    }

    private CollectGoodsAdapter adapter() {
        return (CollectGoodsAdapter) ((RecyclerView) find(R.id.swipe_target)).getAdapter();
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Ids are collected in adapter order, so the list comparisons below also check order.
        for (NormGoodsBean goods : adapter().getData()) ids.add(goods.getId());
        return ids;
    }

    @Test
    public void loggedOutTheTabOpensLoginOnceAndShowsItsPanel() {
        // The login screen was already started by setUp's click on the tab.
        Intent next = shadowOf(index.get()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(find(R.id.linear_not_login).isShown());
        // A second resume while still logged out starts no activity, so login is opened only once.
        index.pause().resume();
        assertNull(shadowOf(index.get()).getNextStartedActivity());
    }

    @Test
    public void afterLoginManageInvalidDeleteRemovesExactlyTheInvalidOnes() {
        CollectGoodsAdapter adapter = loggedIn();
        find(R.id.linear_collect_manage).performClick();
        // Of the seven favourites, four are invalid.
        assertEquals("4", ((TextView) find(R.id.tv_collect_invalid_num)).getText().toString());
        assertEquals("7", ((TextView) find(R.id.tv_collect_all_num)).getText().toString());
        // Choosing "invalid" ticks only the invalid box; the all box stays clear because valid
        // goods are not selected.
        find(R.id.linear_invalid_base).performClick();
        assertTrue(((CheckBox) find(R.id.checkbox_collect_invalid)).isChecked());
        assertFalse(((CheckBox) find(R.id.checkbox_collect_all)).isChecked());
        find(R.id.linear_collect_delete).performClick();
        // Deleting the four invalid ones leaves the three valid goods, 1001 to 1003, in that
        // order.
        await(() -> adapter.getData().size() == 3);
        assertEquals(List.of("1001", "1002", "1003"), ids());

        ((SwipeToLoadLayout) find(R.id.swipeToLoadLayout)).setRefreshing(true);
        // A refresh fetches from the backend again and gets the same three back, so the deletion
        // reached the backend and not only the adapter.
        await(() -> !((SwipeToLoadLayout) find(R.id.swipeToLoadLayout)).isRefreshing());
        assertEquals(List.of("1001", "1002", "1003"), ids());
    }

    @Test
    public void allSelectsAndUnselectsAndDeleteWithNoneSelectedOnlySaysSo() {
        CollectGoodsAdapter adapter = loggedIn();
        find(R.id.linear_collect_manage).performClick();
        // Selecting all also ticks the invalid box, since all favourites include the invalid ones;
        // a second click clears the selection.
        find(R.id.linear_all_base).performClick();
        assertTrue(((CheckBox) find(R.id.checkbox_collect_all)).isChecked());
        assertTrue(((CheckBox) find(R.id.checkbox_collect_invalid)).isChecked());
        find(R.id.linear_all_base).performClick();
        assertFalse(((CheckBox) find(R.id.checkbox_collect_all)).isChecked());
        // With nothing selected, delete only shows the "none selected" toast and the seven rows
        // stay.
        find(R.id.linear_collect_delete).performClick();
        assertEquals(index.get().getString(R.string.collect_delete_none), ShadowToast.getTextOfLatestToast());
        assertEquals(7, adapter.getData().size());
        // Pressing manage again leaves manage mode, which hides the delete bar.
        find(R.id.linear_collect_manage).performClick();
        assertFalse(find(R.id.linear_collect_delete).isShown());
    }

    @Test
    public void aRowOpensDetailAndAnErrorShowsReloadWhichRecovers() {
        CollectGoodsAdapter adapter = loggedIn();
        RecyclerView recycler = (RecyclerView) find(R.id.swipe_target);
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(index.get()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // Scrolling to adapter position 6 shows "7" of "7", so the float button counts rows from
        // 1.
        recycler.scrollToPosition(6);
        await(() -> "7".contentEquals(((TextView) find(R.id.tv_float_btn_num_current)).getText()));
        assertTrue(find(R.id.relative_float_btn).isShown());
        assertEquals("7", ((TextView) find(R.id.tv_float_btn_num_total)).getText().toString());
        // The to-top button scrolls back and the float button hides again.
        find(R.id.linear_float_btn_to_top).performClick();
        await(() -> !find(R.id.relative_float_btn).isShown());

        // The property is read again for the refresh, so pointing it at port 1 on loopback makes
        // that request fail; the live value is put back before reload.
        String live = System.getProperty("shop.api.url");
        System.setProperty("shop.api.url", "http://127.0.0.1:1/");
        ((SwipeToLoadLayout) find(R.id.swipeToLoadLayout)).setRefreshing(true);
        await(() -> find(R.id.linear_net_error_reload).isShown());
        System.setProperty("shop.api.url", live);
        // Clearing the data first means the wait for seven rows can only pass once reload has
        // filled the list again.
        adapter.setNewData(null);
        find(R.id.btn_net_error_reload).performClick();
        await(() -> adapter.getData().size() == 7);
        assertTrue(find(R.id.swipe_target).isShown());
    }

    @Test
    public void loginRefusesAnEmptyPhoneBeforeAnyRequestAndShowsTheBackendsRefusal() {
        // An empty phone number is refused with a toast before any request is made.
        TestBackend.login("", "1234");
        assertEquals(index.get().getString(R.string.login_phone_empty), ShadowToast.getTextOfLatestToast());
        // With a wrong code, the backend's refusal message appears as a toast, the login screen
        // stays open and the user is still logged out.
        UserLoginActivity refused = TestBackend.login("13800000001", "0000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertFalse(LoginChecker.isLogin(refused));
    }
}
