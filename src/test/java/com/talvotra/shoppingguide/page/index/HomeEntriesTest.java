/*
 * Robolectric tests of the home tab's sign-in, message and search entries against
 * TestBackend.Server. open() clicks an entry, checks that the started intent names the expected
 * screen, then builds that screen from the same intent. Logged out, the sign-in and message
 * entries lead to login. Logged in, signing in adds points once a day, and messages are listed
 * newest first and their unread dot clears. Search starts from the home hot word, finds goods by
 * title and refuses a blank keyword.
 */
package com.talvotra.shoppingguide.page.index;

import static com.talvotra.shoppingguide.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dataoke.shoppingguide.app765453.R;
import com.talvotra.shoppingguide.TestBackend;
import com.talvotra.shoppingguide.page.detail.GoodsDetailActivity;
import com.talvotra.shoppingguide.page.index.aindex.IndexActivity;
import com.talvotra.shoppingguide.page.personal.login.UserLoginActivity;
import com.talvotra.shoppingguide.page.personal.msg.MessageActivity;
import com.talvotra.shoppingguide.page.point.SignInActivity;
import com.talvotra.shoppingguide.page.search.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    @Rule
    public final TestBackend.Server backend = new TestBackend.Server();
    private IndexActivity index;

    @Before
    public void setUp() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** Clicks a home entry and opens the screen it starts. */
    private Activity open(int entry, Class<? extends Activity> expected) {
        index.findViewById(entry).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        // The check reads the component class name, so a started intent without a component fails
        // here with an exception.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the started intent gives the new screen the extras the home entry put in.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutSignAndMessagesLeadToLogin() {
        open(R.id.relative_index_home_sign_base, UserLoginActivity.class);
        open(R.id.linear_index_home_msg_base, UserLoginActivity.class);
    }

    @Test
    public void signingInWorksOnceADay() {
        // Logging in before the click sends the entry to sign-in instead of login.
        TestBackend.login();
        Activity sign = open(R.id.relative_index_home_sign_base, SignInActivity.class);
        // Points are filled in after the backend answers, so the checks wait for non-empty text
        // first.
        await(() -> text(sign, R.id.tv_sign_points).length() > 0);
        assertEquals("今日未签到", text(sign, R.id.tv_sign_state));
        assertEquals("积分：120", text(sign, R.id.tv_sign_points));
        sign.findViewById(R.id.btn_sign_in).performClick();
        // One sign-in adds 10 points: 120 becomes 130.
        await(() -> text(sign, R.id.tv_sign_points).equals("积分：130"));
        assertEquals("今日已签到", text(sign, R.id.tv_sign_state));
        // A second sign-in on the same day only shows a toast, and the points stay at 130.
        sign.findViewById(R.id.btn_sign_in).performClick();
        await(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("积分：130", text(sign, R.id.tv_sign_points));
    }

    @Test
    public void messagesListTheUsersMessagesNewestFirstAndClearTheDot() {
        TestBackend.login();
        // The home state is reloaded by hand after login so the unread dot can appear.
        index.refreshHomeState();
        await(() -> index.findViewById(R.id.v_index_home_msg_point).isShown());
        Activity messages = open(R.id.linear_index_home_msg_base, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.recycler_message);
        // The backend holds three messages for this user; position 0 must be the newest.
        await(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 720, 2000);
        assertEquals("积分到账", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_message_title)).getText().toString());
        // After the messages screen was opened, reloading the home state hides the dot.
        index.refreshHomeState();
        await(() -> !index.findViewById(R.id.v_index_home_msg_point).isShown());
    }

    @Test
    public void searchFromHomeFindsGoodsByTitleAndRefusesAnEmptyKeyword() {
        // The home search hint shows the hot word marked as assigned.
        await(() -> text(index, R.id.tv_index_home_search_recommend).equals("耳机"));
        Activity search = open(R.id.linear_index_home_search_base, SearchActivity.class);
        assertEquals("耳机", ((EditText) search.findViewById(R.id.edt_search_keyword)).getText().toString());
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView results = search.findViewById(R.id.recycler_search_result);
        // Exactly one goods title matches the keyword, and clicking it opens the detail screen.
        await(() -> results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 720, 2000);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(GoodsDetailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        ((EditText) search.findViewById(R.id.edt_search_keyword)).setText(" ");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals(search.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        assertTrue(results.getAdapter().getItemCount() == 1);
    }
}
