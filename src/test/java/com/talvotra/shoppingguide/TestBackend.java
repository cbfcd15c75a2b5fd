package com.talvotra.shoppingguide;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.backend.ShopServer;
import com.talvotra.shoppingguide.page.personal.login.UserLoginActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;

/** The stand-in backend in-process on a free port, the setting that points the app at it, and the await loop. */
public final class TestBackend {
    private TestBackend() {
    }

    /** The stand-in for each test: started before it (and before its @Before), stopped after it. */
    public static class Server extends ExternalResource {
        public ShopServer server;

        @Override
        protected void before() throws Exception {
            server = start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    public static ShopServer start() throws Exception {
        ShopServer server = new ShopServer(new File("stubs/data"));
        System.setProperty("shop.api.url", "http://127.0.0.1:" + server.start(0) + "/");
        return server;
    }

    /** A new stand-in on the port the app is pointed at (after the old one was stopped). */
    public static ShopServer restart() throws Exception {
        ShopServer server = new ShopServer(new File("stubs/data"));
        server.start(Integer.parseInt(System.getProperty("shop.api.url").replaceAll(".*:(\\d+)/", "$1")));
        return server;
    }

    /** Fills in the login screen and presses login, as a user does. */
    public static UserLoginActivity login(String phone, String code) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_login_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as user 1001 of stubs/data. */
    public static void login() {
        UserLoginActivity login = login("13800000001", "1234");
        await(login::isFinishing);
    }

    /** Runs the main looper until done holds (results come from the io thread). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Subscribes and waits: [0] the value, [1] the error, [2] whether it arrived on the main thread. */
    public static Object[] outcome(Observable<?> observable) {
        Object[] outcome = new Object[3];
        observable.subscribe(value -> {
            outcome[2] = Looper.myLooper() == Looper.getMainLooper();
            outcome[0] = value;
        }, error -> outcome[1] = error);
        await(() -> outcome[0] != null || outcome[1] != null);
        return outcome;
    }

    @SuppressWarnings("unchecked")
    public static <T> T value(Observable<T> observable) {
        Object[] outcome = outcome(observable);
        if (outcome[1] != null) {
            throw new AssertionError((Throwable) outcome[1]);
        }
        return (T) outcome[0];
    }

    /** The first view under root that shows the text of this string resource, or null. */
    public static View viewWithText(View root, int text) {
        String wanted = root.getResources().getString(text);
        if (root instanceof TextView && wanted.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
