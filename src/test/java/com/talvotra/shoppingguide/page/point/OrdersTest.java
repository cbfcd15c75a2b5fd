/*
 * Robolectric tests for the points order screens: the tabbed order list, its paging, the local
 * list fragment and search by order number, all against the TestBackend server rule. orders()
 * waits until a list's BaseQuickAdapter holds an exact number of data items and returns that data
 * list. orderScreen() logs in through TestBackend before it starts the activity, and page()
 * selects a tab and waits for its fragment's view. The order counts, numbers and texts asserted
 * come from the backend's data.
 */
package com.talvotra.shoppingguide.page.point;

import static com.talvotra.shoppingguide.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dataoke.shoppingguide.app765453.R;
import com.google.gson.Gson;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.page.point.bean.OrderBean;
import com.talvotra.shoppingguide.page.point.bean.OrderTabBean;
import com.talvotra.shoppingguide.ui.widget.CleanableEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();

    @SuppressWarnings("unchecked")
    private static List<OrderBean> orders(View page, int count) {
        RecyclerView list = page.findViewById(R.id.swipe_target);
        // This counts data items, not rows. Once a load-more listener is set, getItemCount adds a
        // footer row, so 10 orders would show as 11.
        await(() -> list.getAdapter() != null && ((BaseQuickAdapter<OrderBean, ?>) list.getAdapter()).getData().size() == count);
        // This returns the adapter's own list, and addData appends the later pages to it.
        return ((BaseQuickAdapter<OrderBean, ?>) list.getAdapter()).getData();
    }

    private MyOrderActivity orderScreen() {
        // Login comes before the screen is built. The third test shows that a logged-out list gets
        // the error panel instead of orders.
        TestBackend.login();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        await(() -> ((ViewPager) orders.findViewById(R.id.viewpager_my_order)).getAdapter() != null);
        return orders;
    }

    private static View page(MyOrderActivity orders, int position) {
        ViewPager pager = orders.findViewById(R.id.viewpager_my_order);
        // Selecting the tab lets the pager create the page. Its fragment's view may still be null
        // right after, hence the wait.
        pager.setCurrentItem(position);
        await(() -> ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView() != null);
        // The fragment is fetched again because the wait's lambda only gives a yes or no.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    @Test
    public void eachTabListsExactlyItsStatusAndTheRemindBarCloses() {
        MyOrderActivity orders = orderScreen();
        assertEquals(5, ((ViewPager) orders.findViewById(R.id.viewpager_my_order)).getAdapter().getCount());
        // Each of tab 1's seven orders must carry the same status text, and likewise the six in
        // tab 4, so a tab never mixes in other statuses.
        for (OrderBean order : orders(page(orders, 1), 7)) {
            assertEquals("已付款", order.getStatus_text());
        }
        for (OrderBean order : orders(page(orders, 4), 6)) {
            assertEquals("已失效", order.getStatus_text());
        }
        assertTrue(orders.findViewById(R.id.linear_point_order_remind).isShown());
        // Closing the remind bar must hide it, not just its close button.
        orders.findViewById(R.id.linear_point_order_remind_close).performClick();
        assertFalse(orders.findViewById(R.id.linear_point_order_remind).isShown());
        // The title bar's right button opens the search screen.
        orders.findViewById(R.id.linear_right_btn).performClick();
        assertEquals(MyOrderSearchActivity.class.getName(),
                shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPagesUntilTheLast() {
        View all = page(orderScreen(), 0);
        List<OrderBean> first = orders(all, 10);
        assertEquals("202611040025", first.get(0).getOrder_no());
        RecyclerView list = all.findViewById(R.id.swipe_target);
        // Each tall layout binds the footer row, which asks for the next page. The data grows from
        // 10 to 20 and then to 25, the last and shorter page.
        for (int count : new int[]{20, 25}) {
            list.measure(0, 0);
            list.layout(0, 0, 720, 50000);
            orders(all, count);
        }
        int[] asked = {0};
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).setOnLoadMoreListener(() -> asked[0]++, list);
        list.measure(0, 0);
        list.layout(0, 0, 720, 50000);
        // Runs whatever the footer posted to the main looper, so any request would reach the
        // counter before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, asked[0]);   // the last page ended the list: its footer asks for no more
    }

    @Test
    public void theLocalTwinListsTheSameWayAndLoggedOutShowsTheErrorPanel() {
        // Gson fills the tab's tabName and status fields by name from the JSON.
        OrderTabBean tab = new Gson().fromJson("{\"tabName\":\"已结算\",\"status\":\"HAS_ACCOUNT\"}", OrderTabBean.class);
        // A bare FragmentActivity is enough as a host. commitNow adds the fragment synchronously,
        // so its view exists before the wait.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyOrderListLocalFragment loggedOut = MyOrderListLocalFragment.newInstance(tab, 0, "test");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, loggedOut).commitNow();
        // No login has happened yet in this test, so the list load ends in the error panel.
        await(() -> loggedOut.getView().findViewById(R.id.linear_net_error_reload).isShown());

        TestBackend.login();
        // After login, the panel's reload button loads six orders, each with the tab's status
        // text.
        loggedOut.getView().findViewById(R.id.btn_net_error_reload).performClick();
        for (OrderBean order : orders(loggedOut.getView(), 6)) {
            assertEquals("已结算", order.getStatus_text());
        }
    }

    @Test
    public void searchFindsAnOrderByNumberSaysSoForAWrongOneAndRefusesAnEmptyOne() {
        TestBackend.login();
        MyOrderSearchActivity search = Robolectric.buildActivity(MyOrderSearchActivity.class).setup().get();
        CleanableEditText number = search.findViewById(R.id.edt_order_search_order_no);
        TextView result = search.findViewById(R.id.tv_order_search_result);
        // With the number field empty, the order_search_empty toast shows at once, so no wait is
        // needed.
        search.findViewById(R.id.linear_order_search_do_search).performClick();
        assertEquals(search.getString(R.string.order_search_empty), ShadowToast.getTextOfLatestToast());

        number.setText("202611000003");
        search.findViewById(R.id.linear_order_search_do_search).performClick();
        // The result text is filled only after the backend answers.
        await(() -> result.length() > 0);
        // The result puts the number, the goods title, the amount with its state and the time on
        // four lines.
        assertEquals("订单号：202611000003\n无线蓝牙耳机\n¥17.00 已到账\n2026-12-02 10:14", result.getText().toString());

        number.setText("202612999999");
        search.findViewById(R.id.linear_order_search_do_search).performClick();
        // For an unknown number the screen toasts that number and leaves the result text empty.
        await(() -> "没有找到订单 202612999999".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", result.getText().toString());
    }
}
