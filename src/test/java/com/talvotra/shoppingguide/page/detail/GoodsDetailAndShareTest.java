/*
 * Exercises the goods detail and share screens end to end against a backend that the rule starts
 * for each test. detail opens GoodsDetailActivity with a goods id and waits until the name or the
 * error panel shows; share presses the share button and builds the activity it started; poster
 * takes one style's page out of the share pager. The tests check prices, coupon and channel
 * badges, the picture dots, the five poster styles and their QR codes, saved poster files and the
 * share record they add, and the fallback when the backend is down.
 */
package com.talvotra.shoppingguide.page.detail;

import static com.talvotra.shoppingguide.TestBackend.await;
import static com.talvotra.shoppingguide.TestBackend.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.IntentKeys;
import com.dtk.lib_base.entity.ShareHistoryListResponse;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.page.detail.share.ShareRecordRepository;
import com.talvotra.shoppingguide.util.common.StatusBarUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailAndShareTest {
    /**
     * A fresh backend for each test, stopped afterwards; the failure test stops it early through
     * backend.server.
     */
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();

    private GoodsDetailActivity detail(String id) {
        IntentGoodsDetailBean bean = new IntentGoodsDetailBean();
        bean.setId(id);
        Intent intent = new Intent().putExtra(IntentKeys.BEAN, bean);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // Either outcome ends the wait, so unknown goods return here instead of timing out; await
        // fails after 10 seconds otherwise.
        await(() -> ((TextView) detail.findViewById(R.id.tv_goods_name)).length() > 0 || errorShown(detail));
        return detail;
    }

    private static boolean errorShown(android.app.Activity activity) {
        // viewWithText returns null when no view shows the error string, so the layout must
        // contain that text.
        return TestBackend.viewWithText(activity.getWindow().getDecorView(), R.string.load_status_error).isShown();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawableRes(View imageView) {
        // Robolectric records the resource id a drawable was created from, so badges and QR
        // fallbacks compare against R.drawable ids.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    private GoodsShareActivity share(GoodsDetailActivity detail) {
        detail.findViewById(R.id.btn_goods_share).performClick();
        // The click only records the intent in Robolectric; the share activity is built from it
        // here.
        Intent next = shadowOf(detail).getNextStartedActivity();
        GoodsShareActivity share = Robolectric.buildActivity(GoodsShareActivity.class, next).setup().get();
        // Waits for the page at index 4, the fifth style, and its QR view, so all five pages exist
        // before the tests read them.
        await(() -> poster(share, 4) != null && poster(share, 4).findViewById(R.id.img_qr_share) != null);
        return share;
    }

    private static View poster(GoodsShareActivity share, int style) {
        ViewPager pager = share.findViewById(R.id.viewpager_share_posters);
        // A pager with no more than style children gives null, e.g. index 4 needs at least 5
        // children; otherwise the adapter's item for that position is taken as a Fragment and its
        // view returned.
        return pager.getChildCount() > style ? ((android.support.v4.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, style)).getView() : null;
    }

    /** Left and top of view within ancestor. */
    private static int[] offset(View view, View ancestor) {
        int[] at = new int[2];
        // Sums left and top up the parent chain, excluding the ancestor's own position, so
        // ancestor must be a parent of view; e.g. (20, 400) inside a child at (0, 100) gives (20,
        // 500).
        for (View v = view; v != ancestor; v = (View) v.getParent()) {
            at[0] += v.getLeft();
            at[1] += v.getTop();
        }
        return at;
    }

    private static ImageView qr(GoodsShareActivity share, int style) {
        return poster(share, style).findViewById(R.id.img_qr_share);
    }

    @Test
    public void detailShowsTheGoodsAndItsDotsFollowThePages() {
        GoodsDetailActivity detail = detail("1001");
        // The coupon price is the original price less the 5 yuan coupon: 22.8 − 5 = 17.8.
        assertEquals("纯棉短袖T恤", text(detail, R.id.tv_goods_name));
        assertEquals("¥17.8", text(detail, R.id.tv_price));
        assertEquals("¥22.8", text(detail, R.id.tv_price_origin));
        assertEquals("5元券", text(detail, R.id.tv_coupon));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_coupon).getVisibility());
        assertEquals(R.drawable.view_ic_tmall_tag_long, drawableRes(detail.findViewById(R.id.img_goods_channel)));
        LinearLayout dots = detail.findViewById(R.id.linear_goods_pic_dots);
        // Five dots, one per pager page, as the width loop below assumes.
        assertEquals(5, dots.getChildCount());
        ((ViewPager) detail.findViewById(R.id.viewpager_goods_pics)).setCurrentItem(2);
        // The dot of the selected page (index 2) is 15 dp wide and every other dot is 5 dp,
        // converted to pixels by StatusBarUtil.dpToPx.
        for (int i = 0; i < 5; i++) {
            assertEquals(StatusBarUtil.dpToPx(i == 2 ? 15 : 5), dots.getChildAt(i).getLayoutParams().width);
        }
    }

    @Test
    public void goodsWithoutCouponOnTaobaoHideTheCouponAndItsPosterLabelsThePrice() {
        GoodsDetailActivity detail = detail("1004");
        // Without a coupon, the detail page makes the coupon label GONE, while the poster below
        // keeps the coupon layout's space as INVISIBLE and prefixes the price with 到手价¥.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_coupon).getVisibility());
        assertEquals(R.drawable.view_ic_taobao_tag_long, drawableRes(detail.findViewById(R.id.img_goods_channel)));
        View poster = poster(share(detail), 0);
        assertEquals("到手价¥", ((TextView) poster.findViewById(R.id.tv_price_pre)).getText().toString());
        assertEquals(View.INVISIBLE, poster.findViewById(R.id.layout_coupon).getVisibility());
    }

    @Test
    public void unknownGoodsShowsTheErrorPanel() {
        // Id 999 is unknown to the backend, so the error panel shows and the name stays empty.
        GoodsDetailActivity detail = detail("999");
        assertTrue(errorShown(detail));
        assertEquals("", text(detail, R.id.tv_goods_name));
    }

    @Test
    public void postersShowTheGoodsAndTheShareLinkAndSaveRecordsTheShare() {
        GoodsShareActivity share = share(detail("1001"));
        // Each style, indices 0 to 4, shows the price without the ¥ sign once its QR drawable has
        // loaded.
        for (int style = 0; style < 5; style++) {
            // An effectively final copy, so the lambda can capture it.
            int current = style;
            await(() -> qr(share, current).getDrawable() != null);
            assertEquals("17.8",
                    ((TextView) poster(share, style).findViewById(R.id.tv_price)).getText().toString());
        }
        View style5 = poster(share, 4);
        View smallPic5 = style5.findViewById(R.id.poster_pic_5);
        await(() -> ((ImageView) smallPic5).getDrawable() != null);
        // The small picture's right edge must lie within the poster's width.
        assertTrue(offset(smallPic5, style5)[0] + smallPic5.getWidth() <= style5.getWidth());

        ((ViewPager) share.findViewById(R.id.viewpager_share_posters)).setCurrentItem(2, false);
        // Saving the page at index 2 writes poster_<goods id>_<index + 1>.webp, here
        // poster_1001_3; the other tests follow the same rule with 1026_2 and 1005_1.
        share.findViewById(R.id.btn_save_poster).performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "image/poster_1001_3.webp").length() > 0);
        assertTrue(poster(share, 2).getGlobalVisibleRect(new Rect()));   // the saved poster stays in view
        // The newest record reads goods id and type, 1001_3, once the save request has reached the
        // backend.
        await(() -> "1001_3".equals(newestShare(share)));
    }

    private static String newestShare(GoodsShareActivity share) {
        // Page 1 of all statuses with no date filter; its first record is the newest, as
        // ShareRepositoriesTest checks with s14.
        ShareHistoryListResponse.ShareRecord record = value(new ShareRecordRepository()
                .getShareHistory(share, "ALL", null, 1)).getData().getList().get(0);
        return record.getGoodsid() + "_" + record.getType();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSavedPictureOfAPosterTallerThanThePageHoldsItWholeWithItsQr() throws Exception {
        // For goods 1026, the style at index 1 is laid out taller than its pager page, so the
        // saved file must be drawn from the whole poster view and not only from the visible page.
        GoodsShareActivity share = share(detail("1026"));
        await(() -> qr(share, 1).getDrawable() != null);
        ViewGroup page = (ViewGroup) poster(share, 1);
        View whole = page.getChildAt(0);
        assertTrue(whole.getHeight() > page.getHeight());
        ((ViewPager) share.findViewById(R.id.viewpager_share_posters)).setCurrentItem(1, false);
        share.findViewById(R.id.btn_save_poster).performClick();
        byte[] file = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "image/poster_1026_2.webp").toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(file, 0, file.length);
        // The saved bitmap is as tall as the whole poster view, so view offsets within it are
        // pixel positions in the file.
        assertEquals(whole.getHeight(), saved.getHeight());
        View qr = qr(share, 1);
        // The QR's position within the whole poster, which is also its position in the saved
        // bitmap.
        int[] at = offset(qr, whole);
        int dark = 0;
        for (int y = at[1]; y < at[1] + qr.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + qr.getWidth(); x++) {
                // A pixel counts as dark when its red channel is below 64; black QR modules have
                // red 0.
                dark += Color.red(saved.getPixel(x, y)) < 64 ? 1 : 0;
            }
        }
        // More than a tenth of the QR area must be dark, e.g. over 1,000 pixels of a 100 × 100
        // view, which a blank white box fails.
        assertTrue(dark > qr.getWidth() * qr.getHeight() / 10);
    }

    @Test
    public void aFailedShareLinkShowsTheErrorQrAndStylesLoadPicturesOnlyWhenThereAreEnough() {
        GoodsDetailActivity detail = detail("1005");
        // Stopping the server after the detail has loaded makes the share link request fail while
        // the detail is already shown.
        backend.server.stop();
        GoodsShareActivity share = share(detail);
        await(() -> qr(share, 0).getDrawable() != null);
        for (int style = 0; style < 5; style++) {
            // Every style falls back to the view_error_qr drawable.
            assertEquals(R.drawable.view_error_qr, drawableRes(qr(share, style)));
        }
        // For goods 1005, the first small picture of the style at index 1 stays unloaded.
        assertNull(((ImageView) poster(share, 1).findViewById(R.id.poster_pic_1)).getDrawable());
        share.findViewById(R.id.btn_save_poster).performClick();
        // The file is still written with the server down; the share record request then fails, and
        // that failure is logged as an error mentioning savePoster under LogUtil's shoppingguide
        // tag.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "image/poster_1005_1.webp").length() > 0);
        await(() -> ShadowLog.getLogsForTag("shoppingguide").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("savePoster")));
    }
}
