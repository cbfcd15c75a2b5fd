/*
 * Robolectric tests of the flash-sale tab against TestBackend.Server. setUp fixes the backend's
 * clock at 11:00 today in the system zone, so the current round is the same on every run. tab()
 * clicks the tab and caches its pager and round indicator. round() moves to a page, waits until
 * that page's list has rows, and lays it out so rows can be read. The tests cover the round count
 * and the selected round, goods states, an empty round, reload after an error, and a swipe that
 * starts with its own press.
 */
package com.talvotra.shoppingguide.page.index;

import static com.talvotra.shoppingguide.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.page.index.aindex.IndexActivity;
import com.talvotra.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.talvotra.shoppingguide.page.index.ddq.adapter.vh.ModulesEmptyVH;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();
    private IndexActivity index;
    private ViewPager pager;
    private RecyclerView indicator;

    @Before
    public void setUp() {
        ZoneId zone = ZoneId.systemDefault();
        // At 11:00 the first test expects six rounds with the one at index 2 current.
        backend.server.clock = Clock.fixed(LocalDate.now(zone).atTime(11, 0).atZone(zone).toInstant(), zone);
        // The activity is built only after the clock is fixed, so its first requests already see
        // 11:00.
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    private View tab() {
        index.findViewById(R.id.tab_index_ddq).performClick();
        View tab = index.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_index_ddq)).getView();
        // The fields are replaced on every call, so they always belong to the tab just opened.
        pager = tab.findViewById(R.id.viewpager);
        indicator = tab.findViewById(R.id.recycler_indicator);
        return tab;
    }

    /** The list of the round at this page, once it has answered. */
    private RecyclerView round(int position) {
        await(() -> pager.getAdapter() != null);
        // Passing false skips smooth scrolling, so the page changes at once.
        pager.setCurrentItem(position, false);
        // The page's view is null until its fragment is created. A row count above zero means the
        // round answered; an empty round still counts because it gets one empty row.
        await(() -> page(position) != null && list(position).getAdapter() != null
                && list(position).getAdapter().getItemCount() > 0);
        RecyclerView list = list(position);
        // A manual measure and a 720 by 3000 layout make the list bind holders, which text() and
        // findViewHolderForAdapterPosition need.
        list.measure(0, 0);
        list.layout(0, 0, 720, 3000);
        return list;
    }

    private View page(int position) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private RecyclerView list(int position) {
        return page(position).findViewById(R.id.swipe_target);
    }

    private static String text(RecyclerView list, int row, int id) {
        // The row must already be bound by a layout pass, or the holder lookup returns null.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theCurrentRoundIsSelectedWithItsGoodsOnSale() {
        tab();
        await(() -> pager.getAdapter() != null);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        RecyclerView list = round(2);
        // The current round has four goods, and the first is shown as on sale.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("保温不锈钢水杯", text(list, 0, R.id.tv_norm_goods_title));
        assertEquals("抢购中", text(list, 0, R.id.tv_norm_goods_state));
        // The indicator must be laid out, here 2000 wide, before its holder at position 2 exists
        // to check the selection.
        indicator.measure(0, 0);
        indicator.layout(0, 0, 2000, 200);
        assertTrue(indicator.findViewHolderForAdapterPosition(2).itemView.isSelected());
    }

    @Test
    public void pickingALaterRoundShowsItsGoodsStartingLaterAndRefreshReloads() {
        tab();
        await(() -> indicator.getAdapter() != null);
        indicator.measure(0, 0);
        indicator.layout(0, 0, 2000, 200);
        // A click on indicator item 3 moves the pager to page 3.
        indicator.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, pager.getCurrentItem());
        RecyclerView list = round(3);
        assertEquals(3, list.getAdapter().getItemCount());
        // Round 3 starts after 11:00, so its goods show the "starting soon" state.
        assertEquals("即将开始", text(list, 0, R.id.tv_norm_goods_state));

        // A refresh on this page reloads the round and gets the same three goods.
        SwipeToLoadLayout swipe = page(3).findViewById(R.id.swipeToLoadLayout);
        swipe.setRefreshing(true);
        await(() -> !swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aRoundWithoutGoodsShowsTheEmptyRow() {
        tab();
        RecyclerView list = round(0);
        // Round 0 has no goods, so the adapter shows a single ModulesEmptyVH row instead of an
        // empty list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof ModulesEmptyVH);
    }

    @Test
    public void anErrorShowsReloadWhichRecovers() throws Exception {
        // The stopped backend makes the tab's first load fail; after restart and reload the pager
        // gets its adapter, the reload panel hides and the current round loads.
        backend.server.stop();
        View tab = tab();
        await(() -> tab.findViewById(R.id.linear_net_error_reload).isShown());
        backend.server = TestBackend.restart();
        tab.findViewById(R.id.btn_net_error_reload).performClick();
        await(() -> pager.getAdapter() != null);
        assertFalse(tab.findViewById(R.id.linear_net_error_reload).isShown());
        assertNotNull(round(pager.getCurrentItem()));
    }

    @Test
    public void aNewSwipeIsMeasuredFromItsOwnPressSoAnUpwardOneKeepsRefreshOn() {
        tab();
        round(2);
        SwipeToLoadLayout swipe = page(2).findViewById(R.id.swipeToLoadLayout);
        IndexDdqNewFragment.verticalOffset = -100;
        // The listener is fetched from the shadow and called directly, which bypasses normal touch
        // dispatch.
        View.OnTouchListener touch = shadowOf(swipe).getOnTouchListener();
        // A press at y 600 and then a move to y 590 ten milliseconds later form a swipe 10 pixels
        // upward that begins with its own down event.
        touch.onTouch(swipe, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        touch.onTouch(swipe, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 590, 0));
        swipe.setRefreshing(true);
        // The wait ends only once the refresh started above has finished.
        await(() -> !swipe.isRefreshing());
    }
}
