/*
 * Builds a share poster for one goods item: a large picture and three small ones, price and
 * coupon, a store tag, the title, an expiry date, a tip line and a QR code slot. newInstance packs
 * the goods bean, the picture URLs and a show flag into the arguments. initView sizes the four
 * picture views and reads the arguments back. It then loads the pictures, sets the tip and QR
 * visibility, and fills the goods fields through bindGoodsInfo. Afterwards, callers can fill or
 * fetch the QR view with showQrCode, showErrorQr, setTipVisible and getQrShareView. All of these
 * depend on the view fields assigned by the generated binder.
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

public class PosterFourFragment extends BaseMvpFragment implements SharePosterContract.PosterView {

    /**
     * Set from the arguments in initView. It stays null if there are no arguments or the bean key
     * is absent.
     */
    private GoodsShareBean shareBean;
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

    /**
     * Replaced by the "pics" bundle value in initView, so it can become null there.
     */
    private ArrayList<String> pics = new ArrayList<>();

    /**
     * The keys "pics" and "show" must match the ones read back in initView.
     */
    public static PosterFourFragment newInstance(GoodsShareBean shareBean, ArrayList<String> pics, boolean show) {
        // newInstance is the only place shown that fills these arguments. pics may be null,
        // because initView checks for that before using it.
        Bundle args = new Bundle();
        PosterFourFragment fragment = new PosterFourFragment();
        args.putSerializable(IntentKeys.BEAN, shareBean);
        args.putStringArrayList("pics", pics);
        args.putBoolean("show", show);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {

        ViewGroup.LayoutParams params1 = posterPic1.getLayoutParams();
        // The height is copied from the width, so the main picture is square. For example, if
        // dpToPx(260.0) gave 780 and dpToPx(20.0) gave 60, the side would be 720 px.
        params1.width = StatusBarUtil.dpToPx(260.0) - StatusBarUtil.dpToPx(20.0);
        params1.height = params1.width;
        posterPic1.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = posterPic2.getLayoutParams();
        // Integer division truncates before the subtraction. With the same numbers, 780 / 3 = 260
        // and 260 - 60 = 200 px per small picture; 781 would also give 260.
        params2.width = StatusBarUtil.dpToPx(260.0) / 3 - StatusBarUtil.dpToPx(20.0);
        params2.height = params2.width;
        posterPic2.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = posterPic3.getLayoutParams();
        params3.width = StatusBarUtil.dpToPx(260.0) / 3 - StatusBarUtil.dpToPx(20.0);
        params3.height = params3.width;
        posterPic3.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = posterPic4.getLayoutParams();
        params4.width = StatusBarUtil.dpToPx(260.0) / 3 - StatusBarUtil.dpToPx(20.0);
        params4.height = params4.width;
        posterPic4.setLayoutParams(params4);

        // Without arguments no picture loads, no goods data is shown, and the tip and QR views
        // keep the visibility set in the layout.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareBean = (GoodsShareBean) bundle.getSerializable(IntentKeys.BEAN);
            pics = bundle.getStringArrayList("pics");
            // The check is size > 3, so a list of three or fewer loads no picture at all rather
            // than some of them. URLs beyond the fourth are ignored.
            if (pics != null && pics.size() > 3) {
                ImageLoader.loadRoundImage(pics.get(0), posterPic1, 5F);
                ImageLoader.loadRoundImage(pics.get(1), posterPic2, 5F);
                ImageLoader.loadRoundImage(pics.get(2), posterPic3, 5F);
                ImageLoader.loadRoundImage(pics.get(3), posterPic4, 5F);
            }
            // A missing "show" key defaults to false, which hides both the tip and the QR view.
            setTipVisible(bundle.getBoolean("show", false));
            bindGoodsInfo(shareBean);
        }

    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every id the binder looks up, or binding fails.
        return R.layout.fragment_goods_share_poster_make4;
    }

    @Override
    protected BasePresenter createPresenter() {
        // A plain base presenter; none of the poster logic shown here goes through it.
        return new BasePresenter<>();
    }


    /**
     * Does nothing for a null bean. The expiry date at the end reads the shareBean field rather
     * than goodsInfo, and the only call shown passes that same field.
     */
    private void bindGoodsInfo(GoodsShareBean goodsInfo) {
        if (goodsInfo != null) {
            // A coupon counts as present only when its parsed amount is above zero, so "0" or
            // "0.00" takes the branch without a coupon.
            boolean hasCoupon = NumberUtil.parseDouble(goodsInfo.getQuan_price()) > 0;
            if (hasCoupon) {
                layoutCoupon.setVisibility(View.VISIBLE);
                tvPriceOrigin.setVisibility(View.VISIBLE);
                String orig = "¥" + NumberUtil.formatPrice(goodsInfo.getOriginal_price());
                tvPriceOrigin.setText(orig);
                // setFlags replaces all of the paint's flags with these two: anti-aliasing plus
                // the strike-through that marks the original price.
                tvPriceOrigin.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                tvPrice.setText(goodsInfo.getPrice());
                String prefix = goodsInfo.getGoods_price_text() + "¥";
                tvPricePre.setText(String.format(Locale.CHINESE, "%s", prefix));
                // For example, if formatPrice returned "5", the label reads "5元券", meaning a
                // 5-yuan coupon.
                String coupon = NumberUtil.formatPrice(goodsInfo.getQuan_price()) + "元券";
                tvCoupon.setText(String.format(Locale.CHINESE, "%s", coupon));
            } else {
                // INVISIBLE keeps the coupon layout's space, so the rest of the poster does not
                // shift. tvPriceOrigin is not touched in this branch and keeps its layout
                // visibility.
                layoutCoupon.setVisibility(View.INVISIBLE);
                tvPricePre.setText(goodsInfo.getGoods_price_type() + "¥");
                tvPrice.setText(goodsInfo.getPrice());
            }
            // Only a value of exactly 1 picks view_ic_tmall_tag_long; any other value shows
            // view_ic_taobao_tag_long.
            boolean isTb = goodsInfo.getIs_tmall() == 1;
            if (isTb) {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_tmall_tag_long);
            } else {
                imgGoodsChannel.setImageResource(R.drawable.view_ic_taobao_tag_long);
            }

            String title = goodsInfo.getTitle();
            // A null or empty title leaves the view's existing text. The span indents only the
            // first line by 23dp, and later lines start at the margin.
            if (!TextUtils.isEmpty(title)) {
                SpannableString spanString = new SpannableString(title);
                int indent = DensityUtil.dpToPx(tvGoodsName.getContext(), 23);
                LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(indent, 0);
                spanString.setSpan(leadingMarginSpan, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvGoodsName.setText(spanString);
            }

            // The seconds value is multiplied by a long literal, so it becomes milliseconds
            // without int overflow. Month "3" and day "5" produce "3月5日前有效", meaning "valid until
            // 3/5".
            String mouth = DateUtil.getMonth(shareBean.getGoods_end_time() * 1000L);
            String day = DateUtil.getDay(shareBean.getGoods_end_time() * 1000L);
            String text = mouth + "月" + day + "日前有效";
            tvLimitDate.setText(text);
        }
    }

    /**
     * Only the image changes; visibility stays as it was.
     */
    public void showErrorQr() {
        imgQrShare.setImageDrawable(getResources().getDrawable(R.drawable.view_error_qr));
    }


    /**
     * 二维码、提示显示，false 隐藏
     */
    public void setTipVisible(boolean show) {
        // INVISIBLE rather than GONE keeps both views' space reserved on the poster.
        tv_tip1.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        imgQrShare.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 根据内容生成二维码并显示
     */
    public void showQrCode(String url, boolean show) {
        // An empty or null url forces the QR view visible whatever show says, and returns without
        // a new bitmap. The view keeps its previous image, such as the one set by showErrorQr.
        if (TextUtils.isEmpty(url)) {
            imgQrShare.setVisibility(View.VISIBLE);
            return;
        } else {
            imgQrShare.setVisibility(show? View.VISIBLE : View.INVISIBLE);
        }
        // The QR bitmap is built from the url only when the url is non-empty, and only after
        // visibility has been set from show.
        Bitmap qr = PicLoadHelper.createQrBitmap(url);
        imgQrShare.setImageBitmap(qr);
    }

    /**
     * Returns the bound view itself, which is null once the binder has unbound the fragment.
     */
    public AppCompatImageView getQrShareView() {
        return imgQrShare;
    }
}
