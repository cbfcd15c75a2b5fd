/*
 * Robolectric tests for the ranking screen: its category tabs, the first tab's ranked goods with a
 * combined top row, clicks that open goods details, exposure tracking, the empty state, and retry
 * after an error. page() selects a tab and waits for its SnapUpListFragment view. It then waits
 * until the list has data or shows the empty or error text, so it returns for any of the three
 * outcomes. openedGoodsId() reads the goods id from the intent that the latest click started.
 */
package com.talvotra.shoppingguide.page.rank;

import static com.talvotra.shoppingguide.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.IntentKeys;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.model.SnapUpListMultiItemPhp;
import com.talvotra.shoppingguide.page.detail.GoodsDetailActivity;
import com.talvotra.shoppingguide.page.rank.adapter.SnapUpListMultiAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();
    private SnapUpActivity activity;

    @Before
    public void setUp() {
        // setup() carries the activity through create, start and resume before each test.
        activity = Robolectric.buildActivity(SnapUpActivity.class).setup().get();
    }

    /** The page of the given tab once its list has answered. */
    private View page(int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager_snap_up);
        // The pager has no pages to select until its adapter is set, so this wait comes before
        // setCurrentItem.
        await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(tab);
        await(() -> ((SnapUpListFragment) pager.getAdapter().instantiateItem(pager, tab)).getView() != null);
        View page = ((SnapUpListFragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        // swipe_target is checked first because list(page) reads it. The three outcomes let the
        // success, empty and error tests share this helper.
        await(() -> page.findViewById(R.id.swipe_target) != null
                && (list(page).getData().size() > 0 || text(page, R.string.load_status_empty).isShown()
                || text(page, R.string.load_status_error).isShown()));
        return page;
    }

    private static SnapUpListMultiAdapter list(View page) {
        return (SnapUpListMultiAdapter) ((RecyclerView) page.findViewById(R.id.swipe_target)).getAdapter();
    }

    private static View text(View page, int text) {
        return TestBackend.viewWithText(page, text);
    }

    private String openedGoodsId() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets an IntentGoodsDetailBean under IntentKeys.BEAN, and its id is
        // that of the clicked goods.
        return ((IntentGoodsDetailBean) next.getSerializableExtra(IntentKeys.BEAN)).getId();
    }

    @Test
    public void categoriesAreTabsAndTheFirstIsRankedBySales() {
        View page = page(0);
        ViewPager pager = activity.findViewById(R.id.viewpager_snap_up);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        SnapUpListMultiAdapter adapter = list(page);
        // Row 0 bundles the leading goods (1027, then 1013) into one top entry. From row 1 on,
        // each row holds one goods, starting with 1012.
        assertEquals(18, adapter.getData().size());
        SnapUpListMultiItemPhp top = adapter.getData().get(0);
        assertEquals("1027", top.getRankTopSnap().getData().get(0).getId());
        assertEquals("1013", top.getRankTopSnap().getData().get(1).getId());
        assertEquals("1012", adapter.getData().get(1).getRankListSnap().getId());

        RecyclerView recycler = page.findViewById(R.id.swipe_target);
        // Exact specs give the list a size of 720 by 4000, so rows 0 and 1 are laid out and their
        // holders exist to be clicked.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative_rank_1_base).performClick();
        assertEquals("1027", openedGoodsId());
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linear_snap_up_item_base).performClick();
        assertEquals("1012", openedGoodsId());

        // A 10-pixel scroll is enough to run the exposure check, after which the cache must
        // contain both 17 and 8.
        recycler.scrollBy(0, 10);
        assertTrue(activity.getExposureCache().contains(17));
        assertTrue(activity.getExposureCache().contains(8));
    }

    @Test
    public void fewGoodsFillOnlyTheTopThreeAndNoneShowTheEmptyState() {
        SnapUpListMultiAdapter five = list(page(5));
        // Tab 5 yields one row: a top entry that holds only two goods.
        assertEquals(1, five.getData().size());
        assertEquals(2, five.getData().get(0).getRankTopSnap().getData().size());
        // Tab 6 has no goods and shows the empty text instead of rows.
        assertTrue(text(page(6), R.string.load_status_empty).isShown());
    }

    @Test
    public void anErrorShowsRetryAndRetryLoadsAgain() {
        // The current address is read first so it can be put back after the app is pointed at a
        // dead one.
        String live = System.getProperty("shop.api.url");
        ViewPager pager = activity.findViewById(R.id.viewpager_snap_up);
        // The pager must already exist when the URL changes, so the load for tab 3 is made against
        // the dead address.
        await(() -> pager.getAdapter() != null);
        // Port 1 on the loopback address is expected to refuse connections, so the tab 3 load
        // fails.
        System.setProperty("shop.api.url", "http://127.0.0.1:1/");
        View page = page(3);
        View retry = text(page, R.string.load_status_error);
        assertTrue(retry.isShown());
        // The address is restored before the retry click so the reload reaches the backend.
        System.setProperty("shop.api.url", live);
        // The adapter is captured before the click so the wait watches the same list.
        SnapUpListMultiAdapter adapter = list(page);
        retry.performClick();
        await(() -> adapter.getData().size() > 0);
        assertTrue(!retry.isShown());
    }
}
