/*
 * Robolectric tests that drive the index screen's nine tab and the gather goods list screen
 * against the TestBackend server rule, whose data fixes every count and title asserted here. The
 * helpers wait rather than assert. tab() opens the tab, stores its ViewPager in the pager field
 * and waits for an adapter. goods() waits for a list to hold an exact row count, and gather()
 * starts the list screen with a tag and a title. Only tab() sets pager, so a test must call it
 * before reading pager.
 */
package com.talvotra.shoppingguide.page.index;

import static com.talvotra.shoppingguide.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.page.index.aindex.IndexActivity;
import com.talvotra.shoppingguide.page.index.nine.NineGatherGoodsListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NineTest {
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();
    private ActivityController<IndexActivity> controller;
    /**
     * Stays null in any test that never calls tab().
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        // setup() carries the activity through create, start and resume, so every test starts on a
        // visible index screen.
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
    }

    private View tab() {
        // The click has to come first: the lookup that follows finds the tab's fragment by the
        // decimal string of the tab's view id.
        controller.get().findViewById(R.id.tab_index_nine).performClick();
        View tab = controller.get().getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.tab_index_nine)).getView();
        pager = tab.findViewById(R.id.viewpager);
        // Callers read the pager's count and titles right after this returns, so the wait must
        // cover the adapter being set.
        await(() -> pager.getAdapter() != null);
        return tab;
    }

    /**
     * Looks up the swipe_target list under root and waits until its row count is exactly count,
     * not at least count, so a list of 7 never satisfies a wait for 6.
     */
    private static RecyclerView goods(View root, int count) {
        RecyclerView list = root.findViewById(R.id.swipe_target);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    private NineGatherGoodsListActivity gather(String tag, String title) {
        // The list screen reads the gather's tag and title from these two extras, and the tests
        // then expect the title in tv_goods_list_title.
        Intent intent = new Intent().putExtra("intent_tag", tag).putExtra("intent_title", title);
        return Robolectric.buildActivity(NineGatherGoodsListActivity.class, intent).setup().get();
    }

    @Test
    public void theTabShowsCategoriesAsTabsWithTheirGoodsAndTheGathersOnTop() {
        View tab = tab();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("美食", pager.getAdapter().getPageTitle(1));
        RecyclerView gathers = tab.findViewById(R.id.recycler_nine_new_top_navigation);
        assertEquals(3, gathers.getAdapter().getItemCount());
        // instantiateItem(pager, 0) is used to reach the first category's fragment, whose list
        // must then reach six goods.
        goods(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView(), 6);

        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition finds no holder to click.
        gathers.measure(0, 0);
        gathers.layout(0, 0, 1000, 300);
        gathers.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Under Robolectric a started activity is only recorded, so the intent is read back here
        // rather than a new screen being run.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NineGatherGoodsListActivity.class.getName(), next.getComponent().getClassName());
        // Position 1 is the second gather, so its tag g2 and title are expected in the extras.
        assertEquals("g2", next.getStringExtra("intent_tag"));
        assertEquals("超值爆款", next.getStringExtra("intent_title"));
    }

    @Test
    public void aGatherListsItsGoodsUnderItsTitleAndRefreshReloads() {
        NineGatherGoodsListActivity list = gather("g1", "9.9包邮");
        assertEquals("9.9包邮", ((TextView) list.findViewById(R.id.tv_goods_list_title)).getText().toString());
        goods(list.getWindow().getDecorView(), 4);
        SwipeToLoadLayout swipe = list.findViewById(R.id.swipeToLoadLayout);
        // setRefreshing(true) calls the layout's refresh listener, and the wait ends once the
        // screen sets refreshing back to false.
        swipe.setRefreshing(true);
        await(() -> !swipe.isRefreshing());
        // Exactly four goods again means the reload replaced the rows instead of appending a
        // second four.
        goods(list.getWindow().getDecorView(), 4);
        list.findViewById(R.id.linear_left_back).performClick();
        // The back button should finish the screen, which isFinishing reports.
        assertTrue(list.isFinishing());
    }

    @Test
    public void anEmptyGatherShowsTheEmptyStateAndAFailedListTheErrorPanelWhoseReloadLoadsTheGoods() throws Exception {
        NineGatherGoodsListActivity empty = gather("g3", "新品预告");
        // With no goods, the adapter's one row is its empty view, hence a count of 1.
        RecyclerView list = goods(empty.getWindow().getDecorView(), 1);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1000);
        // The row's itemView is cast straight to TextView because the adapter uses the given empty
        // view itself as the row.
        assertEquals(empty.getString(R.string.load_status_empty),
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // With the server stopped, the next screen's load fails and its network error panel should
        // appear.
        backend.server.stop();
        NineGatherGoodsListActivity offline = gather("g1", "9.9包邮");
        await(() -> offline.findViewById(R.id.linear_net_error_reload).isShown());
        // backend.server is swapped for a restarted server before the reload click, so the retry
        // reaches a live backend.
        backend.server = TestBackend.restart();
        offline.findViewById(R.id.btn_net_error_reload).performClick();
        goods(offline.getWindow().getDecorView(), 4);
        assertFalse(offline.findViewById(R.id.linear_net_error_reload).isShown());
    }

    @Test
    public void aPushNamingACategoryOpensItsPage() {
        // tab() must run first so that pager is set for the check below.
        tab();
        IntentDataBean push = new IntentDataBean();
        // The tag query parameter c3 names the category at pager position 2.
        push.setUrl("http://any.host/nine?tag=c3");
        // newIntent hands the push intent to the running activity, as a second launch would.
        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", push));
        assertEquals(2, pager.getCurrentItem());
    }
}
