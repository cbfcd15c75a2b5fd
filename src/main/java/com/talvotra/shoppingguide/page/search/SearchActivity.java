/*
 * Builds the search screen in onCreate and runs a request each time the search button is pressed.
 * Each subscription goes into one CompositeDisposable that is cleared in onDestroy. A result
 * replaces the adapter's rows, and a failure shows a toast built from the error.
 */
package com.talvotra.shoppingguide.page.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_net.api.ApiManager;
import com.talvotra.shoppingguide.model.db.Goods_Search_Hot_New;
import com.talvotra.shoppingguide.network.ApiClientFactory;
import com.talvotra.shoppingguide.ui.adapter.NormGoodsAdapter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Search: the keyword (preset from the hot word it is opened with) finds the goods whose titles
 * contain it; an empty keyword is refused.
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * Intent key of a serializable Goods_Search_Hot_New; when it is absent, the keyword field is
     * left as the layout sets it.
     */
    public static final String EXTRA_HOT = "hot_search";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private NormGoodsAdapter adapter;
    private EditText keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.search);
        findViewById(R.id.linear_left_back).setOnClickListener(v -> finish());
        keyword = findViewById(R.id.edt_search_keyword);
        Goods_Search_Hot_New hot = (Goods_Search_Hot_New) getIntent().getSerializableExtra(EXTRA_HOT);
        if (hot != null) {
            keyword.setText(hot.getName());
        }
        RecyclerView recycler = findViewById(R.id.recycler_search_result);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NormGoodsAdapter(this);
        recycler.setAdapter(adapter);
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes pending requests, so their callbacks no longer touch the finished
        // activity's views.
        disposables.clear();
        super.onDestroy();
    }

    private void search() {
        // The text is trimmed, so a keyword of only spaces counts as empty and shows the toast
        // instead of sending a request.
        String words = keyword.getText().toString().trim();
        if (TextUtils.isEmpty(words)) {
            Toast.makeText(this, R.string.search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        disposables.add(ApiClientFactory.shop().fetchGoodsList(ApiClientFactory.fields(this, "goods/search", "kw", words))
                .compose(ApiClientFactory.onMain())
                .subscribe(result -> {
                    // The empty view is set only once a result has come, so no empty layout shows
                    // before the first search; an empty result list then shows it.
                    adapter.setEmptyView(View.inflate(this, R.layout.layout_list_empty, null));
                    adapter.setNewData(result.getData());
                }, throwable -> Toast.makeText(this, ApiManager.errorMessage(throwable), Toast.LENGTH_SHORT).show()));
    }
}
