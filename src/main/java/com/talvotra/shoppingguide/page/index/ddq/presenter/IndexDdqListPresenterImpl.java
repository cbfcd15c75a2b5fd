/*
 * Drives one round's goods list. prepareList creates the adapter and wires scrolling, the
 * back-to-top button and the reload button. It must run before loadGoodsList, whose success hands
 * the result to that adapter. loadGoodsList fetches the round's goods and switches between the
 * loading panel, pull-to-refresh and the error panel, dropping answers that arrive after the
 * list's view is gone. Scrolling feeds updatePosition, which shows the float counter against the
 * adapter's goods count.
 */
package com.talvotra.shoppingguide.page.index.ddq.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.index.ddq.IndexDdqNewListView;
import com.talvotra.shoppingguide.page.index.ddq.adapter.DdqGoodsAdapter;
import com.talvotra.shoppingguide.ui.widget.FloatButton;

/**
 * The goods of one round, with pull-to-refresh, the error panel and the float button.
 */
public class IndexDdqListPresenterImpl implements IndexDdqListPresenter {
    private final IndexDdqNewListView view;
    private DdqGoodsAdapter adapter;

    public IndexDdqListPresenterImpl(IndexDdqNewListView view) {
        this.view = view;
    }

    @Override
    public void prepareList() {
        adapter = new DdqGoodsAdapter(view.getHostActivity());
        view.getRecyclerView().setAdapter(adapter);
        view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The last visible index plus one gives a count that starts at 1: when index 9 is
                // the last visible row, the counter shows 10.
                updatePosition(view.getLayoutManager().findLastVisibleItemPosition() + 1);
            }
        });
        view.getFloatToTopLayout().setOnClickListener(v -> {
            view.getRecyclerView().scrollToPosition(0);
            // Expanding the app bar as well brings the header back, not only the top of the list.
            view.getAppBarLayout().setExpanded(true);
        });
        // A reload uses the first-load type, so the loading panel shows while the request runs.
        view.getNetErrorReloadButton().setOnClickListener(v -> loadGoodsList(70004));
    }

    /** An answer that arrives after the page's view is gone is dropped. */
    @Override
    public void loadGoodsList(int loadType) {
        view.getNetErrorLayout().setVisibility(View.GONE);
        // Only the first-load type 70004 shows the loading panel; on a refresh the pull-to-refresh
        // indicator is the only sign of work.
        view.getLoadingLayout().setVisibility(loadType == 70004 ? View.VISIBLE : View.GONE);
        ApiClientFactory.shop().fetchDdqList(ApiClientFactory.fields(view.getHostActivity(), "ddq/list",
                "round", view.getRoundBean().getRound()))
                .compose(ApiClientFactory.onMain())
                .filter(result -> view.getRecyclerView() != null)
                .subscribe(result -> {
                    view.getLoadingLayout().setVisibility(View.GONE);
                    view.getSwipeLayout().setRefreshing(false);
                    adapter.setData(result.getData());
                }, throwable -> {
                    if (view.getRecyclerView() == null) {
                        return;
                    }
                    view.getLoadingLayout().setVisibility(View.GONE);
                    view.getSwipeLayout().setRefreshing(false);
                    view.getNetErrorLayout().setVisibility(View.VISIBLE);
                });
    }

    /** position / total while the list is scrolled away from its top; back to top expands the bar again. */
    @Override
    public void updatePosition(int position) {
        if (adapter == null || view.getFloatButtonLayout() == null) {
            return;
        }
        FloatButton.show(view.getRecyclerView(), view.getFloatButtonLayout(),
                view.getFloatBtnNumLayout().findViewById(R.id.tv_float_btn_num_current),
                view.getFloatBtnNumLayout().findViewById(R.id.tv_float_btn_num_total), position, adapter.getGoodsCount());
    }
}
