/*
 * Template for fragment-hosting activities whose onCreate calls the subclass hooks in order;
 * unlike BaseActivity, it keeps no intent and passes the saved state to initData.
 */
package com.talvotra.shoppingguide.ui.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * A screen of fragments: sets the layout and binds it, then initPresenter, initView, initData,
 * initListener.
 */
public abstract class BaseFgActivity extends AppCompatActivity implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract void initPresenter();

    protected abstract void initView();

    public abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initPresenter();
        initView();
        // Listeners are set last, after the views and data exist.
        initData(savedInstanceState);
        initListener();
    }
}
