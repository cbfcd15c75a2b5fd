/*
 * Shows a web page in an ExtendedWebView inside a pull-to-refresh layout, with loading and
 * network-error panels. The fragment creates a WebColumnPresenterImpl and serves as its
 * WebColumnView, giving it the bound views and the page parameter through getters. initViews reads
 * the parameter, sets the refresh listener, has the presenter set up the web view, hides the back
 * control, marks the fragment prepared and calls lazyLoad. lazyLoad loads the page only the first
 * time it runs while prepared and visible. A pull-to-refresh always reloads.
 */
package com.talvotra.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.index.home.presenter.WebColumnPresenter;
import com.talvotra.shoppingguide.page.index.home.presenter.WebColumnPresenterImpl;
import com.talvotra.shoppingguide.page.index.home.view.ExtendedWebView;
import com.talvotra.shoppingguide.ui.fragment.base.BaseFragment;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;

public class HomeWebColumnFragment extends BaseFragment implements OnRefreshListener,
        OnItemClickListener, WebColumnView {
    /**
     * This is read from PAGE_STR_PARAM1 in initViews and given to the presenter through
     * getPageParam.
     */
    String pageParam;

    private WebColumnPresenter presenter;

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;

    @Bind(R.id.swipe_target)
    ExtendedWebView webviewColumn;

    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;

    /**
     * 去网络设置
     */
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;

    @Bind(R.id.linear_left_back)
    LinearLayout linear_left_back;

    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    /**
     * 是否已经执行过数据加载操作
     */
    private boolean loaded = false;


    /**
     * 静态实例化
     */
    public static HomeWebColumnFragment newInstance(String pageName, String pageParam, int pageIndex) {
        // Concatenating with "" turns a null name or parameter into the string "null", so these
        // arguments are never null. For example, passing null for pageParam stores "null".
        Bundle bundle = new Bundle();
        bundle.putString("page_name", "" + pageName);
        bundle.putString("PAGE_STR_PARAM1", "" + pageParam);
        bundle.putInt("page_index", pageIndex);
        HomeWebColumnFragment webFragment = new HomeWebColumnFragment();
        webFragment.setArguments(bundle);
        return webFragment;
    }

    /**
     * 请求网络失败，去网络设置
     */
    public void initNetErrorClick() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (!isFragmentVisible) return;
        if (isPrepared) {
            // The parent home fragment's floating views are hidden while this page shows. Any
            // exception from reaching or hiding them is caught, so loading still proceeds.
            try {
                IndexHomeNewFragment.getDragFloatView().setVisibility(View.GONE);
                IndexHomeNewFragment.getFloatBase().setVisibility(View.GONE);
            } catch (Exception e) {
            }
            // The loaded flag limits this path to one load per fragment instance. Later visible
            // calls skip it, and only onRefresh reloads.
            if (!loaded) {
                presenter.loadWebPage();
                loaded = true;
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (invisibleFlag) {
        }
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_web_column, container, false);
    }


    @Override
    protected void initViews() {
        try {
            // If reading the argument throws, pageParam stays null.
            pageParam = getArguments().getString("PAGE_STR_PARAM1");
        } catch (Exception e) {

        }
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // The web view is set up before lazyLoad below can start loading the page.
        presenter.initWebView();
        linear_left_back.setVisibility(View.INVISIBLE);
        // This must be set before lazyLoad, which does nothing until isPrepared is true.
        isPrepared = true;
        lazyLoad();
        initNetErrorClick();
    }

    @Override
    public void initPresenter() {
        presenter = new WebColumnPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public Activity getHostActivity() {
        return mActivity;
    }

    @Override
    public SwipeToLoadLayout getRefreshLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public ExtendedWebView getWebView() {
        return webviewColumn;
    }

    /**
     * 获取到参数
     */
    @Override
    public String getPageParam() {
        // This is null when the argument was missing or could not be read.
        return pageParam;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public LinearLayout getErrorLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getReloadButton() {
        return btnErrorReload;
    }

    @Override
    public void onRefresh() {
        // Unlike lazyLoad, this ignores the loaded flag and reloads every time.
        presenter.loadWebPage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This fills the @Bind fields from the view returned by super.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the fields set in onCreateView.
        ButterKnife.unbind(this);
    }
}
