/*
 * Runs the app as a scripted session and prints what a user would see. run calls play, which sets
 * up the device, opens the launcher and then handles each line of the calls file: wait, tap, type,
 * back, or a reflective call. After every line it lets a second pass and prints the top screen if
 * its texts changed. settle is the clock: it advances the loopers, grants permissions, turns
 * started intents into new screens or "away" states, removes finished activities, and prints new
 * fragments, windows, notifications and toasts. The screens stack and the away flag together
 * decide which activity is resumed, and open, back and settle all keep them in step.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.block.MyUnityPlayerActivity;
import com.duowan.supersdk.report.StandIn;
import com.duowan.supersdk.ui.DefaultSplashActivity;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.rong.imlib.RongCloud;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric as a device, its user and Unity would. It starts the server
 * stand-in, points the settings at it, launches the launcher activity, follows it to the game
 * activity, grants every runtime permission the app asks for as a user tapping Allow, then works
 * through the file named by -Dcalls, one line each: a public method of the game activity ("Method",
 * "Method arg", several arguments split by " | "), a public static method of the app's named class
 * ("com.pkg.Class.Method args"; a Context or Activity parameter gets the game activity), "tap <text or
 * view id name>" (or the class of a view the app added to the window manager, such as FloatingBallView),
 * "type <view id name or hint> | <text>", "back" (from another app the app opened, back to the app),
 * "wait <seconds>"; "#" starts a comment;
 * an argument "token:<user>" is the IM token the RongCloud stand-in issues for that user, "sms:<phone>"
 * and "captcha:<phone or account>" the code the user reads off the last SMS or captcha picture. The
 * device has WeChat and QQ installed and signed in (users wx-player and qq-player). It prints
 * every UnitySendMessage (the Unity stand-in does), every screen, fragment, dialog, window, toast and
 * notification that opens with the texts it shows, every activity that finishes, every intent to
 * another app, and the end of the process when the app ends it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The app ended its own process: nothing runs after that. */
    private static class ProcessEnded extends RuntimeException {
    }

    /** The app's activities, bottom first; the last one is on screen and resumed. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Fragments and notifications already printed, held by identity so each prints once even when
     * two are equal.
     */
    private final Set<Object> shown = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /**
     * Windows that were visible at the last settle step; it is replaced every step, so a window
     * that closes and reopens prints again.
     */
    private Set<View> onScreen = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
    /**
     * The MyUnityPlayerActivity once it opens, null until then; bare method lines run on it and
     * every Context parameter receives it.
     */
    private Activity game;
    /** Another app (a browser, the installer, the dialer) is in front, over the app's screens. */
    private boolean away;
    /**
     * The last printed screen summary; a screen prints again only when its class or texts change.
     */
    private String lastScreen;
    private CharSequence lastToast;
    /**
     * getLastRequestedPermission keeps returning the same request, so each one answered is
     * remembered to grant it only once.
     */
    private final Set<ShadowActivity.PermissionsRequest> answered = Collections.newSetFromMap(
            new IdentityHashMap<ShadowActivity.PermissionsRequest, Boolean>());

    @Test
    public void run() throws Exception {
        // settle throws ProcessEnded when the app kills its process; catching it here ends the
        // test without failing it.
        try {
            play();
        } catch (ProcessEnded e) {
            // as on a device, the run is over
        }
    }

    private void play() throws Exception {
        // Started before any activity opens, so everything the app contacts is running from the
        // first request.
        StandIn.start();
        // A package under WeChat's name is installed so the app's package lookups find WeChat
        // present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        WXAPIFactory.wechatUser = "wx-player";
        Tencent.qqUser = "qq-player";
        open(new Intent(RuntimeEnvironment.getApplication(), DefaultSplashActivity.class));
        // Six seconds for the launcher activity to hand over to the next screen.
        settle(6);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The first word is the command and the text after the first space is rest, null for a
            // one-word line: "tap Login" gives "tap" and "Login". A bare "wait" therefore fails in
            // parseInt.
            String name = line.split(" ", 2)[0];
            String rest = line.length() > name.length() ? line.substring(name.length() + 1) : null;
            if (name.equals("wait")) {
                settle(Integer.parseInt(rest));
            } else if (name.equals("tap")) {
                tap(rest);
            } else if (name.equals("type")) {
                // Splits at the first " | ": "type phone | sms:138" gives the field "phone" and
                // the text, which read resolves; with no text the field is cleared.
                String[] field = rest.split(" \\| ", 2);
                View view = find(field[0], true);
                if (view == null) {
                    System.out.println("no text field " + field[0] + " on screen");
                } else {
                    ((EditText) view).setText(field.length > 1 ? read(field[1]) : "");
                }
            } else if (name.equals("back")) {
                back();
            } else if (name.contains(".")) {
                int dot = name.lastIndexOf('.');
                call(Class.forName(name.substring(0, dot)), null, name.substring(dot + 1), rest);
            } else {
                // Any other word is a method of the game activity; before that activity opens game
                // is null, so only static methods can match.
                call(MyUnityPlayerActivity.class, game, name, rest);
            }
            // A second passes after every line so that results, screens and messages show before
            // the next line.
            settle(1);
            if (!screens.isEmpty()) {
                Activity top = top();
                // The top activity's class and visible texts, printed only if they differ from the
                // last summary.
                String now = top.getClass().getName() + ": " + texts(top.getWindow().getDecorView());
                if (!now.equals(lastScreen)) {
                    System.out.println("screen " + now);
                    lastScreen = now;
                }
            }
        }
    }

    /**
     * What the user or Unity has in hand for an argument: "token:<user>" the IM token the game's
     * server hands Unity, "sms:<phone>" the code the last SMS to that phone brought, "captcha:<phone
     * or account>" the code the last captcha picture for it shows; any other text as it is.
     */
    private static String read(String arg) {
        // Splits at the first colon: "sms:138" gives kind "sms" and key "138"; text with any other
        // prefix, or with no colon, is returned whole.
        String[] kind = arg.split(":", 2);
        return kind[0].equals("token") ? RongCloud.getToken(kind[1]) : kind[0].equals("sms") ? AccountServer.smsCodes.get(kind[1])
                : kind[0].equals("captcha") ? AccountServer.captchas.get(kind[1]) : arg;
    }

    /** Calls the public method of that name whose arguments the line gives, on target or statically. */
    private void call(Class<?> owner, Object target, String name, String rest) throws Exception {
        // getMethods lists public methods, inherited ones included, in no fixed order; the first
        // with a matching name and argument count is the one called.
        for (Method m : owner.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            int count = 0;
            for (Class<?> type : types) {
                // Context parameters are filled with the game activity, so only the other
                // parameters must come from the line.
                count += Context.class.isAssignableFrom(type) ? 0 : 1;
            }
            // A method with one such parameter takes the whole rest as its argument, " | "
            // included; several parameters split it, so "a | 2" gives "a" and "2".
            String[] args = rest == null ? new String[0] : count == 1 ? new String[] {rest} : rest.split(" \\| ");
            if (m.getName().equals(name) && count == args.length && (target != null || Modifier.isStatic(m.getModifiers()))) {
                Object[] values = new Object[types.length];
                for (int i = 0, a = 0; i < types.length; i++) {
                    Class<?> type = types[i];
                    boolean context = Context.class.isAssignableFrom(type);
                    // a counts the line's arguments and moves on only for parameters that are not
                    // Context.
                    String arg = context ? null : read(args[a++]);
                    // int, long, boolean, double and float arguments are parsed from their text;
                    // any other type receives the string as it is.
                    values[i] = context ? game : type == int.class ? Integer.valueOf(arg) : type == long.class ? Long.valueOf(arg)
                            : type == boolean.class ? Boolean.valueOf(arg) : type == double.class ? Double.valueOf(arg)
                            : type == float.class ? Float.valueOf(arg) : arg;
                }
                try {
                    Object result = m.invoke(target, values);
                    if (m.getReturnType() != void.class) {
                        System.out.println("returned " + result);
                    }
                } catch (InvocationTargetException e) {
                    System.out.println("threw " + e.getCause());
                }
                return;
            }
        }
        System.out.println("no public method " + name + " taking those arguments");
    }

    /** A click on the view or its nearest clickable parent; a view that takes only touches (the float ball) gets a touch down and up. */
    private void tap(String what) {
        View view = find(what, false);
        View clickable = view;
        // Climbs to the nearest clickable ancestor and stops at the root, whose parent is not a
        // View.
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        if (view == null) {
            System.out.println("nothing to tap shows " + what);
        } else if (clickable.isClickable()) {
            System.out.println("tapped " + clickable.getClass().getSimpleName() + " " + idName(clickable) + " " + texts(clickable));
            clickable.performClick();
        } else {
            System.out.println("touched " + view.getClass().getSimpleName() + " " + idName(view) + " " + texts(view));
            // A view with no clickable ancestor gets a down and an up at its centre, which is how
            // a touch-only view such as the float ball reacts.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            }
        }
    }

    /** The system back key: to the other app in front (back to the app), else to the top dialog or popup, else to the screen. */
    private void back() {
        // When another app is in front, back only resumes the app's top screen, which was paused
        // when that app came forward.
        if (away) {
            away = false;
            screens.get(screens.size() - 1).resume();
            System.out.println("back to " + top().getClass().getName());
            return;
        }
        View top = topDialogOrPopup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog whose window is on top handles back itself; a popup gets the key down and up;
        // with neither, the top activity handles back.
        if (top != null && dialog != null && dialog.getWindow().getDecorView() == top) {
            dialog.onBackPressed();
        } else if (top != null) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top().onBackPressed();
        }
    }

    /**
     * The first visible (and for a tap, enabled) view showing that text or hint or with that id name:
     * on the top dialog or popup, then on the views the app added to the window manager, latest
     * first (such a view also by its class), then on the screen; for a field, only text fields count.
     */
    private View find(String what, boolean field) {
        // Roots in search order: top dialog or popup, app-added windows newest first, then the top
        // screen.
        List<View> roots = new ArrayList<View>();
        View top = topDialogOrPopup();
        if (top != null) {
            roots.add(top);
        }
        List<View> windows = windows();
        // Only windows of no known kind, such as the float ball, are searched here, newest first.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (kind(windows.get(i)) == null) {
                roots.add(windows.get(i));
            }
        }
        if (!screens.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        for (View root : roots) {
            // For a tap, such a window also matches by its class's simple name, for example
            // "FloatingBallView".
            View found = !field && kind(root) == null && root.isShown() && root.getClass().getSimpleName().equals(what) ? root
                    : find(root, what, field);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String what, boolean field) {
        // An invisible view hides its whole subtree; for a tap a disabled view does too.
        if (view.getVisibility() != View.VISIBLE || !field && !view.isEnabled()) {
            return null;
        }
        // A view matches by id name, by its text, or by its hint.
        boolean named = what.equals(idName(view)) || view instanceof TextView
                && (what.contentEquals(((TextView) view).getText()) || ((TextView) view).getHint() != null
                && what.contentEquals(((TextView) view).getHint()));
        // A non-EditText match during a field search does not end the search; its children are
        // still searched.
        if (named && (!field || view instanceof EditText)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what, field);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // An id with no resource entry throws, and is then treated as having no name.
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The texts a visible view shows, in layout order; an empty field shows its hint in brackets. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText shows its hint in brackets only when empty; empty texts are skipped and
            // the rest are joined with " | ".
            CharSequence shows = text.getText().length() > 0 ? text.getText()
                    : text instanceof EditText && text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (shows.length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(shows);
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private Activity top() {
        // Fails on an empty stack, so callers check screens first.
        return screens.get(screens.size() - 1).get();
    }

    /** The windows on screen, in the order they were added. */
    private static List<View> windows() {
        // A copy, so windows opening or closing during a loop do not disturb it.
        return new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
    }

    /** "screen" for an activity's window, "dialog" for a dialog's, "popup" for a popup's, null for a view the app added. */
    private String kind(View root) {
        // An activity's decor view is a screen, sub-window types are popups, and other decor views
        // are dialogs; whatever remains is a view the app added itself.
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().getWindow().getDecorView() == root) {
                return "screen";
            }
        }
        int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
        if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            return "popup";
        }
        return root.getClass().getName().endsWith("DecorView") ? "dialog" : null;
    }

    private View topDialogOrPopup() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            String kind = kind(windows.get(i));
            if (("dialog".equals(kind) || "popup".equals(kind)) && windows.get(i).isShown()) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** Starts the activity of the intent over the current one, as the device does. */
    private void open(Intent intent) throws Exception {
        // The component's class name names the activity to build.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // An activity class already in the stack gets the intent through newIntent instead of a
        // second instance.
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().getClass() == type) {
                System.out.println("screen " + type.getName() + " gets a new intent");
                screen.newIntent(intent);
                return;
            }
        }
        // The top screen is paused unless it already was when another app came in front.
        if (!screens.isEmpty() && !away) {
            screens.get(screens.size() - 1).pause();
        }
        away = false;
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        // setup runs the activity through create, start and resume, so it is on screen at once.
        screen.setup();
        if (screen.get() instanceof MyUnityPlayerActivity) {
            game = screen.get();
        }
        lastScreen = type.getName() + ": " + texts(screen.get().getWindow().getDecorView());
        System.out.println("screen " + lastScreen);
    }

    /** Lets the given seconds pass on every looper, answering permission requests and showing what opens. */
    private void settle(int seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each step advances the main looper 100 ms and sleeps 20 ms of real time for other
        // threads; settle(6) is 60 steps, six seconds of looper time.
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
                // Each new request is granted to the application, then reported to the activity
                // with every entry set to granted.
                ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
                if (request != null && answered.add(request)) {
                    System.out.println("permission " + Arrays.toString(request.requestedPermissions) + ": Allow");
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }
            }
            // Drains every started intent: activities of this package open as screens,
            // permission-request intents are skipped, and others are printed and put the app in
            // the background.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                    open(started);
                } else if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                    System.out.println("intent " + started.getAction() + " " + started.getData()
                            + (started.getType() == null ? "" : " " + started.getType()));
                    if (!away && !screens.isEmpty()) {
                        screens.get(screens.size() - 1).pause(); // the other app comes to the front
                        away = true;
                    }
                }
            }
            // Walks from the top down; s equals the new size only when the removed activity was
            // the top one, and then it is paused and the screen under it resumed, unless another
            // app is in front.
            for (int s = screens.size() - 1; s >= 0; s--) {
                if (screens.get(s).get().isFinishing()) {
                    ActivityController<? extends Activity> screen = screens.remove(s);
                    if (s == screens.size() && !away) {
                        screen.pause();
                        if (!screens.isEmpty()) {
                            screens.get(screens.size() - 1).resume();
                        }
                    }
                    screen.stop().destroy();
                    System.out.println("finished " + screen.get().getClass().getName());
                }
            }
            // Fragments are printed once, when they first have a view.
            for (ActivityController<? extends Activity> screen : screens) {
                for (Fragment fragment : screen.get().getFragmentManager().getFragments()) {
                    if (fragment.getView() != null && shown.add(fragment)) {
                        System.out.println("fragment " + fragment.getClass().getName() + ": " + texts(fragment.getView()));
                    }
                }
            }
            Set<View> now = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());
            for (View window : windows()) {
                String kind = kind(window);
                // Prints windows that became visible since the last step, apart from activity
                // windows.
                if (window.isShown() && now.add(window) && !onScreen.contains(window) && !"screen".equals(kind)) {
                    System.out.println(kind == null ? "window " + window.getClass().getSimpleName() + ": " + texts(window) : kind + " " + texts(window));
                }
            }
            onScreen = now;
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                if (shown.add(notification)) {
                    System.out.println("notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
            // A killed process prints its end and throws, which stops the run.
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                System.out.println("process ended");
                throw new ProcessEnded();
            }
            // Compared by reference, so a repeat of the same text as a new toast prints again; a
            // toast replaced within one step is never printed.
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("toast " + toast);
            }
        }
    }
}
