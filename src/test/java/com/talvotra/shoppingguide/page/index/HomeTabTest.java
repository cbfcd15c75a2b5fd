/*
 * Robolectric tests of the home tab's column pager against TestBackend.Server. launch() builds
 * IndexActivity through a controller and waits for the column adapter. page() switches pages
 * without animation and waits until that page's fragment has a view. The tests cover column titles
 * with the picks page first and the hot-word hint, the hint fallback, the category panel with back
 * handling, a web column's load error and reload, and a push intent that selects a column.
 */
package com.talvotra.shoppingguide.page.index;

import static com.talvotra.shoppingguide.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.IntentDataBean;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.page.index.aindex.IndexActivity;
import com.talvotra.shoppingguide.page.index.home.HomePickNewFragment;
import com.talvotra.shoppingguide.page.index.home.HomeWebColumnFragment;
import com.talvotra.shoppingguide.page.index.home.view.ExtendedWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();
    /**
     * The controller is kept so a later test can deliver a new intent to the running activity.
     */
    private ActivityController<IndexActivity> controller;
    private IndexActivity index;
    private ViewPager pager;

    private void launch() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        index = controller.get();
        pager = index.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
    }

    private View page(int position) {
        pager.setCurrentItem(position, false);
        // The fragment's view is null until the fragment is created, so the wait checks both the
        // fragment and its view.
        await(() -> pager.getAdapter().instantiateItem(pager, position) != null
                && ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView() != null);
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void columnsAreTabsWithThePicksFirstAndTheAssignedHotWordAsHint() {
        launch();
        // The backend serves four columns; page 0 is the picks fragment, and the second column's
        // title is "家居日用".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("家居日用", pager.getAdapter().getPageTitle(1));
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof HomePickNewFragment);
        RecyclerView picks = page(0).findViewById(R.id.swipe_target);
        // The picks list holds 12 rows once loaded, and a refresh reloads the same 12.
        await(() -> picks.getAdapter() != null && picks.getAdapter().getItemCount() == 12);
        assertEquals("耳机", ((TextView) index.findViewById(R.id.tv_index_home_search_recommend)).getText().toString());

        ((SwipeToLoadLayout) page(0).findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        await(() -> !((SwipeToLoadLayout) page(0).findViewById(R.id.swipeToLoadLayout)).isRefreshing());
        assertEquals(12, picks.getAdapter().getItemCount());
    }

    @Test
    public void withoutAnAssignedHotWordTheHintFallsBack() {
        // With assign 0 on the second hot word, no hot word is assigned and the hint shows the
        // search_hint string.
        backend.server.home.getAsJsonArray("hot").get(1).getAsJsonObject().addProperty("assign", 0);
        launch();
        assertEquals(index.getString(R.string.search_hint),
                ((TextView) index.findViewById(R.id.tv_index_home_search_recommend)).getText().toString());
    }

    @Test
    public void theCategoryPanelSwitchesColumnsAndBackClosesItFirst() {
        launch();
        View panel = index.findViewById(R.id.index_home_category_pop_base);
        // The panel's grid lists the same four columns as the pager, and picking item 2 moves the
        // pager to page 2.
        index.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        assertTrue(panel.isShown());
        GridView grid = index.findViewById(R.id.index_home_grid_pop_category);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertEquals(2, pager.getCurrentItem());
        // The panel is expected hidden only after the main looper advances one second, so its
        // closing is not immediate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(panel.isShown());

        index.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        // With the panel open, back closes the panel and keeps the activity; the next back
        // finishes it.
        index.onBackPressed();
        assertFalse(index.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(panel.isShown());
        index.onBackPressed();
        assertTrue(index.isFinishing());
    }

    @Test
    public void aWebColumnShowsItsPageAndALoadErrorShowsReloadWhichRetries() throws Exception {
        launch();
        // The backend stops after launch, so the column list has loaded but column 1's own load
        // fails.
        backend.server.stop();
        View column = page(1);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof HomeWebColumnFragment);
        await(() -> column.findViewById(R.id.linear_net_error_reload).isShown());
        backend.server = TestBackend.restart();
        column.findViewById(R.id.btn_net_error_reload).performClick();
        ExtendedWebView web = column.findViewById(R.id.swipe_target);
        // The shadow records the last loadDataWithBaseURL call; its HTML must hold the column
        // heading and a goods title.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>家居日用</h1>"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("保温不锈钢水杯"));
        assertFalse(column.findViewById(R.id.linear_net_error_reload).isShown());
    }

    @Test
    public void aPushOfTypeSixWithAColumnUrlOpensThatColumn() {
        launch();
        IntentDataBean push = new IntentDataBean();
        push.setType(6);
        push.setUrl("http://any.host/column?id=3");
        Intent intent = new Intent(index, IndexActivity.class).putExtra("INTENT_FROM_TYPE", "push")
                .putExtra("intentBean", push);
        // newIntent hands the push to the already running activity, which must switch the pager to
        // page 2 without being rebuilt.
        controller.newIntent(intent);
        assertEquals(2, pager.getCurrentItem());
    }
}
