/*
 * Links a list of rounds to a ViewPager in both directions: a tapped round sets the pager's page,
 * and a page change stores the selected index, rebinds every round and scrolls to it. The selected
 * index is the only state the adapter and the page listener share.
 */
package com.talvotra.shoppingguide.ui.widget.recycler;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.model.RushBuyRoundBean;

import java.util.List;

/**
 * A horizontal list of the rounds over their pager: the selected one is marked, and picking a
 * round in either moves the other.
 */
public class RecyclerIndicatorView extends RecyclerView {
    /**
     * Indexed by a round's status, so the status must be 0, 1 or 2, matching round over, on sale
     * and coming in that order.
     */
    private static final int[] STATUS_TEXT = {R.string.ddq_round_over, R.string.ddq_on_sale, R.string.ddq_coming};
    private int selected;

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setRounds(List<RushBuyRoundBean> rounds, ViewPager pager) {
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The empty subclass body is needed because RecyclerView.ViewHolder is abstract;
                // the layout's root must be a TextView for the cast below.
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ddq_round, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                TextView round = (TextView) holder.itemView;
                round.setText(rounds.get(position).getRound_show() + "\n"
                        + getResources().getString(STATUS_TEXT[rounds.get(position).getStatus()]));
                round.setSelected(position == selected);
                // Setting the page fires onPageSelected when the page actually changes, and that
                // marks this round.
                round.setOnClickListener(v -> pager.setCurrentItem(position));
            }

            @Override
            public int getItemCount() {
                return rounds.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                getAdapter().notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
    }
}
