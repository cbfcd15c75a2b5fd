/*
 * Builds the first share poster for a product: one square picture, price and coupon lines, a Tmall
 * or Taobao tag, the title, an end-date line, and a QR image with its tip. newInstance packs the
 * bean, the picture URLs and the tip flag into the arguments. initView needs the views already
 * bound; it sizes the picture, loads the first URL, sets the tip and fills the product fields. The
 * public QR methods all act on the one imgQrShare view.
 */
package com.talvotra.shoppingguide.page.detail.fragment;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.talvotra.shoppingguide.util.date.DateUtil;
import com.talvotra.shoppingguide.util.picload.PicLoadHelper;
import com.talvotra.shoppingguide.util.common.StatusBarUtil;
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
 * 海报分享 海报一   线程：Main
 */

public class PosterOneFragment
        extends BaseMvpFragment implements SharePosterContract.PosterView {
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
    /**
     * Set from the arguments in initView. bindGoodsInfo reads the end time from this field rather
     * than from its parameter.
     */
    private GoodsShareBean goodsBean;
    /**
     * The empty initial list is replaced by whatever the arguments hold, which may be null.
     */
    ArrayList<String> picUrls = new ArrayList<>();

    /**
     * 初始化该界面实例，传入商品信息
     */
    public static PosterOneFragment newInstance(GoodsShareBean goodsShareBean, ArrayList<String> pics, boolean showTip) {
        // The keys "pics" and "show" must match the keys that initView reads back. The bean
        // travels as a Serializable.
        Bundle bundle = new Bundle();
        PosterOneFragment posterOneFragment = new PosterOneFragment();
        bundle.putSerializable(IntentKeys.BEAN, goodsShareBean);
        bundle.putStringArrayList("pics", pics);
        bundle.putBoolean("show", showTip);
        posterOneFragment.setArguments(bundle);
        return posterOneFragment;
    }

    @Override
    protected void initView(View rootView) {
        // The picture is forced to a 260 dp square before any image loads into it; the height
        // copies the width instead of converting again.
        ViewGroup.LayoutParams layoutParams = posterPic1.getLayoutParams();
        layoutParams.width = StatusBarUtil.dpToPx(260.0);
        layoutParams.height = layoutParams.width;
        posterPic1.setLayoutParams(layoutParams);

        // 获取商品数据
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded or bound, and every view keeps its layout defaults.
        if (null != bundle) {
            goodsBean = (GoodsShareBean) bundle.getSerializable(IntentKeys.BEAN);
            picUrls = bundle.getStringArrayList("pics");
            if (picUrls != null && picUrls.size() > 0) {
                // Only the first URL is shown, and an empty or null list skips loading. The four
                // radii passed are 5, 5, 0 and 0.
                ImageLoader.loadWithCorners(picUrls.get(0), posterPic1, 5.0F, 5.0F, 0.0F, 0.0F);
            }
            // A missing "show" key counts as false, which hides both the tip and the QR view.
            setTipVisible(bundle.getBoolean("show", false));
            bindGoodsInfo(goodsBean);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_share_poster_make1;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    /**
     * 绑定商品数据
     */
    private void bindGoodsInfo(GoodsShareBean goodsBean) {
        if (null != goodsBean) {
            // The coupon branch runs only when the parsed coupon price is above zero, so "5" takes
            // it while "0" or "0.00" does not.
            boolean isHaveCoupon = NumberUtil.parseDouble(goodsBean.getQuan_price()) > 0;
            if (isHaveCoupon) {
                layoutCoupon.setVisibility(View.VISIBLE); // 显示优惠券布局
                tvPriceOrigin.setVisibility(View.VISIBLE); // 显示原价
                // 原价
                String originPrice = "¥" + NumberUtil.formatPrice(goodsBean.getOriginal_price());
                tvPriceOrigin.setText(originPrice);
                // setFlags replaces all paint flags with just strike-through and anti-alias rather
                // than adding to them.
                tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置删除线
                // 券后价
                tvPrice.setText(goodsBean.getPrice());
                tvPricePre.setText(String.format(Locale.CHINESE, "%s¥", goodsBean.getGoods_price_text())); // 前缀
                // 优惠券金额
                tvCoupon.setText(String.format(Locale.CHINESE, "%s元券", NumberUtil.formatPrice(goodsBean.getQuan_price())));

            } else {
                // INVISIBLE keeps the coupon row's space. tvPriceOrigin's visibility is not
                // changed on this path, and the prefix comes from getGoods_price_type instead of
                // getGoods_price_text.
                layoutCoupon.setVisibility(View.INVISIBLE); // 隐藏优惠券布局
                tvPricePre.setText(goodsBean.getGoods_price_type() + "¥"); // 前缀
                tvPrice.setText(goodsBean.getPrice());
            }
            // 商品渠道
            boolean isTmall = goodsBean.getIs_tmall() == 1;
            if (isTmall) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long); // 天猫
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long); // 淘宝
            }
            String goodsTitle = goodsBean.getTitle();
            if (!TextUtils.isEmpty(goodsTitle)) {
                SpannableString title = new SpannableString(goodsTitle);
                // Only the title's first line is indented by 23 dp, and later lines start at 0. A
                // null or empty title leaves the text view untouched.
                title.setSpan(new LeadingMarginSpan.Standard(DensityUtil.dpToPx(tvGoodsName.getContext(), 23),0), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvGoodsName.setText(title);
            }
            // 商品结束日期
            long endTimeLong = this.goodsBean.getGoods_end_time() * 1000L;
            String endDateStr = DateUtil.getMonth(endTimeLong) + "月" + DateUtil.getDay(endTimeLong) + "日前有效";
            tvLimitDate.setText(endDateStr);
        }
    }

    /**
     * 显示提示
     */
    public void setTipVisible(boolean isShow) {
        // The tip and the QR view always share one visibility, and INVISIBLE keeps their space so
        // the poster does not shift.
        tv_tip1.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 显示图片
     */
    public void showQrCode(String linkStr, boolean showTip) {
        // With an empty link the QR view is shown whatever showTip says, and it keeps its current
        // image, such as the one set by showErrorQr.
        if (TextUtils.isEmpty(linkStr)) {
            imgQrShare.setVisibility(View.VISIBLE);
        } else {
            imgQrShare.setVisibility(showTip ? View.VISIBLE : View.INVISIBLE);
            final Bitmap qrCodeBitmap = PicLoadHelper.createQrBitmap(linkStr);
            imgQrShare.setImageBitmap(qrCodeBitmap);
        }
    }

    /**
     * 代表图片显示错误
     */
    public void showErrorQr() {
        // getResources goes through the fragment's host, so this call needs the fragment attached.
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }

    /**
     * 返回当前页面需要保存的二维码图片
     */
    public AppCompatImageView getQrShareView() {
        // Returns the bound view itself, which is null after the binder's unbind.
        return imgQrShare;
    }
}
