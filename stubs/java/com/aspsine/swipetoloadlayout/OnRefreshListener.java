package com.aspsine.swipetoloadlayout;

/**
 * STAND-IN for the SwipeToLoadLayout library's refresh callback.
 */
public interface OnRefreshListener {
    void onRefresh();
}
