/*
 * Shows one category of the snap-up ranking. initView reads the arguments that newInstance stored,
 * wires the recycler, adapter, retry and scroll listeners, and then calls lazyLoad. lazyLoad asks
 * SnapUpListPresenter for the list, and the presenter answers through showLoading, hideLoading,
 * showList or showError. showList turns the goods into one header item holding the top three
 * goods, followed by one row item for each remaining good. The host activity is captured in
 * onAttach and cleared in onDetach, and it supplies both the load context and the exposure
 * parameters.
 */
package com.talvotra.shoppingguide.page.rank;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dataoke.shoppingguide.app765453.R;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.model.SnapUpListMultiItemPhp;
import com.talvotra.shoppingguide.page.rank.adapter.SnapUpListMultiAdapter;
import com.talvotra.shoppingguide.page.rank.contract.SnapUpListContract;
import com.talvotra.shoppingguide.page.rank.presenter.SnapUpListPresenter;
import com.talvotra.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.talvotra.shoppingguide.util.ExposureTracker;
import com.talvotra.shoppingguide.util.router.GoodsDetailRouter;
import com.talvotra.shoppingguide.util.stat.event.base.StatEventBuilder;
import com.talvotra.shoppingguide.util.stat.event.base.StatHelper;
import com.dtk.lib_base.entity.SnapUpListItemEntityPhp;
import com.dtk.lib_base.entity.goods.NormGoodsBean;
import com.dtk.lib_base.mvp.BaseMvpLazyFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_view.loadstatusview.LoadStatusView;

import java.util.ArrayList;
import java.util.List;

public class SnapUpListFragment extends BaseMvpLazyFragment implements SnapUpListContract.SnapUpListView {

    // UI
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.load_status_view)
    LoadStatusView loadStatusView;
    private ViewSkeletonScreen skeletonScreen;
    // 加载更多
    private SnapUpListMultiAdapter adapter;
    private List<SnapUpListMultiItemPhp> items = new ArrayList<>();
    /**
     * Holds the number of adapter items built by the last showList. Every showList resets it to 0,
     * and reportExposure reports nothing unless it exceeds the threshold.
     */
    private int itemCount = 0;
    // Data
    private int pageId;
    private String pageName;
    private int pageIndex;
    private String tabName;
    private String pageFromStat;

    /**
     * onAttach casts the host to SnapUpActivity, so attaching to any other activity throws
     * ClassCastException.
     */
    private SnapUpActivity activity;

    /**
     * The bundle keys must match the ones initView reads. pageFromStat is stored with
     * putSerializable, and getString still returns it because the stored value is a String.
     */
    public static SnapUpListFragment newInstance(int pageId, String pageName, int pageIndex,
                                                 String pageFromStat) {
        Bundle args = new Bundle();
        args.putInt("page_id", pageId);
        args.putString("page_name", pageName);
        args.putInt("page_index", pageIndex);
        args.putSerializable("page_from_stat", pageFromStat);
        SnapUpListFragment fragment = new SnapUpListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_snap_up_list;
    }

    @Override
    protected void initView(View rootView) {
        // The defaults apply only when a key is missing, -1 for the id and 1 for the index.
        // getArguments() must not be null, so the fragment has to be created through newInstance.
        pageId = getArguments().getInt("page_id", -1);
        pageName = getArguments().getString("page_name");
        pageIndex = getArguments().getInt("page_index", 1);
        pageFromStat = StatHelper.getEventRoute(
                false, getArguments().getString("page_from_stat", ""), "疯抢榜栏目页");
        // pageIndex is zero-based, so index 0 yields the label ending in 1.
        tabName = "疯抢榜分类" + (pageIndex + 1);
        // The route chains the incoming route and then this tab's label, and openGoodsDetail
        // passes it on to the detail page.
        eventRoute = StatHelper.getEventRoute(
                false, pageFromStat, tabName);

        // 初始化刷新控件信息
        swipeToLoadLayout.setRefreshEnabled(false);

        // Retry reloads the same pageId, and nothing happens while the fragment is detached.
        loadStatusView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null)
                    ((SnapUpListPresenter) getPresenter()).loadSnapUpList(activity.getApplicationContext(), pageId+"");
            }
        });
        recyclerGoodsList.setLayoutManager(
                new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new SnapUpListMultiAdapter(items, pageId);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Adapter position 0 is the header, so the row at position p shows goods index
                // p+2, which is rank p+3; for example, position 1 holds goods.get(3), which is
                // rank 4. The three header buttons index the header's goods list at 0, 1 and 2.
                switch (view.getId()) {
                    case R.id.linear_snap_up_item_base:
                        openGoodsDetail(position + 3,
                                SnapUpListFragment.this.adapter.getData().get(position)
                                        .getRankListSnap());
                        break;
                    case R.id.relative_rank_1_base:
                        openGoodsDetail(1,
                                SnapUpListFragment.this.adapter.getData().get(position)
                                        .getRankTopSnap().getData().get(0));
                        break;
                    case R.id.relative_rank_2_base:
                        openGoodsDetail(2,
                                SnapUpListFragment.this.adapter.getData().get(position)
                                        .getRankTopSnap().getData().get(1));
                        break;
                    case R.id.relative_rank_3_base:
                        openGoodsDetail(3,
                                SnapUpListFragment.this.adapter.getData().get(position)
                                        .getRankTopSnap().getData().get(2));
                        break;
                }
            }
        });
        adapter.setOnReloadListener(() -> {
            if (activity != null) {
                ((SnapUpListPresenter) getPresenter()).loadSnapUpList(activity.getApplicationContext(), pageId+"");
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, recyclerGoodsList);
        recyclerGoodsList.setAdapter(adapter);
        // On every scroll, exposure is reported up to the last visible adapter position with a
        // threshold of 10 items.
        recyclerGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPosition();
                reportExposure(lastPosition, 10);
            }
        });

        // start load
        isPrepared = true;
        // isPrepared is set only after the views are wired, so an earlier lazyLoad call from a
        // visibility change cannot reach the presenter before the adapter exists.
        lazyLoad();
    }

    /**
     * 列表曝光
     */
    private void reportExposure(int lastPosition, int exposureCount) {
        //<editor-fold desc="上报 商品曝光">
        try {
            // Reporting needs more items than the threshold. For example, 12 goods give 1 header
            // plus 9 rows, which is 10 items; 10 > 10 is false, so nothing is reported. Any
            // exception thrown while reporting is swallowed, so scrolling is unaffected.
            if (itemCount > exposureCount) {
                ExposureTracker.reportListExposure(
                        lastPosition,
                        itemCount + "",
                        exposureCount,
                        activity.getExposureSource(),
                        activity.getExposurePage(),
                        activity.getExposureModule(),
                        activity.getExposureCache(),
                        recyclerGoodsList);
                ExposureTracker.reportPageExposure(
                        0,
                        activity.getExposureEvent(),
                        activity.getExposureCache());
            }
        } catch (Exception e) {
        }
        //</editor-fold>
    }

    private String eventRoute;
    @Override
    protected void lazyLoad() {
        // The load runs only when the fragment is visible, its views are prepared, no items are
        // held yet, and it is attached. Returning to a tab that already has items therefore does
        // not fetch again, while a tab that showed empty will fetch again.
        if (isFragmentVisible && isPrepared) {
            if (items == null || items.size() == 0) {
                if (activity != null) {
                    ((SnapUpListPresenter) getPresenter()).loadSnapUpList(activity.getApplicationContext(), pageId+"");
                }
            }
        }
    }

    /**
     * Copies the id, image and title into the intent bean and routes it with the route built in
     * initView.
     */
    private void openGoodsDetail(int index, NormGoodsBean normGoodsBean) {
        IntentGoodsDetailBean intentBean = new IntentGoodsDetailBean();

        intentBean.setId(normGoodsBean.getId());
        intentBean.setImage(normGoodsBean.getImage());
        intentBean.setGoodsName(normGoodsBean.getTitle());

        StatEventBuilder builder = new StatEventBuilder();
        builder.setEventName("");
        builder.setEventRoute(eventRoute);
        intentBean.setEventRoute(eventRoute);
        GoodsDetailRouter.open(getActivity(), intentBean);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    //      Override  SnapUpListView
    ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void showList(SnapUpListItemEntityPhp itemEntity) {
        // 多布局
        items = new ArrayList<>();
        // A new list is built on each call. When the result is empty, setNewData is not called, so
        // the adapter keeps its previous data while itemCount stays 0.
        itemCount = 0;
        // Item 属性
        if (itemEntity != null) {

            // The header entity carries the banner, deadline and server time from the response,
            // and its data is set below to the top goods only.
            SnapUpListItemEntityPhp topEntity = new SnapUpListItemEntityPhp();
            topEntity.setBanner(itemEntity.getBanner());
            topEntity.setDeadline(itemEntity.getDeadline());
            topEntity.setServer_time(itemEntity.getServer_time());

            // Item 中的商品
            List<NormGoodsBean> goods = itemEntity.getData();

            // 三种情况
            if (goods != null && goods.size() > 0) {
                List<NormGoodsBean> topGoods = new ArrayList<>();
                int goodsSize = goods.size();
                // For example, 5 goods give a header holding goods 0 to 2 plus rows for goods 3
                // and 4, so itemCount is 3. With 1 to 3 goods there is only the header, which
                // holds them all, so itemCount is 1.
                if (goodsSize > 3) {
                    // 多布局 1
                    SnapUpListMultiItemPhp snapUpListMultiItemEntity = new SnapUpListMultiItemPhp(1);
                    for (int i = 0; i < 3; i++) {
                        topGoods.add(goods.get(i));
                    }
                    topEntity.setData(topGoods);
                    snapUpListMultiItemEntity.setRankTopSnap(topEntity);
                    items.add(snapUpListMultiItemEntity);

                    // 多布局 2
                    for (int i = 3; i < goodsSize; i++) {
                        SnapUpListMultiItemPhp rowItem = new SnapUpListMultiItemPhp(2);
                        rowItem.setRankListSnap(goods.get(i));
                        items.add(rowItem);
                    }
                    adapter.setNewData(items);
                    // The whole ranking arrives in one response, so the load-more footer is ended
                    // at once in both branches.
                    adapter.loadMoreEnd("没有更多宝贝了");
                    itemCount = items.size();

                } else {
                    // 多布局 1
                    SnapUpListMultiItemPhp snapUpListMultiItemEntity = new SnapUpListMultiItemPhp(1);
                    for (NormGoodsBean goodsBean : goods) {
                        topGoods.add(goodsBean);
                    }
                    topEntity.setData(topGoods);
                    snapUpListMultiItemEntity.setRankTopSnap(topEntity);
                    items.add(snapUpListMultiItemEntity);

                    adapter.setNewData(items);
                    adapter.loadMoreEnd("没有更多宝贝了");
                    itemCount = items.size();

                }
            } else {
                // 暂无数据
                loadStatusView.showEmpty();
            }
        } else {
            // 暂无数据
            loadStatusView.showEmpty();
        }
    }

    @Override
    public void showLoading(String msg) {
        loadStatusView.showSuccess();
        // The content state is shown first so the skeleton placeholder, drawn without shimmer,
        // appears over the status view. hideLoading removes it.
        skeletonScreen = Skeleton.bind(loadStatusView)
                .load(R.layout.view_layout_skeleton_snap_up)
                .shimmer(false)
                .show();
    }

    @Override
    public void hideLoading() {
        // This does nothing unless showLoading has run at least once.
        if (skeletonScreen != null) {
            loadStatusView.showSuccess();
            skeletonScreen.hide();
        }
    }

    @Override
    public void showError(Throwable t) {
        super.showError(t);
        // The skeleton is hidden before the error view is shown so it does not cover the retry
        // button.
        hideLoading();
        loadStatusView.showError();
    }

    /**
     * createPresenter delegates here, and the fragment casts the result back to
     * SnapUpListPresenter whenever it loads.
     */
    protected SnapUpListPresenter newPresenter() {
        return new SnapUpListPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads set the same field, so either callback path leaves it pointing
        // at the host.
        this.activity = (SnapUpActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SnapUpActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field makes retry, reload and lazyLoad skip their requests while detached.
        this.activity = null;
    }
}
