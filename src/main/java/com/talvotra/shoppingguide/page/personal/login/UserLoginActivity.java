/*
 * Phone-and-code login screen. The button checks both fields and sends a "user/login" request; on
 * success it saves the returned token in the user preferences under ParamsHelper's key and closes
 * the screen. A failure shows ApiManager's error message as a toast and leaves the screen open for
 * another try. Requests are held in a CompositeDisposable that onDestroy clears, so a late answer
 * does not reach a destroyed screen.
 */
package com.talvotra.shoppingguide.page.personal.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dataoke.shoppingguide.app765453.R;
import com.dtk.lib_net.api.ApiManager;
import com.dtk.lib_net.params.ParamsHelper;
import com.talvotra.shoppingguide.network.ApiClientFactory;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Login with phone and code: the token the backend returns is kept (LoginChecker and ParamsHelper
 * read it), then the screen closes.
 */
public class UserLoginActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.login_title);
        findViewById(R.id.linear_left_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    private void login() {
        String phone = ((EditText) findViewById(R.id.edt_login_phone)).getText().toString().trim();
        String code = ((EditText) findViewById(R.id.edt_login_code)).getText().toString().trim();
        // Both values are trimmed first, so a field holding only spaces counts as empty. When both
        // fields are empty, the toast names the phone, because the phone is checked first.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, TextUtils.isEmpty(phone) ? R.string.login_phone_empty : R.string.login_code_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        disposables.add(ApiClientFactory.shop()
                .login(ApiClientFactory.fields(this, "user/login", "phone", phone, "code", code))
                .compose(ApiClientFactory.onMain())
                .subscribe(result -> {
                    // apply writes to disk in the background, but the new token is visible at once
                    // to readers of the same preferences, before finish runs.
                    getSharedPreferences(ParamsHelper.USER_PREFS, Context.MODE_PRIVATE).edit()
                            .putString(ParamsHelper.KEY_TOKEN, result.getData().get("token")).apply();
                    finish();
                }, throwable -> Toast.makeText(this, ApiManager.errorMessage(throwable), Toast.LENGTH_SHORT).show()));
    }
}
