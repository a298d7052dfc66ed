/*
 * Drives the SDK's screens from tests. started takes intents off the application's
 * started-activity queue until one matches, and open builds that activity from the matched intent.
 * find searches view trees by text, hint or resource entry name, looking in shown dialog and popup
 * windows before the screen itself. tap, type, toast and dialog all wait through Game.waitFor
 * before they act. login and logout pair Unity's calls with reopening AccountLoginActivity, and
 * loggedIn reads the login answers Unity has recorded since the last clear.
 */
package com.bralazo.block;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;


import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Works the SDK's screens as their user: opens the screen the app started, taps and types by text, hint or id name. */
class Screens {
    /** The screen of that class the app started last, created as the device creates it. */
    static <T extends Activity> T open(Class<T> type) throws Exception {
        // setup takes the activity through create, start and resume and makes it visible. Because
        // it is built from the intent the app actually started, that intent's extras reach the
        // screen.
        return Robolectric.buildActivity(type, started(type.getName())).setup().get();
    }

    /** The next intent the app starts whose component (or, without one, action) is name, waiting for it. */
    static Intent started(String name) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // carries the matched intent out of the wait.
        Intent[] found = new Intent[1];
        Game.waitFor(() -> {
            // getNextStartedActivity removes the intent from the queue, so any intent that does
            // not match is dropped for good. A match is held in found[0], so running the lambda
            // again does not consume another intent.
            Intent next = found[0] != null ? found[0] : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with no component are matched by action instead, for example
            // Intent.ACTION_VIEW for the package installer.
            found[0] = next != null && name.equals(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction()) ? next : null;
            return found[0] != null;
        });
        return found[0];
    }

    /** The view showing that text or hint or with that id name: on the newest shown dialog or popup first, then on the screen. */
    static View find(Activity screen, String what) {
        // A copy of the window manager's views, walked from the end of the list so that later
        // windows are tried first.
        List<View> windows = new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            // Activity windows of type TYPE_BASE_APPLICATION are skipped here, so another
            // activity's window cannot answer for this one. The given screen is searched last,
            // through its own decor view.
            boolean screenWindow = ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            View found = window.isShown() && !screenWindow ? find(window, what) : null;
            if (found != null) {
                return found;
            }
        }
        return find(screen.getWindow().getDecorView(), what);
    }

    static View find(View view, String what) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only ids above 0xFFFFFF are looked up by entry name, so small ids such as View.NO_ID
        // (-1) never reach getResourceEntryName. Text is compared with contentEquals, so styled
        // text matches on its characters alone.
        if (view.getId() > 0xFFFFFF && what.equals(view.getResources().getResourceEntryName(view.getId())) || view instanceof TextView
                && (what.contentEquals(((TextView) view).getText()) || what.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        // Depth-first in child order, so the first match found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(Activity screen, String what) throws Exception {
        Game.waitFor(() -> find(screen, what) != null);
        // Searched again, because the wait above does not keep the view it found.
        View view = find(screen, what);
        // Climbs to the nearest clickable ancestor, because the matched text is often a label
        // inside a clickable container.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static void type(Activity screen, String field, String text) throws Exception {
        // Waits until the match is an EditText, so a field can be named by its hint.
        Game.waitFor(() -> find(screen, field) instanceof EditText);
        ((EditText) find(screen, field)).setText(text);
    }

    /** Waits for the toast with that text. */
    static void toast(String text) throws Exception {
        Game.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Resetting the toast record means the next call cannot match this same toast again.
        ShadowToast.reset();
    }

    /**
     * The prefix of every login answer the game sends to Unity.
     */
    static final String LOGIN = "ChannelSDKProxy.N2L_LoginResp(";

    /** Waits for the game's n-th login answer and gives it. */
    static String loggedIn(int n) throws Exception {
        // n is 1-based and counted since the last Unity.clear, so loggedIn(1) is the first answer
        // after a logout.
        Game.waitFor(() -> Unity.calls(LOGIN).size() >= n);
        return Unity.calls(LOGIN).get(n - 1);
    }

    static AccountLoginActivity login(ActivityController<MyUnityPlayerActivity> game) throws Exception {
        game.get().Login();
        return Screens.open(AccountLoginActivity.class);
    }

    /** Logs out as Unity does and gives the login screen that opens again. */
    static AccountLoginActivity logout(ActivityController<MyUnityPlayerActivity> game) throws Exception {
        // Cleared first, so the await below sees this logout's answer, and later loggedIn counts
        // start again from 1.
        Unity.clear();
        game.get().Logout();
        Unity.await("ChannelSDKProxy.N2L_OnLogOut(|)");
        return Screens.open(AccountLoginActivity.class);
    }

    static void dialog(String text) throws Exception {
        // Needs the latest dialog to be both showing and holding the text; a dialog that was
        // already dismissed does not count.
        Game.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
    }
}
