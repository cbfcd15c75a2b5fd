/*
 * Checks the share repositories directly against the backend started for each test: the share
 * link, the paged and filtered history, statistics before and after saving a poster, HTTP 400
 * refusals, and the mapping between Chinese status labels and status codes. Results come through
 * TestBackend.value, which fails the test on an error, or through outcome, which returns the
 * value, the error and the delivering thread.
 */
package com.talvotra.shoppingguide.page.detail;

import static com.talvotra.shoppingguide.TestBackend.outcome;
import static com.talvotra.shoppingguide.TestBackend.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_base.entity.SaveSharePicResponse;
import com.dtk.lib_base.entity.ShareGoodsStatitasRespionse;
import com.dtk.lib_base.entity.ShareHistoryListResponse;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.page.detail.share.ShareInfoRepository;
import com.talvotra.shoppingguide.page.detail.share.SharePosterRepository;
import com.talvotra.shoppingguide.page.detail.share.ShareRecordRepository;
import com.talvotra.shoppingguide.page.detail.util.OrderStatusUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class ShareRepositoriesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One repository for the history and statistics checks; a fresh backend for each test keeps
     * the counts starting at 14.
     */
    private final ShareRecordRepository records = new ShareRecordRepository();
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();

    /**
     * Maps the label to its status code first, so the tests use the labels the screen shows.
     */
    private ShareHistoryListResponse history(String label, String date, int pageNo) {
        return value(records.getShareHistory(context, OrderStatusUtil.toStatusCode(label), date, pageNo)).getData();
    }

    @Test
    public void shareInfoDeliversTheUsersLinkOnTheMainThread() {
        Object[] outcome = outcome(new ShareInfoRepository().getShareInfo(context));
        String link = ((BaseResult<?>) outcome[0]).getData().toString();
        // The link points at the local server's random port and carries uid=guest, since no user
        // is logged in.
        assertTrue(link, link.matches("http://127\\.0\\.0\\.1:\\d+/share\\?uid=guest"));
        // outcome[2] is true only when the value arrived on the main looper.
        assertEquals(true, outcome[2]);
    }

    @Test
    public void historyFiltersByStatusAndDateInPagesOfTen() {
        assertEquals(Arrays.asList("全部状态", "已结算", "已失效", "已付款", "已到账"), records.getStatusFilters());
        // All 14 records: page 1 holds 10 with the newest (s14) first, page 2 holds the other 4,
        // and page 3 is empty, since 14 = 10 + 4.
        ShareHistoryListResponse all = history("全部状态", null, 1);
        assertEquals(14, all.getTotal());
        assertEquals(10, all.getList().size());
        assertEquals("s14", all.getList().get(0).getId());
        assertEquals(4, history("全部状态", null, 2).getList().size());
        assertTrue(history("全部状态", null, 3).getList().isEmpty());
        // Settled records number 4, and each carries the HAS_ACCOUNT code that the label maps to.
        ShareHistoryListResponse settled = history("已结算", null, 1);
        assertEquals(4, settled.getTotal());
        for (ShareHistoryListResponse.ShareRecord record : settled.getList()) {
            assertEquals("HAS_ACCOUNT", record.getStatus());
        }
        // A year-month filter narrows the list to 5 records, and adding the expired status narrows
        // it to 2.
        assertEquals(5, history("全部状态", "2026-12", 1).getTotal());
        assertEquals(2, history("已失效", "2026-12", 1).getTotal());
    }

    @Test
    public void savedPosterCountsInStatisticsAndHistory() {
        // Before the save: 14 shares over 14 goods, none of them today.
        ShareGoodsStatitasRespionse before = value(records.getShareStatistics(context)).getData();
        assertEquals(14, before.getShare_count());
        assertEquals(14, before.getGoods_count());
        assertEquals(0, before.getToday_count());

        // Saving a type 3 poster for goods 1020 returns the created record, with the title the
        // backend holds for that goods.
        SaveSharePicResponse saved = value(new SharePosterRepository()
                .savePoster(context, "7", "1020", "http://x/1.png", "0", "3")).getData();
        assertEquals("1020", saved.getGoodsid());
        assertEquals("笔记本文具", saved.getTitle());
        assertEquals("3", saved.getType());

        // Each count rises by one after the save: 15 shares, 15 goods, 1 today.
        ShareGoodsStatitasRespionse after = value(records.getShareStatistics(context)).getData();
        assertEquals(15, after.getShare_count());
        assertEquals(15, after.getGoods_count());
        assertEquals(1, after.getToday_count());
        // The new record heads page 1 of the history but is not listed under paid.
        assertEquals(saved.getId(), history("全部状态", null, 1).getList().get(0).getId());
        assertEquals(0, history("已付款", null, 1).getList().stream().filter(r -> "1020".equals(r.getGoodsid())).count());
    }

    @Test
    public void refusedRequestsReachTheErrorPath() {
        // Unknown goods 999 and a missing goods id are both refused with HTTP 400, as is page 0,
        // since pages start at 1.
        Object[] unknownGoods = outcome(new SharePosterRepository().savePoster(context, null, "999", null, null, null));
        assertEquals(400, ((HttpException) unknownGoods[1]).code());
        Object[] noGoods = outcome(new SharePosterRepository().savePoster(context, null, null, null, null, null));
        assertEquals(400, ((HttpException) noGoods[1]).code());
        assertEquals(400, ((HttpException) outcome(records.getShareHistory(context, "ALL", null, 0))[1]).code());
    }

    @Test
    public void statusLabelsMapToCodes() {
        // Each of the five labels maps to its own code; null and unknown labels give an empty
        // string.
        assertEquals("ALL", OrderStatusUtil.toStatusCode("全部状态"));
        assertEquals("HAS_ACCOUNT", OrderStatusUtil.toStatusCode("已结算"));
        assertEquals("HAS_LOSE_EFFICACY", OrderStatusUtil.toStatusCode("已失效"));
        assertEquals("HAS_PAID", OrderStatusUtil.toStatusCode("已付款"));
        assertEquals("HAS_ARRIVE", OrderStatusUtil.toStatusCode("已到账"));
        assertEquals("", OrderStatusUtil.toStatusCode(null));
        assertEquals("", OrderStatusUtil.toStatusCode("其他"));
        // toStatusText gives "--" for an expired record when its flag is true and an empty string
        // when it is false; a null status gives an empty string.
        assertEquals("--", OrderStatusUtil.toStatusText("HAS_LOSE_EFFICACY", true));
        assertEquals("", OrderStatusUtil.toStatusText("HAS_LOSE_EFFICACY", false));
        assertEquals("", OrderStatusUtil.toStatusText(null, true));
    }
}
