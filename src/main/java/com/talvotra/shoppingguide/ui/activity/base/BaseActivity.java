/*
 * Template for activities: onCreate runs the subclass hooks in a fixed order, and initPageTag and
 * loadData may be left empty.
 */
package com.talvotra.shoppingguide.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Sets the layout and binds it, then: initPresenter, initPageTag, initView, loadData.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Intent intent;
    protected String pageTag;

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView(Bundle savedInstanceState);

    protected void initPageTag() {
    }

    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is stored before any hook runs, so every hook can read the launch intent.
        intent = getIntent();
        setContentView(getLayoutId());
        // Binding right after setContentView lets every later hook use the bound views.
        ButterKnife.bind(this);
        initPresenter();
        initPageTag();
        initView(savedInstanceState);
        loadData();
    }
}
