/*
 * Lays out a share poster for one product: two square pictures, price and coupon figures, a
 * channel tag, an indented title, an end time and a QR image. newInstance packs the product bean,
 * the picture URL list and a QR flag into the fragment arguments. initView sizes the pictures,
 * reads those arguments back, loads the first two images and fills the text through fillGoodsInfo.
 * The QR methods and getQrShareView are public, so the QR image can be changed after setup. The
 * bound view fields must be set before initView runs.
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
import com.dtk.lib_base.display.DensityUtil;
import com.dtk.lib_base.mvp.BaseMvpFragment;
import com.dtk.lib_base.mvp.BasePresenter;
import com.dtk.lib_base.utinity.NumberUtil;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Description : 商品分享海报制作 fragment
 */
public class PosterTwoFragment extends BaseMvpFragment implements SharePosterContract.PosterView {

    /**
     * These fields are set by the companion ViewBinder. They are null before bind and again after
     * unbind.
     */
    @Bind(R.id.poster_pic_1)
    SuperDraweeView posterPic1;
    @Bind(R.id.poster_pic_2)
    SuperDraweeView posterPic2;
    @Bind(R.id.tv_tip1)
    AppCompatTextView tv_tip1;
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

    /**
     * Set from the arguments in initView; fillGoodsInfo reads its end time directly.
     */
    private GoodsShareBean goodsBean;
    /**
     * Starts empty, but initView replaces it with the argument value, which is null when the
     * "pics" key is absent.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * The keys "pics" and "show" must match the ones initView reads back. The bean goes in as a
     * Serializable value.
     */
    public static PosterTwoFragment newInstance(GoodsShareBean goodsBean,
            ArrayList<String> picUrls, boolean showQrCode) {
        Bundle args = new Bundle();
        PosterTwoFragment fragment = new PosterTwoFragment();
        args.putSerializable(IntentKeys.BEAN, goodsBean);
        args.putStringArrayList("pics", picUrls);
        args.putBoolean("show", showQrCode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make2;
    }

    @Override
    protected BasePresenter createPresenter() {
        // A plain BasePresenter is used; this poster needs no presenter logic of its own.
        return new BasePresenter();
    }

    @Override
    protected void initView(View rootView) {
        final ViewGroup.LayoutParams poster1ParamsNew = posterPic1.getLayoutParams();
        // The width is set to 260 dp and the height copied from it, so each picture is square at
        // whatever density the device has.
        poster1ParamsNew.width = StatusBarUtil.dpToPx(260);
        poster1ParamsNew.height = poster1ParamsNew.width;
        posterPic1.setLayoutParams(poster1ParamsNew);

        final ViewGroup.LayoutParams poster2ParamsNew = posterPic2.getLayoutParams();
        poster2ParamsNew.width = StatusBarUtil.dpToPx(260);
        poster2ParamsNew.height = poster2ParamsNew.width;
        posterPic2.setLayoutParams(poster2ParamsNew);

        // With no arguments nothing is filled, and the views keep their layout defaults.
        Bundle args = getArguments();
        if (args != null) {
            goodsBean = (GoodsShareBean) args.getSerializable(IntentKeys.BEAN);
            picUrls = args.getStringArrayList("pics");
            // At least two URLs are needed. With zero or one, neither picture loads, and URLs
            // after the second are ignored.
            if (picUrls != null && picUrls.size() > 1) {
                ImageLoader
                        .loadRoundImage(picUrls.get(0), posterPic1, 5);
                ImageLoader
                        .loadRoundImage(picUrls.get(1), posterPic2, 5);
            }
            // When the "show" flag is missing it defaults to false, which hides both the QR image
            // and the tip.
            setTipVisible(args.getBoolean("show", false));
            fillGoodsInfo(goodsBean);
        }

    }

    private void fillGoodsInfo(GoodsShareBean goodsBaseBean) {
        if (goodsBaseBean != null) {
            // The coupon branch is taken only when the parsed coupon amount is above zero: "5"
            // shows the coupon layout and the struck original price, "0" does not.
            final boolean hascoupon =
                    NumberUtil
                            .parseDouble(goodsBaseBean.getQuan_price())
                            > 0;
            if (hascoupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String priceOriginShow = "";
                priceOriginShow = priceOriginShow + NumberUtil
                        .formatPrice(goodsBaseBean.getOriginal_price());
                tvPriceOrigin.setText(priceOriginShow);
                // setFlags replaces the paint's existing flags with strike-through plus
                // anti-aliasing.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvPrice.setText(goodsBaseBean.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "", goodsBaseBean.getGoods_price_text()));
                tvCoupon.setText(String.format(Locale.CHINESE, "", NumberUtil
                        .formatPrice(goodsBaseBean.getQuan_price())));
            } else {
                // INVISIBLE keeps the coupon layout's space, so nearby views do not shift. The
                // original price view is left as the layout or an earlier call set it.
                layoutCoupon.setVisibility(View.INVISIBLE);
                // Appending "" turns the price type into a String, whatever type the getter
                // returns.
                tvPricePre.setText(goodsBaseBean.getGoods_price_type() + "");
                tvPrice.setText(goodsBaseBean.getPrice());
            }
            // Only an is_tmall value of exactly 1 picks the Tmall tag; every other value falls to
            // the Taobao tag.
            final boolean isShowTmall = (goodsBaseBean.getIs_tmall() == 1);
            if (isShowTmall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }
            String goodsTitle = goodsBaseBean.getTitle();

            // 文本缩进效果
            if (!TextUtils.isEmpty(goodsTitle)) {
                // LeadingMarginSpan.Standard(first, rest) indents only the first line by 23 dp,
                // and later lines start at 0. An empty or null title leaves the text view
                // unchanged.
                SpannableString goodsTitleNew = new SpannableString(goodsTitle);
                LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(DensityUtil
                        .dpToPx(tvGoodsName.getContext(), 23), 0);
                goodsTitleNew.setSpan(leadingMarginSpan, 0, goodsTitleNew.length(), Spannable
                        .SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(goodsTitleNew);
            }
            final String limitDate = "";

            // Treats the end time as seconds and converts it to milliseconds. The 1000L keeps the
            // product in long arithmetic, so 1,700,000,000 becomes 1,700,000,000,000 without int
            // overflow. It reads the field rather than the parameter; they are the same object in
            // the call from initView.
            final long endTime = goodsBean.getGoods_end_time() * 1000L;
            String goodsEndTime = limitDate + DateUtil.getDate(endTime) + "" + DateUtil
                    .getTime(endTime) + "";
            tvLimitDate.setText(goodsEndTime);
        }
    }

    /**
     * The QR image and the tip text always share one visibility. INVISIBLE keeps their space in
     * the layout.
     */
    public void setTipVisible(boolean show) {
        imgQrShare.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        tv_tip1.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void showQrCode(String qrUrl, boolean showQr) {
        // An empty URL makes the image visible without setting a bitmap, so whatever drawable it
        // already holds stays. Otherwise visibility follows showQr and a QR bitmap is built from
        // the URL.
        if (TextUtils.isEmpty(qrUrl)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            imgQrShare.setVisibility(showQr ? View.VISIBLE : View.INVISIBLE);
            final Bitmap bitmap = PicLoadHelper.createQrBitmap(qrUrl);
            imgQrShare.setImageBitmap(bitmap);
        }
    }

    /**
     * Only the drawable is swapped; the image view keeps its current visibility.
     */
    public void showErrorQr() {
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable
                .view_error_qr));
    }

    /**
     * Returns the bound view itself, which is null before binding and after unbinding.
     */
    public AppCompatImageView getQrShareView() {
        return imgQrShare;
    }
}
