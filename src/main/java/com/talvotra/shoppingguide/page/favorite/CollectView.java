/*
 * Gives the favourites presenter its host activity and the widgets of the favourites screen: the
 * manage toggle, the "invalid" and "all" selection rows with their check box, label and bracketed
 * count, the delete row, the list with its swipe layout, and the error, loading and not-logged-in
 * panels. CollectPresenterImpl wires listeners to these and switches the panels, and it uses the
 * swipe layout's parent to find the float button views.
 */
package com.talvotra.shoppingguide.page.favorite;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface CollectView {
    Activity getHostActivity();

    LinearLayout getCollectManageLayout();

    TextView getCollectManageText();

    LinearLayout getInvalidBaseLayout();

    LinearLayout getInvalidCbxLayout();

    CheckBox getInvalidCheckBox();

    TextView getInvalidRemindText();

    TextView getInvalidBracketStart();

    TextView getInvalidNumText();

    TextView getInvalidBracketEnd();

    LinearLayout getAllBaseLayout();

    LinearLayout getAllCbxLayout();

    CheckBox getAllCheckBox();

    TextView getAllRemindText();

    TextView getAllBracketStart();

    TextView getAllNumText();

    TextView getAllBracketEnd();

    LinearLayout getDeleteLayout();

    RecyclerView getRecyclerView();

    SwipeToLoadLayout getSwipeLayout();

    LinearLayout getErrorReloadLayout();

    Button getErrorReloadButton();

    LinearLayout getLoadingLayout();

    TextView getLoadingMessageText();

    LinearLayout getNotLoginLayout();
}
