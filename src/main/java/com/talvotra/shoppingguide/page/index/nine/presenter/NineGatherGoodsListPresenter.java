/*
 * Loads and shows the goods of one 9.9 tag from a "nine/list" request. The tag is fixed at
 * construction: it is either read from the host activity's "intent_tag" extra or passed in
 * directly. initData must run before loadData, because it creates the adapter that each answer
 * fills. Each load replaces the whole list; there is no paging.
 */
package com.talvotra.shoppingguide.page.index.nine.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.index.nine.NineGatherGoodsListView;
import com.talvotra.shoppingguide.ui.adapter.NormGoodsAdapter;
import com.talvotra.shoppingguide.ui.widget.FloatButton;

/**
 * The goods of a 9.9 tag: a gather (the tag the screen is opened with) or a category page.
 */
public class NineGatherGoodsListPresenter implements INineGatherGoodsListPresenter {
    private final NineGatherGoodsListView view;
    private final String tag;
    /**
     * Created in initData and null until then.
     */
    private NormGoodsAdapter adapter;

    public NineGatherGoodsListPresenter(NineGatherGoodsListView view) {
        // IndexNineNewPresenter writes this extra when a gather is opened. A missing extra leaves
        // tag null.
        this(view, view.getHostActivity().getIntent().getStringExtra("intent_tag"));
    }

    public NineGatherGoodsListPresenter(NineGatherGoodsListView view, String tag) {
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void initData() {
        adapter = new NormGoodsAdapter(view.getHostActivity());
        view.getGoodsListRecycler().setLayoutManager(new LinearLayoutManager(view.getHostActivity()));
        view.getGoodsListRecycler().setAdapter(adapter);
        // The count is passed as a lambda that reads the adapter each time it runs, so it follows
        // every later setNewData.
        FloatButton.attach(view.getGoodsListRecycler(), view.getFloatBtn(), view.getFloatBtnNumCurrent(),
                view.getFloatBtnNumTotal(), view.getFloatBtnToTop(), () -> adapter.getData().size());
        // The reload button retries as a first load, so the loading panel shows.
        view.getErrorReloadButton().setOnClickListener(v -> loadData(70002));
    }

    @Override
    public void loadData(int loadType) {
        view.getErrorReloadView().setVisibility(View.GONE);
        view.getLoadingView().setVisibility(loadType == 70002 ? View.VISIBLE : View.GONE);
        ApiClientFactory.shop().fetchGoodsList(ApiClientFactory.fields(view.getHostActivity(), "nine/list", "tag", tag))
                .compose(ApiClientFactory.onMain())
                .filter(result -> view.getGoodsListRecycler() != null)
                .subscribe(result -> {
                    view.getLoadingView().setVisibility(View.GONE);
                    view.getSwipeToLoadLayout().setRefreshing(false);
                    // The empty layout is set only once an answer has come. An empty result shows
                    // it, but the wait before the first answer does not.
                    adapter.setEmptyView(View.inflate(view.getHostActivity(), R.layout.layout_list_empty, null));
                    adapter.setNewData(result.getData());
                }, throwable -> {
                    if (view.getGoodsListRecycler() != null) {
                        view.getLoadingView().setVisibility(View.GONE);
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        view.getErrorReloadView().setVisibility(View.VISIBLE);
                    }
                });
    }
}
