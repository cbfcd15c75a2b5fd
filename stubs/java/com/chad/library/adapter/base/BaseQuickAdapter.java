/*
 * Row types come from the layouts SparseIntArray: type 0 for a single layout, or an item's
 * MultiItemEntity type. Once a load-more listener is set, a footer row follows non-empty data.
 * Binding that footer posts one request, then the loading flag blocks more until loadMoreComplete
 * or setNewData, and loadMoreEnd stops them.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for BRVAH's BaseQuickAdapter: rows from a layout per item type (MultiItemEntity's type, or
 * the one layout given), filled by convert; item and child clicks; and, once a load-more listener is
 * set, a footer row that asks for more when it comes into view until loadMoreEnd; an empty view
 * in place of an empty list.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int FOOTER_VIEW = 0x00000222;
    private static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final SparseIntArray layouts = new SparseIntArray();
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private TextView loadMoreView;
    private View emptyView;
    private boolean loading;
    private boolean loadEnded;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        layouts.put(0, layoutResId);
        mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadEnded = false;
        notifyDataSetChanged();
    }

    /** Appends the next page of data. */
    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
    }

    /** The row shown in place of the list while it has no data. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /** The footer row, to show the load-more state. */
    protected TextView getLoadMoreView() {
        if (loadMoreView == null) {
            loadMoreView = new TextView(recyclerView.getContext());
            loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            loadMoreView.setGravity(android.view.Gravity.CENTER);
            loadMoreView.setPadding(0, 24, 0, 24);
        }
        return loadMoreView;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void loadMoreEnd() {
        loading = false;
        loadEnded = true;
        notifyDataSetChanged();
    }

    void onChildClick(View view, int position) {
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty() && emptyView != null) {
            return 1;
        }
        return mData.size() + (loadMoreListener != null && !mData.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty() && emptyView != null) {
            return EMPTY_VIEW;
        }
        if (position == mData.size()) {
            return FOOTER_VIEW;
        }
        T item = mData.get(position);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            ViewGroup parentOfEmpty = (ViewGroup) emptyView.getParent();
            if (parentOfEmpty != null) {
                parentOfEmpty.removeView(emptyView);
            }
            // Unlike BRVAH, which places the empty view inside its own FrameLayout, this stub uses
            // the given view itself as the row's itemView.
            return (K) new BaseViewHolder(emptyView);
        }
        View view = viewType == FOOTER_VIEW ? getLoadMoreView()
                : LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != FOOTER_VIEW) {
            view.setOnClickListener(v -> {
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        if (holder.getItemViewType() != FOOTER_VIEW) {
            convert(holder, mData.get(position));
        } else if (!loadEnded && !loading) {
            loading = true;
            recyclerView.post(loadMoreListener::onLoadMoreRequested);
        }
    }
}
