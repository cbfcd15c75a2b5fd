/*
 * Runs the app's home page: a swipeable page set with a custom tab strip, a category drawer with a
 * grid of pages, a header with search, sign-in and message entries, a floating button area and an
 * ad view. Many views live in static fields so that static helpers such as handleBackKey,
 * refreshData and the static getters can be reached without an instance. initView fills those
 * statics and onDestroyView clears them. A static IndexHomePresenter gets this fragment as its
 * IndexHomeView, reads views through the getters, and is driven from the fragment's lifecycle.
 * initListener uses views found in initView and the presenter made in initPresenter, so both must
 * run first.
 */
package com.talvotra.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.core.track.PageSessionTracker;
import com.talvotra.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.talvotra.shoppingguide.page.personal.login.UserLoginActivity;
import com.talvotra.shoppingguide.page.personal.msg.MessageActivity;
import com.talvotra.shoppingguide.page.point.SignInActivity;
import com.talvotra.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.talvotra.shoppingguide.ui.widget.HackyViewPager;
import com.talvotra.shoppingguide.ui.widget.MyGridView;
import com.talvotra.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.talvotra.shoppingguide.util.common.LoginChecker;
import com.talvotra.shoppingguide.util.common.StatusBarUtil;
import com.talvotra.shoppingguide.util.log.LogUtil;
import com.talvotra.shoppingguide.util.stat.PageStatTracker;
import com.talvotra.shoppingguide.util.stat.event.base.StatEventBuilder;
import com.talvotra.shoppingguide.util.stat.event.base.StatHelper;
import com.talvotra.shoppingguide.util.network.NetSettingHelper;
import com.dtk.lib_base.entity.IntentDataBean;
import com.dtk.lib_view.imageview.SuperDraweeView;

/**
 * Acts as the single click listener for the search, sign-in and message header areas; onClick
 * tells them apart by view id.
 */
public class IndexHomeNewFragment extends BaseChildFragment implements View.OnClickListener, IndexHomeView {
    /**
     * Tapping this area runs onSignClick. getSignBase hands it to the presenter.
     */
    @Bind(R.id.relative_index_home_sign_base)
    RelativeLayout relative_index_home_sign_base;


    @Bind(R.id.v_p_holder)
    View v_p_holder;

    /**
     * Public and static so that onNewIntent and other classes can reach it through the class name.
     * It is null before initView and after onDestroyView.
     */
    public static HackyViewPager viewPager;
    @Bind(R.id.linear_index_home_pick_fixation_base)
    LinearLayout linear_index_home_pick_fixation_base;

    @Bind(R.id.linear_index_home_category_pick_open)
    LinearLayout linear_index_home_category_pick_open;

    @Bind(R.id.linear_index_home_not_sign_base)
    LinearLayout linear_index_home_not_sign_base;

    @Bind(R.id.img_index_home_not_sign_pic)
    ImageView img_index_home_not_sign_pic;

    @Bind(R.id.tv_index_home_not_sign_remind)
    TextView tv_index_home_not_sign_remind;

    @Bind(R.id.linear_float_close)
    LinearLayout linearFloatClose;

    @Bind(R.id.linear_index_home_search_base)
    LinearLayout linear_index_home_search_base;

    @Bind(R.id.linear_index_home_msg_base)
    LinearLayout linear_index_home_msg_base;

    /**
     * setCategoryPopShown switches this icon between the close drawable when the drawer opens and
     * the button drawable when it closes.
     */
    private static ImageView categoryPickImage;

    @Bind(R.id.linear_index_home_sign_base)
    LinearLayout linear_index_home_sign_base;

    @Bind(R.id.gf_index_home_sign_pic)
    GifView gf_index_home_sign_pic;

    /**
     * The only write in this class is the reset to false in onDestroyView.
     */
    public static boolean isPageShown = false;
    /**
     * 初始化值为0，没有展开
     * 0  ==》》收回（隐藏分类栏目）
     * 1 ==》》》展开自动隐藏（显示分类栏目）
     */
    private static int categoryPopState;
    @Bind(R.id.frame_index_home_tab_base)
    FrameLayout frame_index_home_tab_base;
    private static LinearLayout categoryPopBase; // 整体PendingPop区域
    private static MyGridView categoryGrid;
    private static View categoryPopClose;
    /**
     * Shared by every instance. initPresenter replaces it and onDestroyView nulls it, so
     * refreshData and the visibility hooks depend on the view being alive.
     */
    private static IndexHomePresenter presenter;
    public static LinearLayout pickFixationBase2;
    public static LinearLayout pickFixationBase3;
    public static LinearLayout pickFixationBase4;
    /**
     * Unlike the other statics, this is assigned in onCreateView, where its right margin is also
     * fixed.
     */
    public static LinearLayout linearFloatBase;
    /**
     * Holds whichever show or dismiss animation setCategoryPopShown loaded most recently.
     */
    private static Animation animation;

    private static TextView floatNumCurrent;
    private static TextView floatNumTotal;
    private static LinearLayout floatNumBase;
    private static LinearLayout floatToTopBase;

    private LinearLayout topBase;

    /**
     * Stores the tag under the "tag" argument key; no code in this class reads it back.
     */
    public static IndexHomeNewFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexHomeNewFragment fragment = new IndexHomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 抓顶线
    private static View snapTopLine;

    // 抓底线
    private static View snapBottomLine;

    // 策略跳转
    private static LinearLayout strategyBase;

    // 分类面板中提示区域
    private static LinearLayout categoryPickRemind;


    // 悬浮窗区域
    private static RelativeLayout floatBase;

    // 广告视图区域
    static LinearLayout dragFloatView;

    public static View bannerBac;

    public static View norBac;
    public static View norBac1;
    public static View norBac2;

    public static LinearLayout pickFixationBase1;
    /**
     * The static getters return whatever initView last stored. They give null before the first
     * initView and after onDestroyView.
     */
    public static View getBannerBac() {
        return bannerBac;
    }

    public static View getNorBac() {
        return norBac;
    }


    public static View getPickFixationBase1() {
        return pickFixationBase1;
    }

    public static View getPickFixationBase2() {
        return pickFixationBase2;
    }

    public static View getSnapTopLine() {
        return snapTopLine;
    }

    public static View getSnapBottomLine() {
        return snapBottomLine;
    }

    public static View getStrategyBase() {
        return strategyBase;
    }

    public static LinearLayout getDragFloatView() {
        return dragFloatView;
    }
    public static RelativeLayout getFloatBase() {
        return floatBase;
    }

    public static LinearLayout getFloatNumBase() {
        return floatNumBase;
    }

    public static TextView getFloatNumCurrent() {
        return floatNumCurrent;
    }

    public static TextView getFloatNumTotal() {
        return floatNumTotal;
    }
    public static LinearLayout getFloatToTopBase() {
        return floatToTopBase;
    }

    /**
     * Reloads through the shared presenter, so it may only be called while the fragment's view
     * exists.
     */
    public static void refreshData(){
        presenter.loadData();

    }
    /**
     * Returns true when the key was handled. Back with the drawer on screen closes the drawer and
     * returns true. Back with the drawer hidden returns false, so the caller can apply its own
     * back handling. Any other key code returns true.
     */
    public static boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (categoryPopBase.isShown()) {
                // 分类面板==收起
                setCategoryPopShown(false);
            } else {
                result = false;
            }
        }
        return result;
    }

    public static boolean categoryShown = false; // 分类抽屉 显示标记

    /**
     * When show is true, the drawer opens with an animation and the second background layer, and
     * the float button and ad view are hidden. When show is false, the hide animation runs only if
     * the drawer is currently on screen; otherwise only the icon is reset. categoryShown records
     * the requested value either way.
     */
    private static void setCategoryPopShown(final boolean show) {
        categoryShown = show;
        if (show) {
            setSecondBacAlpha(1);
            categoryPickImage.setBackgroundResource(R.drawable.icon_index_home_category_close);
            categoryPopBase.setVisibility(View.VISIBLE);
            // A fresh animation is loaded on each call, using the activity field inherited from
            // the base class.
            animation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            categoryGrid.startAnimation(animation);
            categoryPickRemind.setVisibility(View.VISIBLE); // 操作提示
            categoryPopState = 1;
            // INVISIBLE keeps the float buttons' space in the layout, while the ad view is removed
            // from layout with GONE.
            floatBase.setVisibility(View.INVISIBLE);
            dragFloatView.setVisibility(View.GONE);
        } else {
            categoryPickImage.setBackgroundResource(R.drawable.icon_index_home_category_btn);
            // isShown is true only when the panel and all its ancestors are visible, so closing an
            // already hidden drawer skips the animation and leaves categoryPopState unchanged.
            if (categoryPopBase.isShown()) {
                setSecondBacAlpha(0);
                dragFloatView.setVisibility(View.VISIBLE);
                animation = AnimationUtils
                        .loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                categoryGrid.startAnimation(animation);
                // The hint disappears as the dismiss begins. The whole panel turns GONE only when
                // the animation ends, so the grid stays drawn while it slides out.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        categoryPickRemind.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        categoryPopClose.setClickable(true);
                        categoryPopBase.setVisibility(View.GONE); // 在动画结束后隐藏掉整体
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // State drops to 0 right away, before the animation ends, so a quick second tap on
                // the open button reopens the drawer.
                categoryPopState = 0;
            }
        }
    }
    /**
     * Alpha 1 shows the first background layer and its fixed tab copy, and alpha 0 removes them
     * from layout. Any other value changes only opacity; for example, 0.5 leaves visibility as it
     * is and makes both views half transparent. Any exception, such as a null view after
     * onDestroyView, is swallowed.
     */
    private static void setFirstBacAlpha(float alpha){
        try {
            if (alpha==1.0f){
                norBac1.setVisibility(View.VISIBLE);
                pickFixationBase3.setVisibility(View.VISIBLE);
            }else if (alpha==0.0f){
                norBac1.setVisibility(View.GONE);
                pickFixationBase3.setVisibility(View.GONE);
            }
            norBac1.setAlpha(alpha);
            pickFixationBase3.setAlpha(alpha);
        }catch (Exception e){

        }

    }

    /**
     * Same rule as setFirstBacAlpha for the second layer, which follows the category drawer
     * instead of the selected page.
     */
    private static void setSecondBacAlpha(float alpha){
        try {
            if (alpha==1.0f){
                norBac2.setVisibility(View.VISIBLE);
                pickFixationBase4.setVisibility(View.VISIBLE);
            }else if (alpha==0.0f){
                norBac2.setVisibility(View.GONE);
                pickFixationBase4.setVisibility(View.GONE);
            }
            norBac2.setAlpha(alpha);
            pickFixationBase4.setAlpha(alpha);
        }catch (Exception e){
        }

    }
    /**
     * Inflates the page and pads the top container by the status bar height, so the header sits
     * below the status bar. It then stores the shared views in the static fields.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_home_new, container, false);
        topBase=rootView.findViewById(R.id.index_home_new_top_base);
        int statusHeight=StatusBarUtil.getStatusBarHeight();
        topBase.setPadding(0, statusHeight,0, 0);
        bannerBac=rootView.findViewById(R.id.v_home_all_bac_banner);
        norBac=rootView.findViewById(R.id.v_home_all_bac_nor);
        norBac1=rootView.findViewById(R.id.v_home_all_bac_nor1);
        norBac2=rootView.findViewById(R.id.v_home_all_bac_nor2);
        pickFixationBase1=rootView.findViewById(R.id.linear_index_home_pick_fixation_base1);
        pickFixationBase2=rootView.findViewById(R.id.linear_index_home_pick_fixation_base2);
        pickFixationBase3=rootView.findViewById(R.id.linear_index_home_pick_fixation_base3);
        pickFixationBase4=rootView.findViewById(R.id.linear_index_home_pick_fixation_base4);
        // Both overlay layers start hidden. The first appears when a page other than 0 is
        // selected, and the second appears when the drawer opens.
        setFirstBacAlpha(0.0f);
        setSecondBacAlpha(0.0f);
        snapTopLine = rootView.findViewById(R.id.index_home_line_snap_top);
        snapBottomLine = rootView.findViewById(R.id.index_home_line_snap_bottom);

        strategyBase = rootView.findViewById(R.id.index_home_strategy_base);
        categoryPopBase = rootView.findViewById(R.id.index_home_category_pop_base);
        categoryGrid = rootView.findViewById(R.id.index_home_grid_pop_category);
        categoryPopClose = rootView.findViewById(R.id.index_home_v_pop_close);
        viewPager = rootView.findViewById(R.id.viewpager);
        categoryPickRemind = rootView.findViewById(R.id.linear_index_home_category_pick_remind);
        categoryPickImage = rootView.findViewById(R.id.img_index_home_category_pick_pic);

        floatNumCurrent = rootView.findViewById(R.id.tv_float_btn_num_current);
        floatNumTotal = rootView.findViewById(R.id.tv_float_btn_num_total);
        floatNumBase = rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopBase = rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBase = rootView.findViewById(R.id.relative_float_btn);
        dragFloatView = rootView.findViewById(R.id.drag_float_view_index_ad);
    }

    /**
     * Puts the tab strip into its frame, starts the presenter, then wires the header, the drawer
     * and page changes.
     */
    @Override
    protected void initListener() {
        frame_index_home_tab_base.addView(
                LayoutInflater.
                        from(getActivity()).
                        inflate(R.layout.layout_index_home_indicator_tab,
                                frame_index_home_tab_base,false));
        // The tab layout can only be found after addView has put the strip into the frame.
        tabLayout = frame_index_home_tab_base.findViewById(R.id.index_home_custom_tab);
        tabLayout.setTextSizes(14,14);
        // A negative offset of 28dp, converted to pixels, shifts where the tab strip scrolls a
        // selected tab to.
        tabLayout.setScrollOffset(-StatusBarUtil.dpToPx(28.0));
        // tabLayout is assigned before these calls, so getTabLayout already returns it to the
        // presenter.
        presenter.loadData();
        presenter.initData();
        presenter.initListeners();
        presenter.initViews();

        linear_index_home_search_base.setOnClickListener(this);
        relative_index_home_sign_base.setOnClickListener(this);
        linear_index_home_msg_base.setOnClickListener(this);

        // Resets the icon and puts the drawer state at 0, so the first tap on the open button
        // opens it.
        categoryPickImage.setBackgroundResource(R.drawable.icon_index_home_category_btn);
        categoryPopState = 0;
        categoryPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCategoryPopShown(false);
            }
        });
        // Tapping the panel's own background closes the drawer as well, just like the close view.
        categoryPopBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCategoryPopShown(false);
            }
        });

        // Works as a toggle. State 0 reloads the grid and opens the drawer; state 1 closes it and
        // turns off focus on the pager.
        linear_index_home_category_pick_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryPopState == 0) {
                    initCategoryGrid();
                    setCategoryPopShown(true);
                }  else if (categoryPopState == 1) {
                    setCategoryPopShown(false);
                    viewPager.setFocusable(false);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the fixed tab text in full white and hides the first layer. For
                // example, selecting position 2 uses color_white_70 and calls
                // setFirstBacAlpha(1.0f), which shows norBac1 and pickFixationBase3.
                if (position==0){
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white));
                    setFirstBacAlpha(0.0f);
                }else {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white_70));
                    setFirstBacAlpha(1.0f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The fixed tab scrolls the strip back to its start and moves to page 0 with animation;
        // switchPage also closes the drawer.
        linear_index_home_pick_fixation_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.scrollTo(0,0);
                switchPage(0);
            }
        });

        gf_index_home_sign_pic.setGifResource(R.drawable.icon_index_home_sign_gif);
        // Only the network settings link is given a listener here.
        setNetErrorListener();
    }

    @Bind(R.id.tv_index_home_search_recommend)
    TextView tv_index_home_search_recommend;

    @Bind(R.id.tv_index_home_pick_fixation1)
    TextView tv_index_home_pick_fixation1;

    @Bind(R.id.tv_index_home_pick_fixation2)
    TextView tv_index_home_pick_fixation2;

    @Bind(R.id.tv_index_home_pick_fixation)
    TextView tv_index_home_pick_fixation;

    @Bind(R.id.v_index_home_msg_point)
    View v_index_home_msg_point;

    @Bind(R.id.index_home_strategy_base)
    LinearLayout index_home_strategy_base;

    @Bind(R.id.linear_index_home_strategy_btn)
    LinearLayout linear_index_home_strategy_btn;

    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    //错误界面重新加载按钮
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    @Bind(R.id.image_float_index_ad)
    SuperDraweeView imageFloatContent;

    /**
     * Opens the device's network settings from the hosting activity.
     */
    public void setNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    /**
     * The IndexHomeView getters give the presenter the bound fields. Those fields are null before
     * binding and after unbind.
     */
    @Override
    public TextView getSearchRecommend() {
        return tv_index_home_search_recommend;
    }


    @Override
    public RelativeLayout getSignBase() {
        return relative_index_home_sign_base;
    }

    @Override
    public LinearLayout getNotSignBase() {
        return linear_index_home_not_sign_base;
    }
    @Override
    public LinearLayout getSignLayout(){
        return linear_index_home_sign_base;
    }
    @Override
    public View getHolderView() {
        return v_p_holder;
    }

    @Override
    public View getMsgPointView() {
        return v_index_home_msg_point;
    }


    /**
     * Returns the static strategyBase, which initView found by the same id as the bound
     * index_home_strategy_base field.
     */
    @Override
    public LinearLayout getStrategyLayout() {
        return strategyBase;
    }


    @Override
    public LinearLayout getStrategyBtn() {
        return linear_index_home_strategy_btn;
    }


    /**
     * Returns the activity field inherited from the base class.
     */
    @Override
    public Activity getHostActivity() {
        return activity;
    }


    @Override
    public Fragment asFragment() {
        return this;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }
    @Override
    public CustomTabLayout getTabLayout(){
        return tabLayout;
    }
    @Override
    public MyGridView getCategoryGrid(){
        return categoryGrid;
    }
    @Override
    public LinearLayout getErrorReloadBase(){
        return linearErrorReload;
    }


    /**
     * Returns the static found in onCreateView, not a field filled by the binder.
     */
    @Override
    public LinearLayout getLinearFloatBase() {
        return linearFloatBase;
    }

    @Override
    public LinearLayout getFloatCloseView() {
        return linearFloatClose;
    }

    @Override
    public SuperDraweeView getFloatContentView() {
        return imageFloatContent;
    }

    /**
     * Each call makes a new presenter and replaces the shared static one.
     */
    @Override
    public void initPresenter() {
        presenter=new IndexHomePresenter(this);
    }




    /**
     * Assigned in initListener after the tab strip is inflated. getTabLayout returns null before
     * that.
     */
    private CustomTabLayout tabLayout;

    /**
     * Records the page view with an empty name, then refreshes state and starts the periodic
     * refresh. Any exception from the presenter, such as a null presenter, is swallowed so that
     * the listener still gets told.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        PageStatTracker.trackPage(getContext(), "");
        try {
            presenter.refreshState();
            presenter.startRefresh();
        } catch (Exception e) {
        }


        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    /**
     * The listener hears about the hide before refresh stops. The log line is written only when
     * the base class's debugEnabled flag is set.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }

        try {
            presenter.stopRefresh();
        } catch (Exception e) {
        }

        if (debugEnabled) LogUtil.log("IndexTodayNewsFragment_onInvisible--END-->tab_today");
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Callback that receives true from onVisible and false from onInvisible.
     */
    public static interface IndexHomeVisibilityListener {
        public void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Nothing in this class assigns it, and both visibility hooks skip the callback while it is
     * null.
     */
    private IndexHomeVisibilityListener visibilityListener;



    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("IndexTodayNewsFragment_onPause---->");

    }

    /**
     * Binds the annotated fields to the view built by the base class, then forces a 10dp right
     * margin on the float base. If its params are already MarginLayoutParams, only rightMargin
     * changes. Otherwise, for example with missing params, they become WRAP_CONTENT and are
     * wrapped in new MarginLayoutParams with margins 0, 0, 10dp, 0, which keep only width and
     * height.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        linearFloatBase = view.findViewById(R.id.linear_float_base);
        ViewGroup.LayoutParams params = linearFloatBase.getLayoutParams();
        if (params==null){
            params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewGroup.MarginLayoutParams marginParams=null;
        if (params instanceof ViewGroup.MarginLayoutParams){
            marginParams= (ViewGroup.MarginLayoutParams) params;
            marginParams.rightMargin=StatusBarUtil.dpToPx(10);
        }else {
            marginParams=new ViewGroup.MarginLayoutParams(params);
            marginParams.setMargins(0,0,StatusBarUtil.dpToPx(10),0);
        }
        linearFloatBase.setLayoutParams(marginParams);

        return view;
    }

    /**
     * Unbinds the annotated fields, sets the page id to "-1" and nulls the static views, presenter
     * and animation. After this, static helpers such as refreshData or handleBackKey have nothing
     * to work on. categoryPopState is not touched here; initListener resets it to 0.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        PageSessionTracker.setPageId("-1");
        isPageShown = false;
        // 静态视图、请求与动画随界面释放
        viewPager = null;
        categoryPickImage = null;
        categoryGrid = null;
        presenter = null;
        animation = null;
        floatBase = null;
        bannerBac = norBac = norBac1 = norBac2 = snapTopLine = snapBottomLine = categoryPopClose = null;
        floatNumCurrent = floatNumTotal = null;
        pickFixationBase1 = pickFixationBase2 = pickFixationBase3 = pickFixationBase4 = linearFloatBase = null;
        floatNumBase = floatToTopBase = strategyBase = categoryPickRemind = categoryPopBase = dragFloatView = null;
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Acts only when both the INTENT_FROM_TYPE extra and a serialized intentBean are present. Type
     * 6 closes the drawer and passes the bean's URL to the presenter. Type 13 jumps to page 0
     * without animation and hands the intent to that page's fragment. Other types are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.log("IndexHomeNewFragment---onNewIntent--push--intent-->" + intent);
        String intentFromType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentDataBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("IndexHomeNewFragment--onNewIntent-push-intent_from_type-->" + intentFromType);
        if (null != intentFromType && null != intentDataBean) {
            int type = intentDataBean.getType();
            if (type == 6) {
                String url = intentDataBean.getUrl();
                setCategoryPopShown(false);
                presenter.handleUrl(url);
            } else if (type == 13) {
                IndexHomeNewFragment.viewPager.setCurrentItem(0,false);
                presenter.getFragment(0).onNewIntent(intent);
            }
        }
    }

    /**
     * 切换到指定的页面
     */
    private void switchPage(int pageIndex) {
        // 收回分类面板
        setCategoryPopShown(false);
        // The index is used as given, so the grid position chosen in the drawer is the page index
        // shown.
        viewPager.setCurrentItem(pageIndex,true);
    }

    /**
     * Asks the presenter to fill the grid and sets a fresh item listener each time the drawer
     * opens. Tapping item n switches to page n.
     */
    private void initCategoryGrid() {
        presenter.loadCategoryGrid();

        // 分类面板中，分类点击事件处理
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchPage(position);
                // Runs after switchPage, so the float buttons stay hidden even though the drawer
                // has closed.
                floatBase.setVisibility(View.INVISIBLE);
            }
        });
    }



    /**
     * Only the three header views given this listener in initListener reach here; any other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_index_home_msg_base: onMsgClick();
                break;
            case R.id.linear_index_home_search_base: onSearchClick();
                break;
            case R.id.relative_index_home_sign_base: onSignClick();
                break;
            default:
                break;
        }
    }
    /**
     * Closes the drawer before the presenter opens search.
     */
    private void onSearchClick() {
        setCategoryPopShown(false);
        presenter.toSearch();
    }
    // 进入消息记录页面
    private void onMsgClick() {
        setCategoryPopShown(false); // 先收回分类抽屉
        // Logs a click event with empty page and position and type "normal". The event route is
        // then built from the same values.
        StatEventBuilder statEventBuilder = new StatEventBuilder();
        statEventBuilder.setAction("click");
        statEventBuilder.setPage("");
        statEventBuilder.setPosition("");
        statEventBuilder.setType("normal");
        StatHelper.onEvent(getActivity().getApplicationContext(), statEventBuilder.getAction(), statEventBuilder.getPage(),
                statEventBuilder.getPosition(),statEventBuilder.getType(),statEventBuilder.getExtra());
        //获取事件路由流水
        String eventRoute = StatHelper.getEventRoute(false, statEventBuilder.getPosition(), statEventBuilder.getPage());
        //进入消息记录页面
        if (LoginChecker.isLogin(getContext())) {
            // A logged-in user gets the message screen with the event route inside an
            // IntentDataBean under "intentBean". Anyone else goes to the login screen, and no
            // route is passed.
            Intent starMsg = new Intent(getContext(), MessageActivity.class);
            IntentDataBean intentDataBean = new IntentDataBean();
            intentDataBean.setEventRoute(eventRoute);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intentBean", intentDataBean);
            starMsg.putExtras(bundle);
            activity.startActivity(starMsg);
        } else {
            Intent starLogin = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(starLogin);
        }
    }
    // 进入签到页面
    private void onSignClick() {
        // Logs the same click event as onMsgClick.
        setCategoryPopShown(false); // 先收回分类抽屉
        StatEventBuilder statEventBuilder = new StatEventBuilder();
        statEventBuilder.setAction("click");
        statEventBuilder.setPage("");
        statEventBuilder.setPosition("");
        statEventBuilder.setType("normal");
        StatHelper.onEvent(getActivity().getApplicationContext(), statEventBuilder.getAction(), statEventBuilder.getPage(),
                statEventBuilder.getPosition(),statEventBuilder.getType(),statEventBuilder.getExtra());
        // The event route is computed here but its result is not kept, so SignInActivity starts
        // with no extras.
        StatHelper.getEventRoute(false, statEventBuilder.getPosition(), statEventBuilder.getPage());
        // Without a login, the user goes to the login screen instead of sign-in.
        if (LoginChecker.isLogin(getContext())) {
            Intent intent = new Intent(getContext(), SignInActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
