/*
 * Follows one logged-in session through the SDK's floating ball. It checks that each window the
 * SDK adds lies over the game: the login agreement page, the post-login dialog, the top toast, the
 * ball, its popup menu and the guide page. Windows are found by scanning every view the window
 * manager holds, and each one is compared with the game activity's window token. The ball is then
 * driven with synthetic touches, sent to the background with the game and back, logged out and in,
 * and finally ended with the game. Each step waits for the ball window to appear or vanish.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.yy.yyplaysdk.FloatingBallView;
import com.yy.yyplaysdk.JsBridge;
import com.yy.yyplaysdk.KeyProvider;
import com.yy.yyplaysdk.PopupMenuView;
import com.yy.yyplaysdk.UrlConstants;
import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;
import com.yy.yyplaysdk.loginregister.activity.WebviewActivity;
import com.yy.yyplaysdk.loginregister.browser.WebWindow;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The float ball over the game once a user is logged in (the agreement page on the way, the top toast), and the guide it opens first. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /** The window the app added of that class (showing that text), or null. */
    static <T extends View> T window(Class<T> type, String text) {
        // Scans the process-wide list of views added through window managers, so floating windows
        // are seen as well as activity windows. The first match wins, and a null text accepts any
        // view of the class.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view) && (text == null || Screens.find(view, text) != null)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** A device refuses an application window without the token of the activity it shows over. */
    static void onTheGame(ActivityController<MyUnityPlayerActivity> game, View window) throws Exception {
        Game.waitFor(() -> window.getLayoutParams() != null); // added on the SDK's task thread
        // The game window must have a token of its own, so two nulls cannot pass the comparison
        // below.
        assertNotNull(game.get().getWindow().getAttributes().token);
        assertSame(game.get().getWindow().getAttributes().token, ((WindowManager.LayoutParams) window.getLayoutParams()).token);
    }

    static void touch(View view, int action, float x, float y) {
        // Down and event time are both 0 and the meta state is 0; x and y are in the view's own
        // coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void theBallShowsAfterLoginSnapsToAnEdgeDocksGoesWithTheGameOnLogoutAndAtTheEndAndItsGuideTalksThroughCpssdk() throws Exception {
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        AccountLoginActivity screen = Screens.login(game);
        // the agreement page, on the way
        Screens.tap(screen, "手机登录");
        // The agreement link is tapped on the phone login page, which the previous tap opened.
        Screens.tap(screen, "服务协议");
        WebviewActivity agreement = Screens.open(WebviewActivity.class);
        assertNotNull(Screens.find(agreement.getWindow().getDecorView(), "服务协议"));
        WebView agreementPage = agreement.findViewById(agreement.getResources().getIdentifier("ynew_webview", "id", agreement.getPackageName()));
        assertTrue(shadowOf(agreementPage).getLastLoadedUrl().endsWith("/user-agreement.html"));
        agreement.finish();
        Screens.tap(screen, "其他登录方式");
        Screens.tap(screen, "游客登录");
        // Guest login must produce exactly one login answer to the game. The dialog that follows
        // is checked for the game's token and then declined.
        Screens.loggedIn(1);
        Screens.dialog("以后再说");
        onTheGame(game, ShadowDialog.getLatestDialog().getWindow().getDecorView());
        Screens.tap(game.get(), "以后再说");
        // the top toast greets the user, the ball shows, all over the game
        Game.waitFor(() -> window(View.class, "guest20001，欢迎回来") != null);
        onTheGame(game, window(View.class, "guest20001，欢迎回来"));
        Game.waitFor(() -> window(FloatingBallView.class, null) != null);
        FloatingBallView ball = window(FloatingBallView.class, null);
        onTheGame(game, ball);
        // The popup menu window already exists before any tap, and it too must carry the game's
        // token.
        onTheGame(game, window(PopupMenuView.class, null));

        WebWindow guide = Screens.open(WebWindow.class);
        WebView page = guide.findViewById(guide.getResources().getIdentifier("ynew_vb_webview", "id", guide.getPackageName()));
        assertEquals(UrlConstants.GUIDE_URL, shadowOf(page).getLastLoadedUrl());
        JsBridge cpssdk = (JsBridge) shadowOf(page).getJavascriptInterface("cpssdk");
        // Each bridge call takes the app id, a method name and two arguments; getUid answers with
        // the logged-in uid as text.
        assertEquals(String.valueOf(Game.appData().loginItem.uid), cpssdk.invoke("YOUR_APP_ID", "getUid", "", ""));
        assertEquals("android_1.0", cpssdk.invoke("YOUR_APP_ID", "getVersionName", "", ""));
        cpssdk.invoke("YOUR_APP_ID", "showMessage", "已设置", "");
        Screens.toast("已设置");
        cpssdk.invoke("YOUR_APP_ID", "floatGuildNeverRemind", "", "");
        // The never-remind call stores "false" under that key, read back here with "true" as the
        // default.
        assertEquals("false", KeyProvider.get("__key_float_permission_remind", "true"));
        // a link on the guide leads to another site, where the bridge does not answer
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.2/news.html");
        assertEquals("illegal_invoke", cpssdk.invoke("YOUR_APP_ID", "getUid", "", ""));

        // with no notices the menu offers no announcement
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        PopupMenuView menu = window(PopupMenuView.class, null);
        Game.waitFor(() -> Screens.find(menu, "帮助") != null);
        assertNull(Screens.find(menu, "公告"));
        // The first child's alpha reaching 1 marks the shadow fully shown; the second tap then
        // hides the menu.
        Game.waitFor(() -> ((ViewGroup) ball).getChildAt(0).getAlpha() == 1);
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        Game.waitFor(() -> menu.getVisibility() != View.VISIBLE);
        // tapped twice quickly, the second tap (the first one's shadow still fading in) is dropped,
        // and the drag below still starts under the finger
        Game.waitFor(() -> ((ViewGroup) ball).getChildAt(0).getAlpha() == 0);
        // Waiting for alpha 0 starts from a settled ball, so both quick taps below land within one
        // fade-in.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        Game.waitFor(() -> ((ViewGroup) ball).getChildAt(0).getAlpha() == 1);

        // dragged to the middle, it snaps back to the nearer edge, where it stays
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // From a start at the top-left, the move shifts the ball by (90, 190). The saved Y stays
        // 190, and X snaps to 0 because the left edge is nearer.
        touch(ball, MotionEvent.ACTION_MOVE, 100, 200);
        touch(ball, MotionEvent.ACTION_UP, 100, 200);
        Game.waitFor(() -> Game.appData().floatViewPosY == 190 && Game.appData().floatViewPosX == 0);
        // left alone, it docks half off the edge
        View icon = ((ViewGroup) ball).getChildAt(1);
        // Docking shows as a negative horizontal translation of the icon, child 1, pushing it
        // partly past the left edge.
        Game.waitFor(() -> icon.getTranslationX() < 0);

        // the game goes to the back: the ball goes with it, and comes back with the game
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(game.get().getPackageName(), Process.myPid(), null);
        // The process is reported as background through the activity manager before the pause, and
        // as foreground again before the resume, so the process list and the lifecycle agree both
        // times.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        game.pause();
        Game.waitFor(() -> window(FloatingBallView.class, null) == null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        game.resume();
        Game.waitFor(() -> window(FloatingBallView.class, null) != null);

        // logging out hides it; logged in again, the game's end hides it
        AccountLoginActivity again = Screens.logout(game);
        // Logout alone removes the ball; guest login brings it back.
        Game.waitFor(() -> window(FloatingBallView.class, null) == null);
        Screens.tap(again, "其他登录方式");
        Screens.tap(again, "游客登录");
        Screens.loggedIn(1);
        Game.waitFor(() -> window(FloatingBallView.class, null) != null);
        // Pausing, stopping and destroying the game must also remove the ball window.
        game.pause().stop().destroy();
        Game.waitFor(() -> window(FloatingBallView.class, null) == null);
    }
}
