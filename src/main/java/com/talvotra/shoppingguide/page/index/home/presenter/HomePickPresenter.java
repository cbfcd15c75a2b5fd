/*
 * Loads today's picks into a two-column grid and keeps the float counter in step with it.
 * loadPickData sets up the adapter, float button and reload button on its first call, and fetches
 * on every call. updateVisiblePosition redraws the counter, and release clears pending requests.
 * handlePushUrl opens a goods detail from the id in a URL.
 */
package com.talvotra.shoppingguide.page.index.home.presenter;

import android.net.Uri;
import android.view.View;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.index.home.HomePickView;
import com.talvotra.shoppingguide.ui.adapter.NormGoodsAdapter;
import com.talvotra.shoppingguide.ui.widget.FloatButton;
import com.talvotra.shoppingguide.util.router.GoodsDetailRouter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Today's picks in the two-column grid, the float counter (position / total, back to top) and the
 * goods that a push URL names.
 */
public class HomePickPresenter {
    /** The last push URL for the picks page. */
    public static String pushUrl = "";
    private final HomePickView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private NormGoodsAdapter adapter;

    public HomePickPresenter(HomePickView view) {
        this.view = view;
    }

    /**
     * The error panel is looked up next to the swipe layout, not through the view interface.
     */
    private View errorPanel() {
        return ((View) view.getSwipeLayout().getParent()).findViewById(R.id.linear_net_error_reload);
    }

    public void loadPickData() {
        // Setup happens only once, so pull-to-refresh and reload just fetch again.
        if (adapter == null) {
            adapter = new NormGoodsAdapter(view.getHostActivity());
            adapter.setEmptyView(View.inflate(view.getHostActivity(), R.layout.layout_list_empty, null));
            view.getRecycler().setAdapter(adapter);
            FloatButton.attach(view.getRecycler(), view.getFloatBase(), view.getFloatNumCurrent(),
                    view.getFloatNumTotal(), view.getFloatToTopBase(), () -> adapter.getData().size());
            errorPanel().findViewById(R.id.btn_net_error_reload).setOnClickListener(v -> loadPickData());
        }
        disposables.add(ApiClientFactory.shop().fetchGoodsList(ApiClientFactory.fields(view.getHostActivity(), "home/picks"))
                .compose(ApiClientFactory.onMain())
                .subscribe(result -> {
                    view.getSwipeLayout().setRefreshing(false);
                    errorPanel().setVisibility(View.GONE);
                    adapter.setNewData(result.getData());
                }, throwable -> {
                    view.getSwipeLayout().setRefreshing(false);
                    errorPanel().setVisibility(View.VISIBLE);
                }));
    }

    /** The float counter: position / total. */
    public void updateVisiblePosition(int position) {
        FloatButton.show(view.getRecycler(), view.getFloatBase(), view.getFloatNumCurrent(), view.getFloatNumTotal(),
                position, adapter == null ? 0 : adapter.getData().size());
    }

    /** A push URL naming goods (its id) opens their detail. */
    public void handlePushUrl(String url) {
        // For example, a URL ending in ?id=42 opens the detail of goods 42; a URL without an id
        // does nothing.
        String id = Uri.parse(url).getQueryParameter("id");
        if (id != null) {
            IntentGoodsDetailBean bean = new IntentGoodsDetailBean();
            bean.setId(id);
            GoodsDetailRouter.open(view.getHostActivity(), bean);
        }
    }

    public void release() {
        // clear disposes pending requests but leaves the container usable, so a later loadPickData
        // still works.
        disposables.clear();
    }
}
