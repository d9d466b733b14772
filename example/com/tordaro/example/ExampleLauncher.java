package com.tordaro.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tordaro.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: the backend stand-in on port 18080, then the example game under Robolectric.
 * Saves target/screens/init.png after init; with -Daccount=NAME -Dpassword=PWD makes that account in the
 * stand-in, logs it in through the SDK's login dialog and saves login.png; then saves
 * target/screens/NAME.png after each example button named in -Dbuttons=a,b,c. Run through the README's
 * start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleLauncher {

    @Test
    public void start() throws Exception {
        // Fixed port; the start fails if 18080 is already taken.
        BackendServer server = new BackendServer(18080);
        server.start();
        // The server is stopped even when a wait, click or screenshot throws.
        try {
            ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
            final ExampleActivity activity = controller.get();
            // Init counts as done at the first callback of any kind. The result is ignored, so
            // init.png is saved after 15 s even with no reply.
            waitFor(new Callable<Boolean>() {
                public Boolean call() { return !activity.results.isEmpty(); }
            }, 15000);
            screenshot("init");
            String account = System.getProperty("account", "");
            if (!account.isEmpty()) {
                String password = System.getProperty("password", "");
                server.createAccount(account, password);
                loginAs(activity, account, password);
                screenshot("login");
            }
            String buttons = System.getProperty("buttons", "");
            // An empty property splits to [""], which the check below skips. Names are trimmed, so
            // "login, pay" works.
            for (String name : buttons.split(",")) {
                if (name.trim().isEmpty()) continue;
                // Taken before the click, so only a reply to this button ends the wait. A button
                // that reports nothing still gets its screenshot after 5 s.
                final int before = activity.results.size();
                // The name must be one of ExampleActivity.BUTTONS, because any other tag has no
                // view.
                activity.findViewById(android.R.id.content).findViewWithTag(name.trim()).performClick();
                waitFor(new Callable<Boolean>() {
                    public Boolean call() { return activity.results.size() > before; }
                }, 5000);
                screenshot(name.trim());
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds or the
     * time runs out; replies arrive on OkHttp's threads.
     */
    public static boolean waitFor(Callable<Boolean> condition, long ms) throws Exception {
        // Uses wall-clock milliseconds from the monotonic nanoTime, not the looper's clock.
        long end = System.nanoTime() / 1000000 + ms;
        while (true) {
            // Advances the main looper 50 ms and runs what is due. The sleep below lets other
            // threads post their replies. The condition is checked at least once, even when ms is
            // 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return true;
            if (System.nanoTime() / 1000000 > end) return false;
            Thread.sleep(50);
        }
    }

    /** Logs in through the login dialog's account view, as a player types it; true once the game has its user. */
    public static boolean loginAs(final ExampleActivity activity, String uname, String pwd) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the SDK's double-click guards
        activity.findViewById(android.R.id.content).findViewWithTag("login").performClick();
        // The register-account link shows that the login dialog is up.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception { return view("tordaro_tv_registeraccount") != null; }
        }, 10000);
        // If the account form is not showing, clicking the register-account link brings it up.
        if (view("tordaro_et_account_login_account") == null) view("tordaro_tv_registeraccount").performClick();
        ((EditText) view("tordaro_et_account_login_account")).setText(uname);
        ((EditText) view("tordaro_et_account_login_password")).setText(pwd);
        final int before = activity.results.size();
        view("tordaro_btn_login_account").performClick();
        boolean loggedIn = waitFor(new Callable<Boolean>() {
            // A new result alone is not enough; a login reply with a null user does not count.
            public Boolean call() { return activity.results.size() > before && activity.user != null; }
        }, 10000);
        Thread.sleep(600); // the SDK drops a pay or login within 400 ms of the last one (IsFastClickUtils)
        return loggedIn;
    }

    /** The shown view with this resource id name, searched from the newest window down. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(String idName) throws Exception {
        // Ids are looked up in the com.tordaro package's resources.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.tordaro");
        List<View> windows = windows();
        // The newest window is last in the list, so the search runs backwards. isShown skips
        // matches in windows that are not visible.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = windows.get(i).findViewById(id);
            if (found != null && found.isShown()) return (T) found;
        }
        return null;
    }

    /** The root views of every window of the process: the activity, dialogs and pop-ups, oldest first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        // The framework's own list of window roots, read by reflection. It is returned as is, so
        // callers only read it.
        Field field = global.getDeclaredField("mViews");
        field.setAccessible(true);
        return (List<View>) field.get(instance);
    }

    /** Draws every window of the process into target/screens/NAME.png. */
    public static File screenshot(String name) throws Exception {
        List<View> views = windows();
        // Starts at 1 because createBitmap rejects a zero size, e.g. when there are no windows or
        // no window has been laid out.
        int width = 1, height = 1;
        for (View view : views) {
            width = Math.max(width, view.getWidth());
            height = Math.max(height, view.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Parts that no window covers stay white.
        canvas.drawColor(Color.WHITE);
        int[] location = new int[2];
        for (View view : views) {
            if (view.getVisibility() != View.VISIBLE) continue;
            // Places each dialog at its on-screen offset over the activity.
            view.getLocationOnScreen(location);
            // save/restore keeps one window's translate from adding to the next window's.
            canvas.save();
            canvas.translate(location[0], location[1]);
            view.draw(canvas);
            canvas.restore();
        }
        // Relative to the working directory. Clicking the same button twice overwrites its file.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[example] screen saved: " + file.getPath());
        return file;
    }
}
