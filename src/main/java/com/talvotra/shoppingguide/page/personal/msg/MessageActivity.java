/*
 * Shows the messages returned by one "msg/list" request, made when the screen is created. The
 * answer's data is a JSON array of objects, and each row shows an object's title, content and time
 * strings. Success and failure both set the empty layout, so a failed request looks the same as an
 * empty list. The request is held in a CompositeDisposable that onDestroy clears.
 */
package com.talvotra.shoppingguide.page.personal.msg;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dataoke.shoppingguide.app765453.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvotra.shoppingguide.network.ApiClientFactory;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The logged-in user's messages, newest first.
 */
public class MessageActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.message_title);
        findViewById(R.id.linear_left_back).setOnClickListener(v -> finish());
        BaseQuickAdapter<JsonObject, BaseViewHolder> adapter =
                new BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_message, null) {
                    @Override
                    protected void convert(BaseViewHolder helper, JsonObject item) {
                        // Each message must carry title, content and time keys, because get
                        // returns null for a missing key.
                        helper.setText(R.id.tv_message_title, item.get("title").getAsString())
                                .setText(R.id.tv_message_content, item.get("content").getAsString())
                                .setText(R.id.tv_message_time, item.get("time").getAsString());
                    }
                };
        RecyclerView recycler = findViewById(R.id.recycler_message);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        disposables.add(ApiClientFactory.shop().fetchJson(ApiClientFactory.fields(this, "msg/list"))
                .compose(ApiClientFactory.onMain())
                .subscribe(result -> {
                    List<JsonObject> messages = new ArrayList<>();
                    // The data must be a JSON array, and each of its elements must be an object
                    // for getAsJsonObject.
                    for (JsonElement message : result.getData().getAsJsonArray()) {
                        messages.add(message.getAsJsonObject());
                    }
                    // The empty layout is set only after the answer arrives, so it does not show
                    // while the request is pending.
                    adapter.setEmptyView(View.inflate(this, R.layout.layout_list_empty, null));
                    adapter.setNewData(messages);
                }, throwable -> {
                    adapter.setEmptyView(View.inflate(this, R.layout.layout_list_empty, null));
                    // With null data the adapter holds an empty list, so the empty layout is what
                    // appears.
                    adapter.setNewData(null);
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
