/*
 * Reads the goods id and name from the IntentKeys.BEAN extra, shows the name as the title, and
 * fetches goods/detail. showGoods then fills the screen from the answer, and a failure shows the
 * error panel, whose click fetches again. Requests live in a CompositeDisposable that onDestroy
 * clears.
 */
package com.talvotra.shoppingguide.page.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.IntentKeys;
import com.dtk.lib_base.utinity.NumberUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.dtk.lib_view.loadstatusview.LoadStatusView;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.detail.bean.GoodsShareBean;
import com.talvotra.shoppingguide.page.detail.util.DetailPagerIndicator;
import com.talvotra.shoppingguide.util.date.DateUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Goods detail, opened by GoodsDetailRouter: the pictures in a pager with dots, title, prices,
 * coupon, channel and end date, and the share button that opens the share posters.
 */
public class GoodsDetailActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private IntentGoodsDetailBean intentBean;
    private LoadStatusView loadStatusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // The extra must be present; both the title and the request's id are read from it.
        intentBean = (IntentGoodsDetailBean) getIntent().getSerializableExtra(IntentKeys.BEAN);
        ((TextView) findViewById(R.id.tv_top_title)).setText(intentBean.getGoodsName());
        findViewById(R.id.linear_left_back).setOnClickListener(v -> finish());
        loadStatusView = findViewById(R.id.load_status_view);
        // Retry reruns the same request, adding another subscription to disposables.
        loadStatusView.setRetryClickListener(v -> loadGoods());
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes a pending request, so its answer never touches the views of a
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    private void loadGoods() {
        // Any failure, whether network, HTTP or parsing, shows the error panel; on success the
        // answer's data goes to showGoods.
        disposables.add(ApiClientFactory.shop()
                .fetchGoodsDetail(ApiClientFactory.fields(this, "goods/detail", "id", intentBean.getId()))
                .compose(ApiClientFactory.onMain())
                .subscribe(result -> showGoods(result.getData()), throwable -> loadStatusView.showError()));
    }

    private void showGoods(GoodsShareBean goods) {
        // Hides both status panels first, so the filled content shows.
        loadStatusView.showSuccess();
        showPictures(goods.getPics());
        ((TextView) findViewById(R.id.tv_goods_name)).setText(goods.getTitle());
        ((TextView) findViewById(R.id.tv_price)).setText("¥" + NumberUtil.formatPrice(goods.getPrice()));
        TextView originPrice = findViewById(R.id.tv_price_origin);
        originPrice.setText("¥" + NumberUtil.formatPrice(goods.getOriginal_price()));
        // setFlags replaces every paint flag with these two, striking through the original price
        // while keeping anti-aliasing.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView coupon = findViewById(R.id.tv_coupon);
        // Null or unparsable coupon text reads as 0 and hides the coupon; the text is set either
        // way.
        boolean hasCoupon = NumberUtil.parseDouble(goods.getQuan_price()) > 0;
        coupon.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        coupon.setText(getString(R.string.goods_coupon, NumberUtil.formatPrice(goods.getQuan_price())));
        ((ImageView) findViewById(R.id.img_goods_channel)).setImageResource(goods.getIs_tmall() == 1
                ? R.drawable.view_ic_tmall_tag_long : R.drawable.view_ic_taobao_tag_long);
        ((TextView) findViewById(R.id.tv_limit_date)).setText(
                getString(R.string.goods_end_date, DateUtil.getDate(goods.getGoods_end_time() * 1000L)));
        // The share screen receives the whole parsed goods as its IntentKeys.BEAN extra.
        findViewById(R.id.btn_goods_share).setOnClickListener(v ->
                startActivity(new Intent(this, GoodsShareActivity.class).putExtra(IntentKeys.BEAN, goods)));
    }

    /**
     * Builds one dot per picture, in page order, and hands them to DetailPagerIndicator along with
     * the pager.
     */
    private void showPictures(List<String> pics) {
        ViewPager pager = findViewById(R.id.viewpager_goods_pics);
        LinearLayout dotsLayout = findViewById(R.id.linear_goods_pic_dots);
        List<View> dots = new ArrayList<>();
        // Clearing the old dots keeps a retry from adding a second row of them.
        dotsLayout.removeAllViews();
        for (int i = 0; i < pics.size(); i++) {
            View dot = new View(this);
            dotsLayout.addView(dot);
            dots.add(dot);
        }
        // A fresh adapter each time replaces the pages of any earlier load.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so matching is by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are created on demand and dropped in destroyItem, so a picture is
                // downloaded again when its page returns.
                SuperDraweeView picture = new SuperDraweeView(container.getContext());
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadRoundImage(pics.get(position), picture, 0);
                container.addView(picture);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        DetailPagerIndicator indicator = new DetailPagerIndicator(dots);
        pager.addOnPageChangeListener(indicator);
        // ViewPager does not report the initial page to its listeners, so the indicator is told
        // about page 0 by hand.
        indicator.onPageSelected(0);
    }
}
