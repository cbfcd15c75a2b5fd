/*
 * Drives the 9.9 tab from one "nine/home" request: the answer's gathers fill a horizontal list in
 * the top navigation, and its categories become pager pages with a tab bar. loadData sends the
 * request and handles the loading and error panels, show fills both lists, and refresh reloads the
 * home data and asks the page on screen to reload its goods. jumpToPage selects a category page or
 * opens a gather by the URL's tag. A URL that arrives before the categories are known is held in
 * pendingUrl and replayed by show.
 */
package com.talvotra.shoppingguide.page.index.nine.presenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_view.imageview.ImageLoader;
import com.google.gson.Gson;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.index.nine.IndexNineNewView;
import com.talvotra.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.talvotra.shoppingguide.page.index.nine.NineGoodsPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The 9.9 tab: the gathers in the top navigation (each opens its goods list) and one page per
 * category under the tab bar.
 */
public class IndexNineNewPresenter {
    private final IndexNineNewView view;
    /**
     * Made with the presenter and reused across loads: show attaches it to the top navigation once
     * and replaces its data on each answer.
     */
    private final BaseQuickAdapter<Tag, BaseViewHolder> gathers =
            new BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.item_nine_gather, null) {
                @Override
                protected void convert(BaseViewHolder helper, Tag item) {
                    helper.setText(R.id.tv_nine_gather_title, item.title);
                    ImageLoader.loadRoundImage(item.image, helper.getView(R.id.img_nine_gather), 8);
                }
            };
    /**
     * The categories behind the pager. The list is empty until the first answer, and jumpToPage
     * treats empty as not loaded yet.
     */
    private List<Tag> cats = new ArrayList<>();
    /**
     * A jump URL waiting for the first categories; null when none is waiting.
     */
    private String pendingUrl;

    /**
     * One entry of either list in the answer. tag is what requests and URLs match on, title labels
     * a gather, name labels a category page, and image is the gather's picture.
     */
    static class Tag {
        String tag;
        String title;
        String name;
        String image;
    }

    /**
     * The shape of the nine/home answer's data, as parsed by Gson.
     */
    static class NineData {
        List<Tag> gathers;
        List<Tag> cats;
    }

    public IndexNineNewPresenter(IndexNineNewView view) {
        this.view = view;
        // The position is looked up in the adapter's current data, so after a reload a click opens
        // whichever entry now sits at that place.
        gathers.setOnItemClickListener((adapter, v, position) -> openGather(gathers.getData().get(position)));
    }

    private void openGather(Tag gather) {
        // The tag and title go as extras; NineGatherGoodsListPresenter's one-argument constructor
        // reads the tag back from "intent_tag".
        view.getHostActivity().startActivity(new Intent(view.getHostActivity(), NineGatherGoodsListActivity.class)
                .putExtra("intent_tag", gather.tag).putExtra("intent_title", gather.title));
    }

    /** 70002: first load, with the loading panel; 70001: refresh. An answer after the view is gone is dropped. */
    public void loadData(int loadType) {
        // The reload button is set again on every load and always retries as a first load, so the
        // loading panel shows again.
        view.getErrorReloadButton().setOnClickListener(v -> loadData(70002));
        view.getErrorReloadView().setVisibility(View.GONE);
        // Only a first load shows the panel; a refresh keeps it hidden, and the swipe layout is
        // stopped when the answer comes.
        view.getLoadingView().setVisibility(loadType == 70002 ? View.VISIBLE : View.GONE);
        ApiClientFactory.shop().fetchJson(ApiClientFactory.fields(view.getHostActivity(), "nine/home"))
                .compose(ApiClientFactory.onMain())
                .filter(result -> view.getLoadingView() != null)
                .subscribe(result -> show(new Gson().fromJson(result.getData(), NineData.class)), throwable -> {
                    // Same check as the filter: an error that arrives after the view is gone
                    // changes nothing.
                    if (view.getLoadingView() == null) {
                        return;
                    }
                    view.getLoadingView().setVisibility(View.GONE);
                    view.getSwipeToLoadLayout().setRefreshing(false);
                    view.getErrorReloadView().setVisibility(View.VISIBLE);
                });
    }

    private void show(NineData data) {
        view.getLoadingView().setVisibility(View.GONE);
        view.getSwipeToLoadLayout().setRefreshing(false);
        // The first answer sets up the horizontal list. Later answers only replace its data.
        if (view.getTopNavigationRecycler().getAdapter() == null) {
            view.getTopNavigationRecycler().setLayoutManager(
                    new LinearLayoutManager(view.getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
            view.getTopNavigationRecycler().setAdapter(gathers);
        }
        gathers.setNewData(data.gathers);
        // Categories are taken only from the first answer. Once the pager has an adapter, later
        // answers leave cats and the pages unchanged, so a refresh does not rebuild the pages.
        if (view.getViewPager().getAdapter() == null) {
            cats = data.cats;
            view.getViewPager().setAdapter(new FragmentPagerAdapter(view.getPagerFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Each page is built for its category's tag. FragmentPagerAdapter calls this
                    // only for pages it has not already made.
                    return NineGoodsPageFragment.newInstance(cats.get(position).tag);
                }

                @Override
                public int getCount() {
                    return cats.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return cats.get(position).name;
                }
            });
            view.getTabLayout().setViewPager(view.getViewPager());
        }
        // Replays a jump that was asked for before the categories arrived. jumpToPage clears
        // pendingUrl once cats is no longer empty, so the jump runs once.
        if (pendingUrl != null) {
            jumpToPage(pendingUrl);
        }
    }

    /** Reloads the navigation and the goods of the page shown. */
    public void refresh() {
        loadData(70001);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position, so this finds the page on screen. The result is null
        // if that page has not been made yet.
        Fragment page = view.getPagerFragmentManager().findFragmentByTag(
                "android:switcher:" + view.getViewPager().getId() + ":" + view.getViewPager().getCurrentItem());
        if (page != null) {
            ((NineGoodsPageFragment) page).refresh();
        }
    }

    /** A URL naming a category (its tag) shows that page; one naming a gather opens its list. */
    public void jumpToPage(String url) {
        // tag is null when the URL has no tag parameter; then neither loop matches, because
        // equals(null) is false.
        String tag = Uri.parse(url).getQueryParameter("tag");
        // With no categories yet, the URL is kept for show to replay; otherwise any waiting URL is
        // dropped. For example, a jump made at launch before nine/home answers is stored here,
        // then run by show once the lists are filled.
        pendingUrl = cats.isEmpty() ? url : null;
        // The loop does not stop at a match; every category with this tag is selected in turn.
        for (int i = 0; i < cats.size(); i++) {
            if (cats.get(i).tag.equals(tag)) {
                view.getViewPager().setCurrentItem(i);
            }
        }
        // A tag can match both a category and a gather. In that case the page is selected and the
        // gather's list is opened as well.
        for (Tag gather : gathers.getData()) {
            if (gather.tag.equals(tag)) {
                openGather(gather);
            }
        }
    }
}
