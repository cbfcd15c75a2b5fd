/*
 * Hosts five tabs in one frame. Each tab's fragment is created on its first selection and tagged
 * with the tab's view id as a string; later selections find it by that tag, show it and hide the
 * others. currentTab holds the last selected id, and back presses and new intents are routed by
 * it. refreshHomeState and refreshHomeData let other code reload the home tab.
 */
package com.talvotra.shoppingguide.page.index.aindex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.talvotra.shoppingguide.page.index.ddq.IndexDdqNewFragment;
import com.talvotra.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.talvotra.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.talvotra.shoppingguide.page.index.home.IndexHomeView;
import com.talvotra.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.talvotra.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.talvotra.shoppingguide.ui.fragment.base.BaseChildFragment;

/**
 * The launcher: the index tabs in a bottom bar, one shown at a time. Switching tabs hides the
 * others, which fires their visible / invisible hooks. Back asks the current tab first; a push
 * intent goes to the current tab.
 */
public class IndexActivity extends AppCompatActivity {
    /**
     * Each id is both the tab's text view and, as a string, its fragment's tag; the first one is
     * selected on create.
     */
    private static final int[] TABS = {R.id.tab_index_home, R.id.tab_index_ddq, R.id.tab_index_nine,
            R.id.tab_index_category, R.id.tab_index_collect};
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        for (int tab : TABS) {
            // v.getId() is one of TABS, so selectTab always gets a known tab.
            findViewById(tab).setOnClickListener(v -> selectTab(v.getId()));
        }
        selectTab(TABS[0]);
    }

    /**
     * Any id other than the first four creates the collect tab.
     */
    private BaseChildFragment createTab(int tab) {
        switch (tab) {
            case R.id.tab_index_home:
                return IndexHomeNewFragment.newInstance("home");
            case R.id.tab_index_ddq:
                return IndexDdqNewFragment.newInstance("ddq");
            case R.id.tab_index_nine:
                return IndexNineNewFragment.newInstance("nine");
            case R.id.tab_index_category:
                return IndexCategoryPro2Fg.newInstance();
            default:
                return IndexCollectFragment.newInstance("collect");
        }
    }

    private void selectTab(int tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int each : TABS) {
            Fragment fragment = manager.findFragmentByTag(String.valueOf(each));
            // Only the first selection of a tab adds its fragment; later ones show the existing
            // one.
            if (each == tab && fragment == null) {
                transaction.add(R.id.frame_index_content, createTab(tab), String.valueOf(tab));
            } else if (each == tab) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            ((TextView) findViewById(each)).setTextColor(getResources().getColor(
                    each == tab ? R.color.colorPrimary : R.color.text_minor));
        }
        // commitNow applies the transaction at once, so the fragment can be found by its tag right
        // after this returns.
        transaction.commitNow();
        currentTab = tab;
    }

    private BaseChildFragment currentFragment() {
        // onCreate selects the first tab, so currentTab names a tab whose fragment has been added.
        return (BaseChildFragment) getSupportFragmentManager().findFragmentByTag(String.valueOf(currentTab));
    }

    /** The home tab's sign state and message dot, again from the backend. */
    public void refreshHomeState() {
        // Null when the home tab was never selected, and then nothing is refreshed.
        Fragment home = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_index_home));
        if (home != null) {
            // Builds a new presenter over the existing home fragment on each call.
            new IndexHomePresenter((IndexHomeView) home).refreshState();
        }
    }

    /** The home tab's columns, hot words and float ad, again from the backend. */
    public void refreshHomeData() {
        IndexHomeNewFragment.refreshData();
    }

    /** The current tab may use the back key first (the home tab closes its category panel). */
    @Override
    public void onBackPressed() {
        // Asks the current tab's static handler; the collect tab and any other id give false, so
        // back falls through to the default.
        boolean handled = currentTab == R.id.tab_index_home
                ? IndexHomeNewFragment.handleBackKey(KeyEvent.KEYCODE_BACK, null)
                : currentTab == R.id.tab_index_ddq ? IndexDdqNewFragment.onKeyDown(KeyEvent.KEYCODE_BACK, null)
                : currentTab == R.id.tab_index_nine ? IndexNineNewFragment.isNotBackKey(KeyEvent.KEYCODE_BACK, null)
                : currentTab == R.id.tab_index_category && IndexCategoryPro2Fg.isNotBackKey(KeyEvent.KEYCODE_BACK, null);
        if (handled) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return the new intent before the tab handles it.
        setIntent(intent);
        currentFragment().onNewIntent(intent);
    }
}
