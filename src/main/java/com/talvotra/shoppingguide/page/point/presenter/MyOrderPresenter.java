/*
 * Sets up the orders screen: the search button, the closable remind bar, and one tab per order
 * status from an "order/tabs" request. The answer's data object holds the "remind" text and the
 * "tabs" list. showTabs turns the tabs into pager pages with a row of equal-width titles in the
 * indicator. Clicking a title moves the pager, and the pager's page changes are forwarded to the
 * indicator. A failed request is only printed, which leaves the screen without tabs.
 */
package com.talvotra.shoppingguide.page.point.presenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.point.MyOrderListFragment;
import com.talvotra.shoppingguide.page.point.MyOrderSearchActivity;
import com.talvotra.shoppingguide.page.point.MyOrderView;
import com.talvotra.shoppingguide.page.point.bean.OrderTabBean;

import java.util.List;

public class MyOrderPresenter implements MyOrderPresenterContract {
    private final MyOrderView view;

    public MyOrderPresenter(MyOrderView view) {
        this.view = view;
    }

    @Override
    public void init() {
        view.getRightButtonLayout().setOnClickListener(v -> view.getBaseActivity().startActivity(
                new Intent(view.getBaseActivity(), MyOrderSearchActivity.class)));
        // Closing only hides the bar on this screen; nothing is sent or stored.
        view.getRemindCloseLayout().setOnClickListener(v -> view.getRemindLayout().setVisibility(View.GONE));
        ApiClientFactory.shop().fetchJson(ApiClientFactory.fields(view.getBaseActivity(), "order/tabs"))
                .compose(ApiClientFactory.onMain())
                .subscribe(result -> {
                    JsonObject data = result.getData().getAsJsonObject();
                    view.getRemindTextView().setText(data.get("remind").getAsString());
                    // The TypeToken keeps the List<OrderTabBean> element type, which Gson needs to
                    // build OrderTabBean items rather than maps.
                    showTabs(new Gson().fromJson(data.get("tabs"), new TypeToken<List<OrderTabBean>>() {
                    }.getType()));
                }, Throwable::printStackTrace);
    }

    /** One tab per order status in the indicator, over a page of that status's orders. */
    private void showTabs(List<OrderTabBean> tabs) {
        ViewPager pager = view.getViewPager();
        pager.setAdapter(new FragmentPagerAdapter(view.getOrderFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its tab, its position and the fixed string "my_order".
                return MyOrderListFragment.newInstance(tabs.get(position), position, "my_order");
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        LinearLayout navigator = new LinearLayout(view.getBaseActivity());
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(view.getBaseActivity());
            tab.setText(tabs.get(i).getTabName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(view.getBaseActivity().getResources().getColorStateList(R.color.selector_order_tab));
            // A separate copy of i for each pass: the lambda needs an effectively final value, and
            // each title must keep its own page number.
            int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            // A width of 0 with weight 1 gives each title an equal share of the row; with four
            // tabs, each takes a quarter.
            navigator.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Cleared first, so a second call does not add another row of titles.
        view.getMagicIndicator().removeAllViews();
        view.getMagicIndicator().addView(navigator);
        // Starts the indicator on the first page, which is the page the pager shows after
        // setAdapter.
        view.getMagicIndicator().onPageSelected(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                view.getMagicIndicator().onPageSelected(position);
            }
        });
    }
}
