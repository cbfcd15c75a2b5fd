package com.dtk.lib_base.mvp;

/**
 * The presenter of a screen that loads nothing itself.
 */
public class DefaultPresenter<V extends BaseView> extends BasePresenter<V> {
}
