/*
 * Drives the app under Robolectric from the command line. main passes the arguments to a JUnit run
 * through a system property, and the single test starts the local ShopServer, opens a first
 * activity, then applies each step to the top screen. Screens live on a stack of activity
 * controllers: open and start push onto it, and settle pumps the main looper, pushes activities
 * the top screen started and pops those that finished. The run ends by printing the visible texts
 * and the last toast and saving a PNG of the top window.
 */
package com.talvotra.shoppingguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvotra.backend.ShopServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * START: runs the app under Robolectric against the stand-in backend (in-process, free port).
 * mvn -q test-compile exec:java -Dexec.args="[activity class] [steps]"; steps: click:<id name>,
 * text:<id name>=<text>, back, open:<activity class>, swipe:<pager id name> (next page), scroll:<id name> (its
 * scrolling container one screen down). Prints the visible texts of the screen after
 * the steps and writes target/start/screen.png. (Not named *Test, so "mvn test" does not run it.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Activity controllers with the current screen on top; peek() is the screen each step acts on.
     * settle never pops the last one, so peek() stays non-null after the first open.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final Context context = RuntimeEnvironment.getApplication();

    public static void main(String[] arguments) {
        // The test runs in Robolectric's own class loader: the steps travel as a property.
        System.setProperty("start.args", String.join("\n", arguments));
        // JUnitCore runs the test method below through RobolectricTestRunner; each failure's trace
        // goes to stderr, and the exit code is then 1.
        Result r = new JUnitCore().run(Start.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // Robolectric leaves a non-daemon "SDK 35 Main Thread": exit explicitly or exec:java waits forever.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        ShopServer server = TestBackend.start();
        List<String> steps = new ArrayList<>();
        // No arguments arrive as one empty string, which is dropped, leaving an empty step list.
        for (String arg : System.getProperty("start.args", "").split("\n")) {
            if (!arg.isEmpty()) steps.add(arg);
        }
        // A first argument without a colon that is not "back" is taken as a fully qualified
        // activity class to open first. Otherwise the launcher activity opens first and every
        // argument is a step, e.g. "click:btn_login" alone starts at the launcher.
        if (!steps.isEmpty() && !steps.get(0).contains(":") && !steps.get(0).equals("back")) {
            open(steps.remove(0));
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // Resolved within the app's own package, so this is the activity the manifest marks
            // MAIN and LAUNCHER.
            ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
            if (info == null) throw new IllegalStateException("no launcher activity in the manifest");
            open(info.activityInfo.name);
        }
        for (String step : steps) {
            System.out.println("> " + step);
            if (step.equals("back")) {
                // Only the top activity gets back; if it finishes, settle pops it and resumes the
                // one below.
                screens.peek().get().onBackPressed();
            } else if (step.startsWith("open:")) {
                open(step.substring(5));
            } else if (step.startsWith("click:")) {
                find(step.substring(6)).performClick();
            } else if (step.startsWith("swipe:")) {
                ViewPager pager = (ViewPager) find(step.substring(6));
                // Moves one page on without animation; at the last page ViewPager clamps the
                // index, so the step leaves the page as it is.
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            } else if (step.startsWith("scroll:")) {
                // Walks up from the named view to the first ancestor that can still scroll down,
                // stopping at the root if none can, then scrolls that view by its own height, one
                // screen.
                View scrolled = find(step.substring(7));
                while (!scrolled.canScrollVertically(1) && scrolled.getParent() instanceof View) scrolled = (View) scrolled.getParent();
                scrolled.scrollBy(0, scrolled.getHeight());
            } else if (step.startsWith("text:")) {
                // Splits at the first '=' only, so "text:edt_search=a=b" sets the text "a=b".
                String[] parts = step.substring(5).split("=", 2);
                ((TextView) find(parts[0])).setText(parts[1]);
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            // Each step is followed by settle, so started screens and network answers are handled
            // before the next step runs.
            settle();
        }
        // The decor view spans the whole window, so the text dump and the screenshot cover the
        // status and title areas too.
        View root = screens.peek().get().getWindow().getDecorView();
        System.out.println("--- " + screens.peek().get().getClass().getSimpleName() + ": visible texts ---");
        dump(root, 0);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("--- last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Drawn at the decor view's laid-out size; real pixels come from the NATIVE graphics mode
        // set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory, so the file lands under target/start of wherever
        // Maven runs.
        File out = new File("target/start/screen.png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("--- screenshot " + root.getWidth() + "x" + root.getHeight() + ": " + out);
        // Reached only when every step succeeded; otherwise main's System.exit still ends the
        // process.
        server.stop();
    }

    /**
     * Starts the named activity and settles, so anything it starts or loads at launch is handled
     * before the caller goes on.
     */
    private void open(String className) throws Exception {
        Intent intent = new Intent().setClassName(context, className);
        start(intent);
        settle();
    }

    private void start(Intent intent) throws Exception {
        // Needs an explicit component: Class.forName throws for an unknown class, and asSubclass
        // throws for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen below is only paused before the new controller is built and taken through
        // create, start and resume by setup().
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the main looper until the network has answered, following started and finished screens. */
    private void settle() throws Exception {
        // Always 100 rounds of idling plus a 15 ms sleep, at least 1.5 seconds, so background
        // network threads can post their results to the main looper.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(15);
            // Only activities started by the top screen are followed, at most one per round;
            // intents without a component, such as implicit ones for system screens, are skipped.
            Intent next = shadowOf(screens.peek().get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            }
            // Finished screens are popped top-down: each is destroyed and the one below resumed.
            // The bottom screen stays even if it finishes.
            while (screens.size() > 1 && screens.peek().get().isFinishing()) {
                screens.pop().destroy();
                screens.peek().resume();
            }
        }
    }

    private View find(String idName) {
        // Id names resolve only in the app's package; an unknown name yields 0, which ends in the
        // exception below.
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View view = find(screens.peek().get().getWindow().getDecorView(), id);
        if (view == null) throw new IllegalArgumentException("no visible view " + idName);
        return view;
    }

    /**
     * Depth-first in child index order; the first match wins, and a hidden or off-screen view
     * hides its whole subtree.
     */
    private static View find(View view, int id) {
        if (!onScreen(view)) return null;   // a user reaches what is on screen
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean onScreen(View v) {
        // isShown needs the view and every ancestor VISIBLE; getGlobalVisibleRect is false when no
        // part of the view lies within the window, e.g. a pager page scrolled aside.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private static void dump(View v, int depth) {
        if (!onScreen(v)) return;
        // Only non-empty texts print, indented two spaces per tree level; skipped non-text parents
        // still add to the depth.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  ".repeat(depth) + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }
}
