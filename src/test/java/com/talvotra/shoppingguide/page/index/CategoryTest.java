/*
 * Robolectric tests of the index screen's category tab, run against the TestBackend.Server rule
 * that serves home and category data. Each test opens IndexActivity and waits for the home tab's
 * three hot words before it clicks the category tab. It then polls with await until the level-one
 * pager has six pages. The tests cover tab and pager staying in step, a level-two click leading to
 * search, the tab strip's weight with and without images, reload after a stopped backend, and
 * closing the screen while requests are still held: no Rx errors, no HTTP_ERROR logs, and null
 * static fields in the tab fragments.
 */
package com.talvotra.shoppingguide.page.index;

import static com.talvotra.shoppingguide.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.google.gson.JsonElement;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.page.index.aindex.IndexActivity;
import com.talvotra.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.talvotra.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.talvotra.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.talvotra.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.talvotra.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.talvotra.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.talvotra.shoppingguide.page.search.SearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();
    private IndexActivity index;
    /**
     * Set only as a side effect of tabs(), so a test must call tabs() before it reads pager.
     */
    private ViewPager pager;

    /** The category tab, opened once the home tab has its hot words (when the backend runs). */
    private View tab(boolean backendUp) {
        // hotSearchList is static and outlives a test, so it is replaced first; otherwise a list
        // left by an earlier test could already hold three entries and the await below would pass
        // at once.
        IndexHomePresenter.hotSearchList = new java.util.ArrayList<>();
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // With backendUp false the condition is true at once, so a stopped backend does not leave
        // this wait polling for words that never come.
        await(() -> !backendUp || IndexHomePresenter.hotSearchList.size() == 3);
        index.findViewById(R.id.tab_index_category).performClick();
        // Each tab's fragment is tagged with the string form of its tab view's id.
        return index.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_index_category)).getView();
    }

    /** The tabs once the categories have loaded. */
    private ViewGroup tabs(View tab) {
        // The pager is looked up again on every poll because it may only appear once the
        // categories arrive; six is the number of level-one categories the test backend serves.
        await(() -> (pager = tab.findViewById(R.id.vertical_viewpager_category_level1)) != null
                && pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        // The tab layout's first child holds one child view per tab, so its child count equals the
        // page count.
        return (ViewGroup) ((ViewGroup) tab.findViewById(R.id.tab_layout_category_level1)).getChildAt(0);
    }

    private float weight(View tab) {
        // The weight is read from the tab strip's LinearLayout params. The tests below expect 0.3
        // when categories have images and 0.25 when they do not.
        return ((LinearLayout.LayoutParams) tab.findViewById(R.id.tab_layout_category_level1).getLayoutParams()).weight;
    }

    @Test
    public void levelOneCategoriesAreTabsAndPickingOrPagingMovesTheOther() {
        View tab = tab(true);
        ViewGroup tabs = tabs(tab);
        assertEquals(6, tabs.getChildCount());
        assertEquals(0.3f, weight(tab), 0.001f);
        // Clicking tab 2 must move the pager to page 2, and the next lines check the other way
        // round: paging to 4 checks tab 4 and unchecks tab 2.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(4);
        assertTrue(((Checkable) tabs.getChildAt(4)).isChecked());
        assertFalse(((Checkable) tabs.getChildAt(2)).isChecked());
    }

    @Test
    public void aLevelTwoClickSearchesItsGoods() {
        tabs(tab(true));
        pager.setCurrentItem(2);
        // The adapter hands back the fragment it holds for page 2, and the test expects that
        // fragment's root view to be the RecyclerView itself.
        RecyclerView grid = (RecyclerView) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        // Robolectric runs no layout pass on its own; measuring and laying out at 600 by 600 makes
        // the grid bind its holders so that position 0 exists.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 600);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        // The search screen opens with the clicked level-two name already in the keyword field.
        assertEquals("耳机", ((EditText) search.findViewById(R.id.edt_search_keyword)).getText().toString());
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView results = search.findViewById(R.id.recycler_search_result);
        await(() -> results.getAdapter().getItemCount() == 1);
    }

    @Test
    public void withoutImagesTheSplitIs25To75AndWithoutAHotWordTheSearchBarSaysSearch() {
        // Removing every category's image field is what moves the split to 25 to 75.
        for (JsonElement category : backend.server.categories) {
            category.getAsJsonObject().remove("image");
        }
        // Setting assign to 0 on the second hot word leaves no assigned hot word, so the search
        // bar falls back to its default text.
        backend.server.home.getAsJsonArray("hot").get(1).getAsJsonObject().addProperty("assign", 0);
        View tab = tab(true);
        tabs(tab);
        assertEquals(0.25f, weight(tab), 0.001f);
        assertEquals("搜索", ((TextView) tab.findViewById(R.id.tv_search_keyword)).getText().toString());
    }

    @Test
    public void aStoppedBackendGivesTheReloadPanelAndReloadRecovers() throws Exception {
        // Stopping before the tab opens makes its first category load fail; tab(false) skips the
        // hot-word wait, which could not pass with no backend.
        backend.server.stop();
        View tab = tab(false);
        await(() -> tab.findViewById(R.id.linear_net_error_reload).isShown());
        // The restarted server is stored back in the rule, so later steps and backend.server point
        // at the running instance.
        backend.server = TestBackend.restart();
        tab.findViewById(R.id.btn_net_error_reload).performClick();
        // tabs() only returns once six pages arrive, which shows the reload fetched the
        // categories.
        tabs(tab);
        assertFalse(tab.findViewById(R.id.linear_net_error_reload).isShown());
    }

    @Test
    public void closingTheIndexScreenDropsTheTabsAnswersOnTheirWayAndLetsGoOfTheirViews() throws Exception {
        IndexHomePresenter.hotSearchList = new java.util.ArrayList<>();
        // The controller is kept, unlike in tab(), so the lifecycle can be driven to destroy.
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        await(() -> IndexHomePresenter.hotSearchList.size() == 3);
        // The handlers are installed only after the hot words loaded, so the home tab's request
        // runs normally. From here on, I/O work is queued on held and does not run, and Rx errors
        // are collected instead of being thrown.
        TestScheduler held = new TestScheduler();
        java.util.List<Throwable> crashes = new java.util.ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Each click opens a tab whose request is now queued on the held scheduler.
        for (int tab : new int[] {R.id.tab_index_ddq, R.id.tab_index_nine, R.id.tab_index_category}) {
            controller.get().findViewById(tab).performClick();
        }
        // The screen is destroyed before the queued requests are released, so their answers arrive
        // after the fragments are gone.
        controller.pause().stop().destroy();
        // triggerActions runs the queued requests, and idling the main looper delivers anything
        // they post back to the main thread.
        held.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset happens before the asserts, so a failing assert cannot leave the handlers
        // installed for later tests.
        RxJavaPlugins.reset();
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("shoppingguide").stream().noneMatch(log -> log.msg.contains("HTTP_ERROR")));
        // After destroy, every static reference-typed field of these fragment classes must be
        // null. Primitive fields are skipped because get(null) boxes them and they can never be
        // null.
        for (Class<?> type : new Class<?>[] {IndexHomeNewFragment.class, IndexDdqNewFragment.class,
                IndexNineNewFragment.class, IndexCategoryPro2Fg.class, BaseChildFragment.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    assertNull(type.getSimpleName() + "." + field.getName(), field.get(null));
                }
            }
        }
    }
}
