/*
 * Drives the favourites screen through CollectView. init must run before load or any click,
 * because it builds the adapter that load, setEditing and updateSelection use. load checks login,
 * fetches the list and shows one of four panels. The selection is a set of goods ids shared with
 * the adapter; after a load it keeps only ids still in the list, and it is cleared whenever manage
 * mode is entered or left and after a delete. Every selection change ends in updateSelection,
 * which recomputes both counts and both check boxes from the current data.
 */
package com.talvotra.shoppingguide.page.favorite.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.goods.NormGoodsBean;
import com.dtk.lib_net.api.ApiManager;
import com.talvotra.shoppingguide.model.IntentGoodsDetailBean;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.page.favorite.CollectView;
import com.talvotra.shoppingguide.page.favorite.adapter.CollectGoodsAdapter;
import com.talvotra.shoppingguide.page.personal.login.UserLoginActivity;
import com.talvotra.shoppingguide.ui.widget.FloatButton;
import com.talvotra.shoppingguide.util.common.LoginChecker;
import com.talvotra.shoppingguide.util.router.GoodsDetailRouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The logged-in user's favourites: a list with pull-to-refresh, the float counter, and the manage
 * mode, where "invalid" and "all" select goods and delete removes the selected ones on the backend.
 */
public class CollectPresenterImpl implements CollectPresenter {
    private final CollectView view;
    /**
     * Goods ids, shared by reference with the adapter, which reads it while binding.
     */
    private final Set<String> selected = new HashSet<>();
    private CollectGoodsAdapter adapter;
    private boolean editing;

    public CollectPresenterImpl(CollectView view) {
        this.view = view;
    }

    private Activity activity() {
        return view.getHostActivity();
    }

    @Override
    public void init() {
        adapter = new CollectGoodsAdapter(selected);
        RecyclerView recycler = view.getRecyclerView();
        recycler.setLayoutManager(new LinearLayoutManager(activity()));
        recycler.setAdapter(adapter);
        // The empty view shows whenever the adapter data is empty.
        adapter.setEmptyView(View.inflate(activity(), R.layout.layout_list_empty, null));
        adapter.setOnItemClickListener((a, v, position) -> {
            NormGoodsBean goods = adapter.getData().get(position);
            // In manage mode a click toggles that goods in the selection instead of opening its
            // detail.
            if (editing) {
                toggle(goods.getId());
                updateSelection();
            } else {
                IntentGoodsDetailBean bean = new IntentGoodsDetailBean();
                bean.setId(goods.getId());
                bean.setImage(goods.getImage());
                bean.setGoodsName(goods.getTitle());
                GoodsDetailRouter.open(activity(), bean);
            }
        });
        view.getCollectManageLayout().setOnClickListener(v -> setEditing(!editing));
        // The box is read before the selection changes: checked means all these goods are already
        // selected, so the click unselects them.
        view.getInvalidBaseLayout().setOnClickListener(v -> select(invalidIds(), view.getInvalidCheckBox().isChecked()));
        view.getAllBaseLayout().setOnClickListener(v -> select(allIds(), view.getAllCheckBox().isChecked()));
        view.getDeleteLayout().setOnClickListener(v -> deleteSelected());
        // A reload after an error counts as a first load, so the loading panel shows again.
        view.getErrorReloadButton().setOnClickListener(v -> load(70002));
        view.getNotLoginLayout().findViewById(R.id.btn_to_login).setOnClickListener(v ->
                activity().startActivity(new Intent(activity(), UserLoginActivity.class)));
        // The float button views are looked up in the swipe layout's parent.
        View root = (View) view.getSwipeLayout().getParent();
        FloatButton.attach(recycler, root.findViewById(R.id.relative_float_btn),
                root.findViewById(R.id.tv_float_btn_num_current), root.findViewById(R.id.tv_float_btn_num_total),
                root.findViewById(R.id.linear_float_btn_to_top), () -> adapter.getData().size());
        // Starts outside manage mode: bars hidden, selection empty, counts set from the still
        // empty list.
        setEditing(false);
    }

    @Override
    public void load(int loadType) {
        // Without login the login panel shows, any pull-refresh spinner stops and no request is
        // sent.
        if (!LoginChecker.isLogin(activity())) {
            show(view.getNotLoginLayout());
            view.getSwipeLayout().setRefreshing(false);
            return;
        }
        // A refresh (70001) leaves the current panel in place and relies on the swipe spinner.
        if (loadType == 70002) {
            show(view.getLoadingLayout());
        }
        ApiClientFactory.shop().fetchGoodsList(ApiClientFactory.fields(activity(), "favorite/list"))
                .compose(ApiClientFactory.onMain())
                .filter(result -> view.getSwipeLayout() != null)
                .subscribe(result -> {
                    show(view.getSwipeLayout());
                    view.getSwipeLayout().setRefreshing(false);
                    adapter.setNewData(result.getData());
                    // Keeps only ids still listed: selected {a, b} with a new list {b, c} becomes
                    // {b}.
                    selected.retainAll(allIds());
                    updateSelection();
                }, throwable -> {
                    // The same guard as the filter above, for the error path.
                    if (view.getSwipeLayout() == null) {
                        return;
                    }
                    show(view.getErrorReloadLayout());
                    view.getSwipeLayout().setRefreshing(false);
                });
    }

    /** Shows one of the list, loading, error and not-logged-in panels. */
    private void show(ViewGroup panel) {
        // Exactly the given panel is visible and the other three are gone.
        for (ViewGroup each : new ViewGroup[]{view.getSwipeLayout(), view.getLoadingLayout(),
                view.getErrorReloadLayout(), view.getNotLoginLayout()}) {
            each.setVisibility(each == panel ? View.VISIBLE : View.GONE);
        }
        // The manage toggle shows only with the list panel.
        view.getCollectManageLayout().setVisibility(panel == view.getSwipeLayout() ? View.VISIBLE : View.GONE);
    }

    private void setEditing(boolean editing) {
        this.editing = editing;
        // Both entering and leaving manage mode start from an empty selection.
        selected.clear();
        adapter.setEditing(editing);
        view.getCollectManageText().setText(editing ? R.string.collect_manage_done : R.string.collect_manage);
        int bar = editing ? View.VISIBLE : View.GONE;
        view.getInvalidBaseLayout().setVisibility(bar);
        view.getAllBaseLayout().setVisibility(bar);
        view.getDeleteLayout().setVisibility(bar);
        updateSelection();
    }

    private List<String> allIds() {
        List<String> ids = new ArrayList<>();
        for (NormGoodsBean goods : adapter.getData()) {
            ids.add(goods.getId());
        }
        return ids;
    }

    private List<String> invalidIds() {
        List<String> ids = new ArrayList<>();
        for (NormGoodsBean goods : adapter.getData()) {
            if (CollectGoodsAdapter.isInvalid(goods)) {
                ids.add(goods.getId());
            }
        }
        return ids;
    }

    private void toggle(String id) {
        // remove returns false when the id was absent, and then it is added.
        if (!selected.remove(id)) {
            selected.add(id);
        }
    }

    /** Selects the goods, or unselects them when they all were (their box was checked). */
    private void select(List<String> ids, boolean allSelected) {
        if (allSelected) {
            selected.removeAll(ids);
        } else {
            selected.addAll(ids);
        }
        updateSelection();
    }

    /** The counts in brackets, and each box checked while all of its goods are selected. */
    private void updateSelection() {
        List<String> invalid = invalidIds();
        List<String> all = allIds();
        view.getInvalidNumText().setText(String.valueOf(invalid.size()));
        view.getAllNumText().setText(String.valueOf(all.size()));
        // An empty list leaves the box unchecked, since containsAll of an empty list is always
        // true.
        view.getInvalidCheckBox().setChecked(!invalid.isEmpty() && selected.containsAll(invalid));
        view.getAllCheckBox().setChecked(!all.isEmpty() && selected.containsAll(all));
        // Rebinds the rows so each check box follows the selection.
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        if (selected.isEmpty()) {
            Toast.makeText(activity(), R.string.collect_delete_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // A snapshot: the response removes exactly the ids that were sent, even if the selection
        // changes while the request runs.
        List<String> ids = new ArrayList<>(selected);
        ApiClientFactory.shop()
                .fetchJson(ApiClientFactory.fields(activity(), "favorite/delete", "ids", TextUtils.join(",", ids)))
                .compose(ApiClientFactory.onMain())
                .subscribe(result -> {
                    // Removes the deleted goods locally instead of reloading the list.
                    List<NormGoodsBean> kept = new ArrayList<>();
                    for (NormGoodsBean goods : adapter.getData()) {
                        if (!ids.contains(goods.getId())) {
                            kept.add(goods);
                        }
                    }
                    selected.clear();
                    adapter.setNewData(kept);
                    updateSelection();
                }, throwable -> Toast.makeText(activity(), ApiManager.errorMessage(throwable),
                        Toast.LENGTH_SHORT).show());
    }
}
