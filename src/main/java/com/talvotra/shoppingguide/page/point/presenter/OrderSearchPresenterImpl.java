/*
 * Runs the order search screen. initSearch binds the search button; each click reads the typed
 * number and sends an "order/search" request with it. The found order's number, title, amount,
 * status and time are written into the result text through the order_search_found format. A
 * failure shows the error message as a toast. The loading panel covers the request and is hidden
 * again on either outcome.
 */
package com.talvotra.shoppingguide.page.point.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_net.api.ApiManager;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.point.OrderSearchView;

/**
 * Finds the user's order with the number typed in; an empty number is refused before any request.
 */
public class OrderSearchPresenterImpl implements OrderSearchPresenter {
    private final OrderSearchView view;

    public OrderSearchPresenterImpl(OrderSearchView view) {
        this.view = view;
    }

    @Override
    public void initSearch() {
        view.getSearchButtonLayout().setOnClickListener(v -> search());
    }

    private void search() {
        // The result text is looked up in the host activity's layout, not taken from the view
        // interface.
        TextView result = view.getBaseActivity().findViewById(R.id.tv_order_search_result);
        String number = view.getSearchEditText().getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(view.getBaseActivity(), R.string.order_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        view.getLoadingLayout().setVisibility(View.VISIBLE);
        // The old result is cleared before the request, so it is not left showing if this search
        // fails.
        result.setText("");
        ApiClientFactory.shop().fetchOrder(ApiClientFactory.fields(view.getBaseActivity(), "order/search",
                "order_no", number))
                .compose(ApiClientFactory.onMain())
                .subscribe(found -> {
                    view.getLoadingLayout().setVisibility(View.GONE);
                    result.setText(view.getBaseActivity().getString(R.string.order_search_found,
                            found.getData().getOrder_no(), found.getData().getTitle(), found.getData().getAmount(),
                            found.getData().getStatus_text(), found.getData().getTime()));
                }, throwable -> {
                    view.getLoadingLayout().setVisibility(View.GONE);
                    Toast.makeText(view.getBaseActivity(), ApiManager.errorMessage(throwable), Toast.LENGTH_SHORT).show();
                });
    }
}
