package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.block.Game;
import com.bralazo.block.MyUnityPlayerActivity;
import com.duowan.supersdk.report.StandIn;
import com.duowan.supersdk.ui.DefaultSplashActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric as a device and Unity would. It starts the server stand-in,
 * points the settings at it, launches the launcher activity, follows it to the game activity, grants
 * every runtime permission the app asks for as a user tapping Allow, then plays Unity's part: it
 * calls the game activity's public methods listed one per line in the file named by -Dcalls
 * ("Method" or "Method arg", several arguments split by " | "; "tap <button>" taps a button of the
 * dialog on screen; "wait <seconds>" lets time pass; "#" starts a comment). It prints every
 * UnitySendMessage (the Unity stand-in does), every screen, dialog and toast that opens, and the
 * end of the process when the app ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The app ended its own process: nothing runs after that. */
    private static class ProcessEnded extends RuntimeException {
    }

    private Activity current;
    private Dialog lastDialog;
    private CharSequence lastToast;
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void run() throws Exception {
        try {
            play();
        } catch (ProcessEnded e) {
            // as on a device, the run is over
        }
    }

    private void play() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        current = Robolectric.buildActivity(DefaultSplashActivity.class).setup().get();
        System.out.println("screen " + current.getClass().getName());
        settle(6);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String name = line.split(" ", 2)[0];
            String rest = line.length() > name.length() ? line.substring(name.length() + 1) : null;
            if (name.equals("wait")) {
                settle(Integer.parseInt(rest));
            } else if (name.equals("tap")) {
                tap(rest);
            } else {
                call(name, rest);
            }
            settle(1);
        }
    }

    private void call(String name, String rest) throws Exception {
        for (Method m : MyUnityPlayerActivity.class.getMethods()) {
            int count = m.getParameterTypes().length;
            String[] args = rest == null ? new String[0] : count == 1 ? new String[] {rest} : rest.split(" \\| ");
            if (m.getName().equals(name) && count == args.length) {
                Object[] values = new Object[count];
                for (int i = 0; i < count; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    values[i] = type == int.class ? Integer.valueOf(args[i]) : type == long.class ? Long.valueOf(args[i])
                            : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
                }
                Object result = m.invoke(current, values);
                if (m.getReturnType() != void.class) {
                    System.out.println("returned " + result);
                }
                return;
            }
        }
        System.out.println("no public method " + name + " taking those arguments");
    }

    private void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog == null || !dialog.isShowing() ? null : Game.find(dialog.getWindow().getDecorView(), text);
        if (button != null) {
            button.performClick();
        } else {
            System.out.println("no button " + text + " on screen");
        }
    }

    /** The texts a view shows, in layout order. */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Lets the given seconds pass on every looper, answering permission requests and showing what opens. */
    private void settle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("permission " + Arrays.toString(request.requestedPermissions) + ": Allow");
                shadowOf(current.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Intent started = shadowOf(current.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                System.out.println("screen " + started.getComponent().getClassName());
                current = (Activity) Robolectric.buildActivity(
                        Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("dialog " + describe(dialog));
            }
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                System.out.println("process ended");
                throw new ProcessEnded();
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                System.out.println("toast " + toast);
            }
        }
    }

    private static String describe(Dialog dialog) {
        StringBuilder out = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }
}
