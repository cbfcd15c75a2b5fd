/*
 * Loads the day's rounds and builds one pager page per round, with the indicator tied to the
 * pager. loadData shows the loading panel and points the reload button back at itself. A success
 * goes to showRounds and a failure shows the error panel. Both are ignored once the loading layout
 * is gone.
 */
package com.talvotra.shoppingguide.page.index.ddq.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.talvotra.shoppingguide.model.RushBuyRoundBean;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.index.ddq.IndexDdqNewFragmentView;
import com.talvotra.shoppingguide.page.index.ddq.IndexDdqNewListFragment;

import java.util.List;

public class IndexDdqPresenterImpl implements IndexDdqPresenter {
    private final IndexDdqNewFragmentView view;

    public IndexDdqPresenterImpl(IndexDdqNewFragmentView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        view.getNetErrorReloadButton().setOnClickListener(v -> loadData());
        view.getNetErrorLayout().setVisibility(View.GONE);
        view.getLoadingLayout().setVisibility(View.VISIBLE);
        ApiClientFactory.shop().fetchRounds(ApiClientFactory.fields(view.getHostActivity(), "ddq/rounds"))
                .compose(ApiClientFactory.onMain())
                .filter(result -> view.getLoadingLayout() != null)
                .subscribe(result -> showRounds(result.getData()), throwable -> {
                    if (view.getLoadingLayout() == null) {
                        return;
                    }
                    view.getLoadingLayout().setVisibility(View.GONE);
                    view.getNetErrorLayout().setVisibility(View.VISIBLE);
                });
    }

    private void showRounds(List<RushBuyRoundBean> rounds) {
        view.getLoadingLayout().setVisibility(View.GONE);
        // A new adapter is set on each successful load, so every reload rebuilds the pages from
        // the new list.
        view.getViewPager().setAdapter(new FragmentStatePagerAdapter(view.getHostFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IndexDdqNewListFragment.newInstance(rounds.get(position), position);
            }

            @Override
            public int getCount() {
                return rounds.size();
            }
        });
        view.getIndicatorView().setRounds(rounds, view.getViewPager());
        // Opens the round with status 1 without animation; if several rounds have it the last one
        // wins, and if none has it the pager stays on its first page.
        for (int i = 0; i < rounds.size(); i++) {
            if (rounds.get(i).getStatus() == 1) {
                view.getViewPager().setCurrentItem(i, false);
            }
        }
    }
}
