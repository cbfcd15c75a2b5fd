/*
 * Shows five poster styles for the goods passed in the intent, one style a pager page, and keeps
 * every page's fragment and view alive. The share link is fetched once; on success or failure it
 * is pushed into each poster whose view already exists, and a fragment lifecycle callback pushes
 * it into any poster whose view is created later, so the result and the views may arrive in either
 * order. Saving renders the current poster to a webp file and then records the style, pictures and
 * coupon flag on the backend. Both requests share one CompositeDisposable, which is cleared on
 * destroy.
 */
package com.talvotra.shoppingguide.page.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.IntentKeys;
import com.dtk.lib_base.utinity.NumberUtil;
import com.talvotra.shoppingguide.page.detail.bean.GoodsShareBean;
import com.talvotra.shoppingguide.page.detail.contract.SharePosterContract;
import com.talvotra.shoppingguide.page.detail.fragment.PosterFiveFragment;
import com.talvotra.shoppingguide.page.detail.fragment.PosterFourFragment;
import com.talvotra.shoppingguide.page.detail.fragment.PosterOneFragment;
import com.talvotra.shoppingguide.page.detail.fragment.PosterThreeFragment;
import com.talvotra.shoppingguide.page.detail.fragment.PosterTwoFragment;
import com.talvotra.shoppingguide.page.detail.share.ShareInfoRepository;
import com.talvotra.shoppingguide.page.detail.share.SharePosterRepository;
import com.talvotra.shoppingguide.page.detail.util.ViewToPngUtil;
import com.talvotra.shoppingguide.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The share posters of a goods item, one style a page, each with the user's share link as its QR;
 * save renders the current poster to a picture and records the share on the backend.
 */
public class GoodsShareActivity extends AppCompatActivity {
    /**
     * Holds the share link and save subscriptions; clearing it in onDestroy stops late results
     * from touching the posters of a finished activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private GoodsShareBean goods;
    private List<Fragment> posters;
    private ViewPager viewPager;
    /**
     * Stays null until the share info request succeeds; showShareLink treats null here as "no link
     * yet".
     */
    private String shareLink;
    /**
     * Set only by the request's error path; while it is false and shareLink is null, a poster is
     * left as it is.
     */
    private boolean shareLinkFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_share);
        // The goods must be in the intent: getPics() is read at once below and again on save.
        goods = (GoodsShareBean) getIntent().getSerializableExtra(IntentKeys.BEAN);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.share_title);
        findViewById(R.id.linear_left_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_save_poster).setOnClickListener(v -> savePoster());
        // The picture list is copied once and the same copy goes to all five styles.
        ArrayList<String> pics = new ArrayList<>(goods.getPics());
        // Arrays.asList gives a fixed-size list whose index is the pager position, so position 0
        // is style "1" and position 4 is style "5" in savePoster.
        posters = Arrays.asList(PosterOneFragment.newInstance(goods, pics, true),
                PosterTwoFragment.newInstance(goods, pics, true),
                PosterThreeFragment.newInstance(goods, pics, true),
                PosterFourFragment.newInstance(goods, pics, true),
                PosterFiveFragment.newInstance(goods, pics, true));
        viewPager = findViewById(R.id.viewpager_share_posters);
        // A limit of 4 with five posters keeps every page's view alive, so pushing the link to all
        // posters reaches each one.
        viewPager.setOffscreenPageLimit(posters.size() - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance rather than creating one, so the posters list and
                // the pages refer to the same fragments.
                return posters.get(position);
            }

            @Override
            public int getCount() {
                return posters.size();
            }
        });
        // A poster shows the link once both its view and the link are there, whichever comes last.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                // The callback was registered with recursive false, so it fires for fragments of
                // the activity's own manager, which holds the pager pages.
                showShareLink(f);
            }
        }, false);
        // Stores the link before pushing it; posters without a view yet skip it here and get it
        // from the lifecycle callback.
        disposables.add(new ShareInfoRepository().getShareInfo(this).subscribe(result -> {
            shareLink = result.getData();
            posters.forEach(this::showShareLink);
        }, throwable -> {
            // The flag makes every poster with a view, and every later one, show the error QR
            // instead of waiting.
            shareLinkFailed = true;
            posters.forEach(this::showShareLink);
        }));
    }

    /**
     * The cast requires every poster to implement PosterView. A successful link wins over the
     * failure flag.
     */
    private void showShareLink(Fragment poster) {
        // With no view yet this returns; onFragmentViewCreated calls again once the view exists.
        if (poster.getView() == null) {
            return;
        }
        if (shareLink != null) {
            ((SharePosterContract.PosterView) poster).showQrCode(shareLink, true);
        } else if (shareLinkFailed) {
            ((SharePosterContract.PosterView) poster).showErrorQr();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes both subscriptions so their callbacks no longer run.
        disposables.clear();
        super.onDestroy();
    }

    /** A poster is saved only once its QR shows. */
    private void savePoster() {
        // A pager position from 0 to 4, also the index into posters.
        int style = viewPager.getCurrentItem();
        Fragment poster = posters.get(style);
        // No drawable on the QR view means the link has not been shown yet; the save is refused
        // and only logged.
        if (((SharePosterContract.PosterView) poster).getQrShareView().getDrawable() == null) {
            LogUtil.log("GoodsShareActivity-savePoster-->qr not shown yet");
            return;
        }
        // The style number is 1-based: page 2 gives "3".
        String type = String.valueOf(style + 1);
        // The whole poster is the scroll view's child, at (0,0) in it: rendering it moves no pager page.
        View whole = ((ViewGroup) poster.getView()).getChildAt(0);
        // For goods id 123 on page 2 the file is "poster_123_3.webp".
        ViewToPngUtil.saveBitmap(this, ViewToPngUtil.convertViewToBitmap(whole), 100,
                "poster_" + goods.getId() + "_" + type + ".webp");
        // Takes the first style+1 pictures, capped at the list size: on page 2 with five pictures
        // this gives the first three joined by commas, with two pictures both of them.
        String imgs = TextUtils.join(",", goods.getPics().subList(0, Math.min(style + 1, goods.getPics().size())));
        // "1" when the coupon price parses to more than zero, else "0".
        String hasCoupon = NumberUtil.parseDouble(goods.getQuan_price()) > 0 ? "1" : "0";
        // The goods id is sent as both id and goodsid; the result is only logged, so a failure
        // leaves the saved file in place.
        disposables.add(new SharePosterRepository()
                .savePoster(this, goods.getId(), goods.getId(), imgs, hasCoupon, type)
                .subscribe(result -> LogUtil.log("GoodsShareActivity-savePoster-->recorded"),
                        throwable -> LogUtil.logError("GoodsShareActivity-savePoster-->" + throwable)));
    }
}
