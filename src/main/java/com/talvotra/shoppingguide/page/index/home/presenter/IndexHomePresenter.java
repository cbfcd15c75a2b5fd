/*
 * Builds the home tab from one home/columns response and keeps the login state fresh. loadData
 * parses the response into HomeData, and showHome sets the search hint and float ad on every load.
 * showHome builds the column pager only once, and the columns it stores drive handleUrl and
 * loadCategoryGrid, which find nothing before that. refreshState fetches the sign and unread state
 * when logged in. startRefresh and stopRefresh repeat it every minute through a self-reposting
 * task on the main looper.
 */
package com.talvotra.shoppingguide.page.index.home.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvotra.shoppingguide.model.db.Goods_Search_Hot_New;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.index.home.HomePickNewFragment;
import com.talvotra.shoppingguide.page.index.home.HomeWebColumnFragment;
import com.talvotra.shoppingguide.page.index.home.IndexHomeView;
import com.talvotra.shoppingguide.ui.fragment.base.BaseFragment;
import com.talvotra.shoppingguide.util.common.LoginChecker;
import com.talvotra.shoppingguide.util.network.IntentRouter;
import com.talvotra.shoppingguide.util.stat.event.base.StatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: its columns (picks at page 0, then the web columns) as tabs over the pager, the hot
 * search words, the float ad, and, when logged in, the sign state and the unread-message dot.
 */
public class IndexHomePresenter {
    /**
     * One minute in milliseconds; it is both the first delay and the gap between state refreshes.
     */
    private static final long STATE_REFRESH_MS = 60_000;
    /** The hot search words; the last with assign 1 fills the search hint. */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final IndexHomeView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run refreshes and then posts itself again, so a single post keeps it going until
     * removeCallbacks stops it.
     */
    private final Runnable stateRefresher = new Runnable() {
        @Override
        public void run() {
            refreshState();
            handler.postDelayed(this, STATE_REFRESH_MS);
        }
    };
    /**
     * Starts empty, so handleUrl and loadCategoryGrid find nothing before the first load.
     */
    private List<Column> columns = new ArrayList<>();
    private Goods_Search_Hot_New searchHot;

    static class Column {
        String id;
        String name;
        String type;
        String url;
    }

    /**
     * Gson fills these fields by their names, so the names must match the keys in the response
     * data.
     */
    static class HomeData {
        List<Column> columns;
        List<Goods_Search_Hot_New> hot;
        String float_ad;
    }

    public IndexHomePresenter(IndexHomeView view) {
        this.view = view;
    }

    private Activity activity() {
        return view.getHostActivity();
    }

    public void loadData() {
        ApiClientFactory.shop().fetchJson(ApiClientFactory.fields(activity(), "home/columns"))
                .compose(ApiClientFactory.onMain())
                .filter(result -> view.getErrorReloadBase() != null)
                .subscribe(result -> showHome(new Gson().fromJson(result.getData(), HomeData.class)), throwable -> {
                    if (view.getErrorReloadBase() != null) {
                        view.getErrorReloadBase().setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showHome(HomeData data) {
        view.getErrorReloadBase().setVisibility(View.GONE);
        hotSearchList = data.hot;
        searchHot = null;
        // The last word with assign 1 wins; with none, the hint falls back to the default search
        // string.
        for (Goods_Search_Hot_New hot : hotSearchList) {
            if (hot.getAssign() == 1) {
                searchHot = hot;
            }
        }
        view.getSearchRecommend().setText(searchHot == null ? activity().getString(R.string.search_hint)
                : searchHot.getName());
        ImageLoader.loadRoundImage(data.float_ad, view.getFloatContentView(), 8);
        // Columns are built only once; later loads refresh the hot words and the ad but keep the
        // first column list.
        if (view.getViewPager().getAdapter() != null) {
            return;
        }
        columns = data.columns;
        view.getViewPager().setAdapter(new FragmentPagerAdapter(view.asFragment().getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Column column = columns.get(position);
                // Type pick gives a native picks page with its id; every other type gives a web
                // page on the column URL.
                return "pick".equals(column.type) ? HomePickNewFragment.newInstance(column.name, column.id, position, "")
                        : HomeWebColumnFragment.newInstance(column.name, column.url, position);
            }

            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return columns.get(position).name;
            }
        });
        view.getTabLayout().setViewPager(view.getViewPager());
    }

    public void initData() {
        refreshState();
    }

    public void initListeners() {
        view.getErrorReloadBase().findViewById(R.id.btn_net_error_reload).setOnClickListener(v -> loadData());
        view.getFloatCloseView().setOnClickListener(v -> view.getLinearFloatBase().setVisibility(View.GONE));
    }

    public void initViews() {
        view.getErrorReloadBase().setVisibility(View.GONE);
        view.getMsgPointView().setVisibility(View.GONE);
    }

    /** Signed today or not, and the dot while there are unread messages; logged out: not signed, no dot. */
    public void refreshState() {
        if (!LoginChecker.isLogin(activity())) {
            // Logged out needs no request: the tab shows not signed and no dot.
            showState(false, 0);
            return;
        }
        // The data must be an object with a boolean signed and an int unread; a failed request
        // only prints its trace and leaves the shown state as it was.
        ApiClientFactory.shop().fetchJson(ApiClientFactory.fields(activity(), "user/state"))
                .compose(ApiClientFactory.onMain())
                .subscribe(result -> {
                    JsonObject state = result.getData().getAsJsonObject();
                    showState(state.get("signed").getAsBoolean(), state.get("unread").getAsInt());
                }, Throwable::printStackTrace);
    }

    private void showState(boolean signed, int unread) {
        view.getSignLayout().setVisibility(signed ? View.VISIBLE : View.GONE);
        view.getNotSignBase().setVisibility(signed ? View.GONE : View.VISIBLE);
        // For example, 3 unread shows the dot and 0 hides it.
        view.getMsgPointView().setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    /** While the tab shows, the state is refreshed every minute. */
    public void startRefresh() {
        // Removing first stops a second start from running two chains; the first refresh comes a
        // minute later, not at once.
        handler.removeCallbacks(stateRefresher);
        handler.postDelayed(stateRefresher, STATE_REFRESH_MS);
    }

    public void stopRefresh() {
        handler.removeCallbacks(stateRefresher);
    }

    /** A push URL that names a column (its id) opens that column. */
    public void handleUrl(String url) {
        String id = Uri.parse(url).getQueryParameter("id");
        for (int i = 0; i < columns.size(); i++) {
            // Matches the id query value against each column; no id or no match leaves the page
            // unchanged, and several matches end on the last one.
            if (columns.get(i).id.equals(id)) {
                view.getViewPager().setCurrentItem(i, false);
            }
        }
    }

    public BaseFragment getFragment(int position) {
        // This is FragmentPagerAdapter's tag for a page, so the lookup finds a page only after the
        // adapter has created it and returns null otherwise.
        return (BaseFragment) view.asFragment().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + view.getViewPager().getId() + ":" + position);
    }

    /** The category panel lists the columns. */
    public void loadCategoryGrid() {
        // Names keep column order, so a grid position equals a pager position.
        List<String> names = new ArrayList<>();
        for (Column column : columns) {
            names.add(column.name);
        }
        view.getCategoryGrid().setAdapter(new ArrayAdapter<>(activity(), R.layout.item_index_home_category, names));
    }

    public void toSearch() {
        // searchHot is null when no hot word has assign 1.
        IntentRouter.start(activity(), "intent_search_from_normal_start",
                StatHelper.getEventRoute(false, "", "home"), searchHot);
    }
}
