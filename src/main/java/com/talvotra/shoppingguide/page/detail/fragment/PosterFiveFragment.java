/*
 * Fragment that fills a share poster for one product: five pictures, a price block, a coupon
 * block, a channel tag, the title, an expiry line and a QR image. `newInstance` packs the product
 * bean, the picture URLs and the tip flag into arguments. `initView` sizes the picture views, then
 * reads those arguments back to load the images and call `bindGoodsInfo`. Callers then drive the
 * QR area through `showQrCode`, `showErrorQr`, `setTipVisible` and `getQrShareView`, all of which
 * require the views to be bound.
 */
package com.talvotra.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.detail.bean.GoodsShareBean;
import com.talvotra.shoppingguide.page.detail.contract.SharePosterContract;
import com.talvotra.shoppingguide.util.common.StatusBarUtil;
import com.talvotra.shoppingguide.util.date.DateUtil;
import com.talvotra.shoppingguide.util.picload.PicLoadHelper;
import com.dtk.lib_base.IntentKeys;
import com.dtk.lib_base.mvp.BaseMvpFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_base.display.DensityUtil;
import com.dtk.lib_base.utinity.NumberUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Uses a plain `BasePresenter` with no behaviour of its own here. It implements `PosterView` so a
 * share-poster flow can treat it as one poster layout.
 */
public class PosterFiveFragment extends BaseMvpFragment implements SharePosterContract.PosterView {
    /**
     * Set from the arguments in `initView`, and read again as a field inside `bindGoodsInfo` when
     * the expiry time is computed.
     */
    private GoodsShareBean shareBean;
    /**
     * Replaced wholesale by the argument list in `initView`, so it may become null if the
     * arguments carry no "pics" entry.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * Filled by the generated binder. These fields stay null until binding and after unbinding, so
     * the public methods below only work while the view exists.
     */
    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;
    @Bind(R.id.tv_price_pre)
    AppCompatTextView tvPricePre;
    @Bind(R.id.tv_price)
    AppCompatTextView tvPrice;
    @Bind(R.id.tv_price_origin)
    AppCompatTextView tvPriceOrigin;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.layout_coupon)
    LinearLayout layoutCoupon;
    @Bind(R.id.img_goods_channel)
    AppCompatImageView imgGoodsChannel;
    @Bind(R.id.tv_goods_name)
    AppCompatTextView tvGoodsName;
    @Bind(R.id.tv_limit_date)
    TextView tvLimitDate;
    @Bind(R.id.layout_goods_info)
    RelativeLayout layoutGoodsInfo;
    @Bind(R.id.img_qr_share)
    AppCompatImageView imgQrShare;
    @Bind(R.id.tv_tip1)
    AppCompatTextView tv_tip1;
    @Bind(R.id.layout_colum1)
    LinearLayout layout_colum1;
    @Bind(R.id.poster_pic_2)
    SuperDraweeView posterPic2;
    @Bind(R.id.poster_pic_3)
    SuperDraweeView posterPic3;
    @Bind(R.id.poster_pic_4)
    SuperDraweeView posterPic4;
    @Bind(R.id.poster_pic_5)
    SuperDraweeView posterPic5;

    /**
     * The bean must be serializable to travel in the bundle. The three keys written here are the
     * ones `initView` reads back.
     */
    public static PosterFiveFragment newInstance(GoodsShareBean bean, ArrayList<String> pics, boolean show) {
        Bundle bundle = new Bundle();
        PosterFiveFragment fragment = new PosterFiveFragment();
        bundle.putSerializable(IntentKeys.BEAN, bean);
        bundle.putStringArrayList("pics", pics);
        bundle.putBoolean("show", show);      //tips
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make5;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected void initView(View sourceView) {
        // The main picture is a square of 260dp converted to pixels. The layout's own width and
        // height are overridden.
        ViewGroup.LayoutParams layoutParams = posterPic1.getLayoutParams();
        layoutParams.width=StatusBarUtil.dpToPx(260.0);
        layoutParams.height=layoutParams.width;
        posterPic1.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams2 = posterPic2.getLayoutParams();
        // Each smaller picture is half the main side minus 20dp, kept square. For example, at a
        // conversion of 3px per dp, 780/2 - 60 = 330px a side. The halving is integer division.
        layoutParams2.width=StatusBarUtil.dpToPx(260.0)/2-StatusBarUtil.dpToPx(20.0);
        layoutParams2.height=layoutParams2.width;
        posterPic2.setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = posterPic3.getLayoutParams();
        layoutParams3.width=StatusBarUtil.dpToPx(260.0)/2-StatusBarUtil.dpToPx(20.0);
        layoutParams3.height=layoutParams3.width;
        posterPic3.setLayoutParams(layoutParams3);

        ViewGroup.LayoutParams layoutParams4 = posterPic4.getLayoutParams();
        layoutParams4.width=StatusBarUtil.dpToPx(260.0)/2-StatusBarUtil.dpToPx(20.0);
        layoutParams4.height=layoutParams4.width;
        posterPic4.setLayoutParams(layoutParams4);

        ViewGroup.LayoutParams layoutParams5 = posterPic5.getLayoutParams();
        layoutParams5.width=StatusBarUtil.dpToPx(260.0)/2-StatusBarUtil.dpToPx(20.0);
        layoutParams5.height=layoutParams5.width;
        posterPic5.setLayoutParams(layoutParams5);

        // Without arguments, nothing is loaded or bound, and the tip, QR and text views keep their
        // layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareBean = (GoodsShareBean) bundle.getSerializable(IntentKeys.BEAN);
            picUrls = bundle.getStringArrayList("pics");
            // Images load only when at least five URLs exist. With four or fewer, none load, and
            // any URLs beyond the fifth are ignored.
            if (picUrls != null && picUrls.size() > 4) {
                ImageLoader.loadRoundImage(picUrls.get(0), posterPic1, 5f);
                ImageLoader.loadRoundImage(picUrls.get(1), posterPic2, 5f);
                ImageLoader.loadRoundImage(picUrls.get(2), posterPic3, 5f);
                ImageLoader.loadRoundImage(picUrls.get(3), posterPic4, 5f);
                ImageLoader.loadRoundImage(picUrls.get(4), posterPic5, 5f);
            }
            //显示tip
            setTipVisible(bundle.getBoolean("show", false));
            // Receives the bean just read, which may be null if the key was absent. In that case
            // `bindGoodsInfo` does nothing.
            bindGoodsInfo(shareBean);
        }
    }

    /**
     * Chooses between two price layouts by the parsed coupon value. A value above zero shows the
     * struck-through original price, the coupon amount and a date. Zero, or a value parsed as not
     * positive, hides the coupon block.
     */
    private void bindGoodsInfo(GoodsShareBean shareBean) {
        if (shareBean != null) {
            //优惠券
            if (NumberUtil.parseDouble(shareBean.getQuan_price()) > 0) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                tvPriceOrigin.setText("¥" + NumberUtil.formatPrice(shareBean.getOriginal_price()));
                // `setFlags` replaces the whole flag set, so only strike-through and anti-aliasing
                // remain on this paint.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvPrice.setText(shareBean.getPrice());
                // The coupon branch prefixes the price with `getGoods_price_text`, while the other
                // branch uses `getGoods_price_type`.
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", shareBean.getGoods_price_text()));
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", NumberUtil.formatPrice(shareBean.getQuan_price())));
                tvLimitDate.setText(String.format(Locale.CHINESE, "%s前有效", shareBean.getGoods_end_time()));
            } else {
                // `INVISIBLE` keeps the coupon block's space in the layout, so the surrounding
                // views do not shift. The original-price view is left in whatever visibility it
                // already had.
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(shareBean.getGoods_price_type() + "¥");
                tvPrice.setText(shareBean.getPrice());
            }
            // Only the exact value 1 selects the first tag image. Any other value selects the
            // second.
            if (shareBean.getIs_tmall() == 1) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            String goodsTitle=shareBean.getTitle();
            if (!TextUtils.isEmpty(goodsTitle)){
                SpannableString ss = new SpannableString(goodsTitle);
                // The span indents only the first line of the title by 23dp and starts later lines
                // at 0. An empty or null title leaves the view's existing text untouched.
                LeadingMarginSpan span = new LeadingMarginSpan.Standard(DensityUtil.dpToPx(tvGoodsName.getContext(), 23), 0);
                ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(ss);
            }
            // The end time is taken as seconds and widened to milliseconds with a long multiply.
            // For example, 1,700,000,000 becomes 1,700,000,000,000, with no int overflow. The
            // month-and-day text set here is applied in both price branches.
            long endTimeMillis = this.shareBean.getGoods_end_time() * 1000L;
            String limit = DateUtil.getMonth(endTimeMillis) + "月" +
                    DateUtil.getDay(endTimeMillis) + "日前有效";
            tvLimitDate.setText(limit);
        }
    }

    /**
     * Exposes the QR view so a caller can place or capture it directly.
     */
    public AppCompatImageView getQrShareView() {
        return imgQrShare;
    }

    /**
     * Replaces any current QR image with the error drawable. Visibility is not changed.
     */
    public void showErrorQr() {
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    /**
     * The tip text and the QR image are always shown or hidden together.
     */
    public void setTipVisible(boolean show) {
        tv_tip1.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * With an empty or null URL, the QR view is forced visible whatever `show` says, and its image
     * is left as is. Otherwise visibility follows `show`, and a bitmap is generated from the URL
     * and set.
     */
    public void showQrCode(String qrUrl, boolean show) {
        if (TextUtils.isEmpty(qrUrl)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            imgQrShare.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

            Bitmap bitmap = PicLoadHelper.createQrBitmap(qrUrl);
            imgQrShare.setImageBitmap(bitmap);
        }
    }
}
