/*
 * Shows ranking categories as tabs over a pager, with one SnapUpListFragment page per category.
 * The categories are requested from SnapUpRepository on create and again on each retry from the
 * load status view. An answer installs a new pager adapter, and an error switches the status view
 * to its error state. The exposure getters return fixed labels and a set of reported rows that
 * lasts as long as the activity.
 */
package com.talvotra.shoppingguide.page.rank;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.SnapUpCategoryEntityPhp;
import com.dtk.lib_view.loadstatusview.LoadStatusView;
import com.talvotra.shoppingguide.page.rank.contract.SnapUpCategoryContract;
import com.talvotra.shoppingguide.page.rank.presenter.SnapUpRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The ranking: one tab per ranking category, each a SnapUpListFragment.
 */
public class SnapUpActivity extends AppCompatActivity implements SnapUpCategoryContract.CategoryView {
    private final SnapUpCategoryContract.CategoryApi categoryApi = new SnapUpRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One set for the activity's whole life; getExposureCache always hands out this same instance.
     */
    private final Set<Integer> exposureCache = new HashSet<>();
    private LoadStatusView loadStatusView;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_up);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.rank_title);
        findViewById(R.id.linear_left_back).setOnClickListener(v -> finish());
        loadStatusView = findViewById(R.id.load_status_view);
        // Retry requests the categories again and, on success, replaces the pager's adapter.
        loadStatusView.setRetryClickListener(v -> loadCategories());
        viewPager = findViewById(R.id.viewpager_snap_up);
        ((TabLayout) findViewById(R.id.tab_snap_up)).setupWithViewPager(viewPager);
        loadCategories();
    }

    private void loadCategories() {
        // The activity is passed to the repository, and the request is disposed with the others in
        // onDestroy.
        disposables.add(categoryApi.fetchCategories(this)
                .subscribe(result -> showCategories(result.getData()), this::showError));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void showCategories(List<SnapUpCategoryEntityPhp> data) {
        loadStatusView.showSuccess();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                SnapUpCategoryEntityPhp category = data.get(position);
                return SnapUpListFragment.newInstance(category.getId(), category.getName(), position, "");
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These names are the titles the tab bar shows.
                return data.get(position).getName();
            }
        });
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(Throwable throwable) {
        loadStatusView.showError();
    }

    /**
     * Fixed labels identifying this screen for exposure reporting.
     */
    public String getExposureSource() {
        return "rank";
    }

    public String getExposurePage() {
        return "snap_up";
    }

    public String getExposureModule() {
        return "goods_list";
    }

    public String getExposureEvent() {
        return "snap_up_list";
    }

    /** The rows already reported. */
    public Set<Integer> getExposureCache() {
        return exposureCache;
    }
}
