/*
 * Fetches a web column's page directly and hands the text to the web view. loadWebPage hides the
 * error panel, shows loading and reads the whole response from the URL given by getPageParam. On
 * the threads that onMain sets, it then either loads the text into the web view or shows the error
 * panel. initWebView points the reload button back at loadWebPage.
 */
package com.talvotra.shoppingguide.page.index.home.presenter;

import android.view.View;

import com.talvotra.shoppingguide.page.index.home.WebColumnView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import static com.talvotra.shoppingguide.network.ApiClientFactory.onMain;

/**
 * A web column: its page is fetched from the column's URL and shown in the web view; a failed
 * fetch shows the error panel, whose reload fetches again.
 */
public class WebColumnPresenterImpl implements WebColumnPresenter {
    private final WebColumnView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WebColumnPresenterImpl(WebColumnView view) {
        this.view = view;
    }

    @Override
    public void initWebView() {
        view.getReloadButton().setOnClickListener(v -> loadWebPage());
    }

    @Override
    public void loadWebPage() {
        String url = view.getPageParam();
        view.getErrorLayout().setVisibility(View.GONE);
        view.getLoadingLayout().setVisibility(View.VISIBLE);
        disposables.add(Observable.fromCallable(() -> {
            // try-with-resources closes the stream on success and on failure alike; any exception
            // reaches the error callback.
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream page = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    page.write(buffer, 0, n);
                }
                // The bytes are decoded as UTF-8 whatever charset the server declares.
                return page.toString("UTF-8");
            }
        }).compose(onMain()).subscribe(page -> {
            view.getLoadingLayout().setVisibility(View.GONE);
            view.getRefreshLayout().setRefreshing(false);
            // Passing the column URL as base URL lets relative links and resources in the page
            // resolve against it.
            view.getWebView().loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
        }, throwable -> {
            view.getLoadingLayout().setVisibility(View.GONE);
            view.getRefreshLayout().setRefreshing(false);
            view.getErrorLayout().setVisibility(View.VISIBLE);
        }));
    }
}
