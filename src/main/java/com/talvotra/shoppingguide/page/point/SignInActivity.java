/*
 * Shows whether the user has signed in today and how many points they have, and signs in when the
 * button is pressed. Both routes, "user/state" on open and "sign/in" on click, go through request
 * and are displayed by showState, so the sign-in answer must carry the same signed and points
 * fields. An error only shows a toast, and the last shown state stays. Requests are held in a
 * CompositeDisposable that onDestroy clears.
 */
package com.talvotra.shoppingguide.page.point;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_base.entity.BaseResult;
import com.dtk.lib_net.api.ApiManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvotra.shoppingguide.network.ApiClientFactory;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Today's sign-in state and the points; signing in is allowed once a day (the backend refuses a
 * second time, and its reason is shown).
 */
public class SignInActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.sign_title);
        findViewById(R.id.linear_left_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> request("sign/in"));
        request("user/state");
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private void request(String route) {
        disposables.add(ApiClientFactory.shop().fetchJson(ApiClientFactory.fields(this, route))
                .compose(ApiClientFactory.onMain())
                .subscribe(this::showState,
                        throwable -> Toast.makeText(this, ApiManager.errorMessage(throwable), Toast.LENGTH_SHORT).show()));
    }

    private void showState(BaseResult<JsonElement> result) {
        // The data must be a JSON object with a boolean "signed" and an integer "points"; the
        // points fill the sign_points format string.
        JsonObject state = result.getData().getAsJsonObject();
        ((TextView) findViewById(R.id.tv_sign_state)).setText(state.get("signed").getAsBoolean()
                ? R.string.sign_done : R.string.sign_not_yet);
        ((TextView) findViewById(R.id.tv_sign_points)).setText(getString(R.string.sign_points,
                state.get("points").getAsInt()));
    }
}
