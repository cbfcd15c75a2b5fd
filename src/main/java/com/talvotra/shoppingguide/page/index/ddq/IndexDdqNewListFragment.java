/*
 * Shows one round's goods list with pull-to-refresh, tied to the parent fragment's shared app bar
 * and float buttons. newInstance stores the round bean and page index, and createContentView reads
 * them back. initViews sets up the recycler, marks the fragment prepared and calls lazyLoad, which
 * starts the first load through the presenter once the fragment is visible. A touch listener on
 * the swipe layout expands the parent's app bar on downward drags and switches pull-to-refresh on
 * or off from the parent's static verticalOffset. The presenter reaches the views and the round
 * through the interface getters, several of which forward to the parent's static views.
 */
package com.talvotra.shoppingguide.page.index.ddq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.model.RushBuyRoundBean;
import com.talvotra.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenter;
import com.talvotra.shoppingguide.page.index.ddq.presenter.IndexDdqListPresenterImpl;
import com.talvotra.shoppingguide.ui.fragment.base.BaseFragment;
import com.talvotra.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.recycler.SpaceItemDecoration;
import com.talvotra.shoppingguide.util.stat.PageStatTracker;

public class IndexDdqNewListFragment extends BaseFragment implements OnRefreshListener,
        OnItemClickListener, IndexDdqNewListView {
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;
    private LinearLayoutManager layoutManager;
    // 当前界面是否处于前台
    public static int resumedState = 0;
    private IndexDdqListPresenter presenter;

    /************************************************************************/
    /**
     * 抢购轮次
     */
    private RushBuyRoundBean roundBean = new RushBuyRoundBean();

    private String roundShow;

    private int pageIndex;

    public static IndexDdqNewListFragment newInstance(RushBuyRoundBean roundBean, int pageIndex) {
        Bundle args = new Bundle();
        args.putSerializable("page_obj", roundBean);
        args.putSerializable("page_index", pageIndex);
        IndexDdqNewListFragment fragment = new IndexDdqNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumedState = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumedState = 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new_list, container, false);
        // A bundle without page_obj leaves roundBean null, and the next line then throws.
        roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
        roundShow = roundBean.getRound_show();
        pageIndex = getArguments().getInt("page_index");
    }

    @Override
    protected void initViews() {

        // item固定
        recyclerGoodsList.setHasFixedSize(true);
        // A vertical, non-reversed layout; lazyLoad later asks this same manager for the last
        // visible position.
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), 10018, 15));
        // The refresh listener is attached only after this first lazyLoad call, and lazyLoad may
        // still return early if the fragment is not yet visible.
        isPrepared = true;
        lazyLoad();
        mSwipeToLoadLayout.setOnRefreshListener(this);

        /**
         * 滑动事件
         */
        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used so the deltas do not depend on the view's own
                // position while the layout moves.
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录按下点坐标
                        lastTouchX = rawX;
                        lastTouchY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are measured from the previous event, not from the down point,
                        // because the last point is updated right after; for example, a move from
                        // y 400 to y 430 gives offsetY 30, a downward drag.
                        int offsetX = rawX - lastTouchX;
                        int offsetY = rawY - lastTouchY;

                        //记录触摸点坐标
                        lastTouchX = rawX;
                        lastTouchY = rawY;

                        //大于0 代表向下滑动 否则向上滑动
                        if (offsetY > 0) {

                            //顶部是否隐藏
                            /**
                             * 这个verticalOffset是appbaylayout移动的位移
                             */
                            if (IndexDdqNewFragment.verticalOffset < 0) {
                                //向下滑动时  显示appbarlayout
                                IndexDdqNewFragment.appBarLayout.setExpanded(true, true); // 展开AppBar
                                //关闭下拉刷新
                                mSwipeToLoadLayout.setRefreshEnabled(false);
                            } else {

                                // A downward drag with the bar fully expanded (offset 0) turns
                                // pull-to-refresh on. With the bar partly hidden, for example at
                                // offset -120, the drag expands it and turns refresh off, so the
                                // pull opens the bar instead of refreshing. Upward drags leave the
                                // refresh flag as it was.
                                mSwipeToLoadLayout.setRefreshEnabled(true);
                            }
                        }

                        LogUtil.log("IndexDdqNewListFragment--mSwipeToLoadLayout-offsetY-->" + offsetY);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the swipe layout and recycler
                // still handle the same touch.
                return false;
            }
        });
    }

    //触摸点坐标
    int lastTouchX = 0, lastTouchY = 0;

    @Override
    protected void onVisible() {
        super.onVisible();
        // If the bean is null when the page becomes visible, it and the other two values are read
        // again from the arguments before tracking.
        if (isFragmentVisible) {
            if (roundBean == null) {
                roundBean = (RushBuyRoundBean) getArguments().getSerializable("page_obj");
                roundShow = roundBean.getRound_show();
                pageIndex = getArguments().getInt("page_index");
            }
            // Appending an empty string turns a null round label into the text null. The event
            // reports the page as pageIndex + 1, so index 0 is sent as 1.
            PageStatTracker.trackPage(getContext(), roundShow + "");
            PageStatTracker.trackPageEvent(getContext(), (pageIndex + 1) + "", "", roundShow, roundShow + "");
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (!isFragmentVisible) {
            return;
        }
        if (roundBean.getRound_show() != null) {

        }
    }

    @Override
    protected void lazyLoad() {
        if (!isFragmentVisible || !isPrepared) {
            return;
        }
        // The position is first set to 1. With no adapter yet, the list is prepared and loaded
        // with code 70004, unless mActivity is null. Otherwise the presenter then gets the last
        // visible item position from the layout manager.
        presenter.updatePosition(1);
        if (recyclerGoodsList.getAdapter() == null) {
            if (null == mActivity) {
                return;
            }
            presenter.prepareList();
            presenter.loadGoodsList(70004);
        } else {
            presenter.updatePosition(layoutManager.findLastVisibleItemPosition());
        }
    }

    private int pendingPage = 0;

    @Override
    public void initPresenter() {
        presenter = new IndexDdqListPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    @Override
    public void onItemClick(int position) {
    }

    /*******************************   以下为资源接口  ************************************/
    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public RushBuyRoundBean getRoundBean() {
        return roundBean;
    }

    @Override
    public String getEmptyHint() {
        return null;
    }

    @Override
    public String getErrorHint() {
        return null;
    }

    @Override
    public String getLoadingHint() {
        return null;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyLayout() {
        return relativeEmptyBase;
    }

    /**
     * These float-button, coordinator and app bar getters forward to the parent's static fields,
     * so they return null whenever the parent has no live view.
     */
    @Override
    public RelativeLayout getFloatButtonLayout() {
        return IndexDdqNewFragment.getFloatButtonLayout();
    }

    @Override
    public LinearLayout getFloatBtnNumLayout() {
        return IndexDdqNewFragment.getFloatBtnNumLayout();
    }

    @Override
    public LinearLayout getFloatToTopLayout() {
        return IndexDdqNewFragment.getFloatToTopLayout();
    }

    @Override
    public LinearLayout getNetErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getNetErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return IndexDdqNewFragment.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return IndexDdqNewFragment.getAppBarLayout();
    }

    @Override
    public void onRefresh() {
        // A pull uses load code 70001, which differs from the 70004 that lazyLoad uses for the
        // first load.
        presenter.loadGoodsList(70001);
    }

}
