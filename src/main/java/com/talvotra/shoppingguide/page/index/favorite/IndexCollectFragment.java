/*
 * Hosts the collect page as a child fragment and hands every view to a presenter through the
 * CollectView getters, while the fragment itself only runs lifecycle steps. Views are bound in
 * onCreateView. The presenter is created in initPresenter and started in initListener, which also
 * sets the prepared flag. Visibility handling is skipped until that flag is set, and
 * pull-to-refresh is only wired up there. presenter.load runs with one code during setup and with
 * another on each visible or refresh call; the first visible call also opens the login screen once
 * if the user is not logged in.
 */
package com.talvotra.shoppingguide.page.index.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.favorite.CollectView;
import com.talvotra.shoppingguide.page.favorite.presenter.CollectPresenter;
import com.talvotra.shoppingguide.page.favorite.presenter.CollectPresenterImpl;
import com.talvotra.shoppingguide.page.personal.login.UserLoginActivity;
import com.talvotra.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.talvotra.shoppingguide.util.common.LoginChecker;
import com.talvotra.shoppingguide.util.common.StatusBarUtil;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.stat.PageStatTracker;

public class IndexCollectFragment extends BaseChildFragment implements View.OnClickListener, OnRefreshListener, CollectView {

    @Bind(R.id.tv_goods_list_title)
    TextView tvGoodsListTitle;
    @Bind(R.id.linear_left_back)
    LinearLayout linearLeftBack;
    @Bind(R.id.linear_collect_manage)
    LinearLayout linear_collect_manage;
    @Bind(R.id.tv_collect_manage)
    TextView tv_collect_manage;
    @Bind(R.id.linear_invalid_base)
    LinearLayout linear_invalid_base;
    @Bind(R.id.linear_invalid_cbx)
    LinearLayout linear_invalid_cbx;
    @Bind(R.id.checkbox_collect_invalid)
    CheckBox checkbox_collect_invalid;
    @Bind(R.id.tv_collect_invalid_remind)
    TextView tv_collect_invalid_remind;
    @Bind(R.id.tv_collect_invalid_bracket1)
    TextView tv_collect_invalid_bracket1;
    @Bind(R.id.tv_collect_invalid_num)
    TextView tv_collect_invalid_num;
    @Bind(R.id.tv_collect_invalid_bracket2)
    TextView tv_collect_invalid_bracket2;
    @Bind(R.id.linear_all_base)
    LinearLayout linear_all_base;
    @Bind(R.id.linear_all_cbx)
    LinearLayout linear_all_cbx;
    @Bind(R.id.checkbox_collect_all)
    CheckBox checkbox_collect_all;
    @Bind(R.id.tv_collect_all_remind)
    TextView tv_collect_all_remind;
    @Bind(R.id.tv_collect_all_bracket1)
    TextView tv_collect_all_bracket1;
    @Bind(R.id.tv_collect_all_num)
    TextView tv_collect_all_num;
    @Bind(R.id.tv_collect_all_bracket2)
    TextView tv_collect_all_bracket2;
    @Bind(R.id.linear_collect_delete)
    LinearLayout linear_collect_delete;
    @Bind(R.id.swipe_target)
    RecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.relative_float_btn)
    RelativeLayout relativeFloatBtn;
    @Bind(R.id.linear_float_btn_num)
    LinearLayout linearFloatBtnNum;
    @Bind(R.id.tv_float_btn_num_current)
    TextView tvFloatBtnNumCurrent;
    @Bind(R.id.tv_float_btn_num_total)
    TextView tvFloatBtnNumTotal;
    @Bind(R.id.linear_float_btn_to_top)
    LinearLayout linearFloatBtnToTop;
    // 无网络布局及相关控件
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;
    // Loading 布局及相关控件
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.custom_dialog_progress_message)
    TextView tvLoadingMessage;
    // 未登录
    @Bind(R.id.linear_not_login)
    LinearLayout linear_not_login;
    @Bind(R.id.btn_to_login)
    TextView btn_to_login;
    /**
     * Created in initView, so it is null before the view exists.
     */
    protected CompositeDisposable disposables;


    /**
     * Placeholder only: initListener overwrites it with an empty string before it is shown.
     */
    private String title = "Title";
    private CollectPresenter presenter;
    /**
     * Set after the first login check whatever its outcome, so the login screen is opened at most
     * once per fragment instance.
     */
    private boolean loginChecked = false;
    private LinearLayout topBase;

    /**
     * Fragment 实例
     */
    public static IndexCollectFragment newInstance(String tag) {
        // The tag goes into the arguments bundle, which the framework restores when it recreates
        // the fragment, unlike constructor parameters.
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);

        IndexCollectFragment fragment = new IndexCollectFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is an inherited field set here. Passing false keeps the inflated view
        // unattached so the framework can attach it to container itself.
        rootView = inflater.inflate(R.layout.fragment_index_collect, container, false);
        disposables = new CompositeDisposable();
        topBase = rootView.findViewById(R.id.index_collect_top_base);
        // Top padding equals the status bar height so the header starts below it. For example, a
        // 72 px status bar gives padding (0, 72, 0, 0).
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        topBase.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void initListener() {
        // Set first, so onVisible, onInvisible and lazyLoad, which all check it, start acting from
        // here on.
        isPrepared = true;
        // Pull-to-refresh reaches onRefresh only after this registration.
        mSwipeToLoadLayout.setOnRefreshListener(this);
        title = "";
        tvGoodsListTitle.setText(title);
        // presenter is null until initPresenter runs, so that call must come before this method.
        // The bound views used above must also already be set.
        presenter.init();
        // Setup loads with code 70002, whereas onVisible and onRefresh use 70001.
        presenter.load(70002);
        lazyLoad();
    }

    @Override
    public void initPresenter() {
        presenter = new CollectPresenterImpl(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // isPrepared is only set at the start of initListener, so this guard keeps load and the
        // login check from running before that setup.
        if (isPrepared) {
            presenter.load(70001);
            LogUtil.log("IndexPersonalFragment-onVisible->");
            // Runs on every visible call but acts only the first time, because loginChecked is set
            // in both branches.
            checkLogin();
            PageStatTracker.trackPage(getContext(), "");
        }
    }

    private void checkLogin() {
        if (!loginChecked) {
            // When the user is not logged in, the login activity is started from the host
            // activity. getActivity() is non-null only while the fragment is attached.
            if (!LoginChecker.isLogin(getContext())) {
                Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                getActivity().startActivity(intent);
                loginChecked = true;
            } else {
                loginChecked = true;
            }
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isPrepared) {
            LogUtil.log("IndexPersonalFragment-onInvisible->");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared) {

        }
        LogUtil.log("IndexPersonalFragment-onResume->");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("IndexPersonalFragment-onPause->");
    }

    @Override
    protected void lazyLoad() {
        if (isUserVisible && isPrepared) {
            try {
                isUserVisible = true;
            } catch (Exception e) {
                LogUtil.logError("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view returned by the base class is what gets bound; the @Bind fields stay null until
        // this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the generated binder, so every getter below returns null
        // from here until the next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * These getters implement CollectView and are how the presenter reaches the views. They return
     * the bound fields as they are, so they are null before binding and after onDestroyView.
     */
    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public LinearLayout getCollectManageLayout() {
        return linear_collect_manage;
    }

    @Override
    public TextView getCollectManageText() {
        return tv_collect_manage;
    }

    @Override
    public LinearLayout getInvalidBaseLayout() {
        return linear_invalid_base;
    }

    @Override
    public LinearLayout getInvalidCbxLayout() {
        return linear_invalid_cbx;
    }

    @Override
    public CheckBox getInvalidCheckBox() {
        return checkbox_collect_invalid;
    }

    @Override
    public TextView getInvalidRemindText() {
        return tv_collect_invalid_remind;
    }

    @Override
    public TextView getInvalidBracketStart() {
        return tv_collect_invalid_bracket1;
    }

    @Override
    public TextView getInvalidNumText() {
        return tv_collect_invalid_num;
    }

    @Override
    public TextView getInvalidBracketEnd() {
        return tv_collect_invalid_bracket2;
    }

    @Override
    public LinearLayout getAllBaseLayout() {
        return linear_all_base;
    }

    @Override
    public LinearLayout getAllCbxLayout() {
        return linear_all_cbx;
    }

    @Override
    public CheckBox getAllCheckBox() {
        return checkbox_collect_all;
    }

    @Override
    public TextView getAllRemindText() {
        return tv_collect_all_remind;
    }

    @Override
    public TextView getAllBracketStart() {
        return tv_collect_all_bracket1;
    }

    @Override
    public TextView getAllNumText() {
        return tv_collect_all_num;
    }

    @Override
    public TextView getAllBracketEnd() {
        return tv_collect_all_bracket2;
    }

    @Override
    public LinearLayout getDeleteLayout() {
        return linear_collect_delete;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public TextView getLoadingMessageText() {
        return tvLoadingMessage;
    }

    @Override
    public LinearLayout getNotLoginLayout() {
        return linear_not_login;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the load made on each visible call, with the same code.
        presenter.load(70001);
    }
}
