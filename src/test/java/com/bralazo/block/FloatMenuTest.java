/*
 * Registers a new user through the YY register page of a YY-channel build. It then opens each
 * float menu item in turn and checks the screen it leads to: the notices pager, the strategy link
 * in an outside browser, and help with its customer-service page. That page's photo request is
 * answered with a faked chooser result. Notices are seeded into ConfigServer before the game
 * starts. The ball found after login is kept in a static field that item() uses to open the menu
 * each time.
 */
package com.bralazo.block;

import static com.bralazo.block.FloatBallTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.yy.sdk.report.YYPasAnalyseAgent;
import com.yy.yyplaysdk.FloatingBallView;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.yyplaysdk.HelpFragment;
import com.yy.yyplaysdk.JsCommandHandler;
import com.yy.yyplaysdk.UrlConstants;
import com.yy.yyplaysdk.PopupMenuView;
import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.loginregister.activity.CustomerServiceActivity;
import com.yy.yyplaysdk.loginregister.browser.WebWindow;
import com.yy.yyplaysdk.model.JsObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ConfigServer;

/** A user registered on the YY register page, then the float menu's items: the notices, the strategy page, help and its customer service. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    /**
     * Set once login has shown the ball; item() needs it set, since touch dispatches straight to
     * it.
     */
    static FloatingBallView ball;

    /** Opens the menu and taps its item with that title. */
    static void item(String title) throws Exception {
        // A down and an up at the same point make a tap that opens the popup menu.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        PopupMenuView menu = FloatBallTest.window(PopupMenuView.class, null);
        // The click goes to the title's parent, the row containing it, not to the text view.
        Game.waitFor(() -> Screens.find(menu, title) != null);
        ((View) Screens.find(menu, title).getParent()).performClick();
    }

    /**
     * Waits until the text appears anywhere in the screen's views and returns it unchanged, so the
     * wait itself is the check.
     */
    static String texts(Activity screen, String what) throws Exception {
        Game.waitFor(() -> Screens.find(screen.getWindow().getDecorView(), what) != null);
        return what;
    }

    @Test
    public void theMenuOpensTheNoticesTheStrategyPageAndHelpWhoseCustomerServiceTakesAPhoto() throws Exception {
        // Each notice is an app id, a null field, a title and HTML content. The screen shows the
        // content without the <b> tags, as the check for "今晚八点开服" below expects.
        ConfigServer.notices.add(new String[] {"YOUR_APP_ID", null, "开服公告", "今晚<b>八点</b>开服"});
        ConfigServer.notices.add(new String[] {"YOUR_APP_ID", null, "维护公告", "周三维护"});
        // a YY channel's game: the user registers on the YY register page, which logs them in
        Game.apkChannel("YY_YY_TEST");
        // The account the register page will report is added first, with uid 50002, before the YY
        // channel's game starts.
        OpenUdbSdk.INSTANCE.addAccount("newyy", "secret1", 50002L);
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        Screens.tap(Screens.login(game), "注册YY账号");
        WebWindow register = Screens.open(WebWindow.class);
        WebView registerPage = register.findViewById(register.getResources().getIdentifier("ynew_vb_webview", "id", register.getPackageName()));
        assertEquals(UrlConstants.REGISTER_URL, shadowOf(registerPage).getLastLoadedUrl());
        ((JsCommandHandler) shadowOf(registerPage).getJavascriptInterface("external"))
                .sendCommand("regSuccess", "{\"passport\":\"newyy\",\"uname\":\"newyy\",\"acctInfo\":\"\"}");
        // The regSuccess command, sent through the page's "external" interface with the passport,
        // must close the register window.
        assertTrue(register.isFinishing());
        // Exactly one login reaches the game, with the passport as sdkUid.
        assertTrue(Screens.loggedIn(1).contains("\"sdkUid\":\"newyy\""));
        Game.waitFor(() -> FloatBallTest.window(FloatingBallView.class, null) != null);
        ball = FloatBallTest.window(FloatingBallView.class, null);
        // The guide window opened after login is closed before the menu is used.
        Screens.open(WebWindow.class).finish();

        item("公告");
        // the screen is made anew (as after a change of the device's settings): it keeps its one page
        ActivityController<FloatBundleActivity> noticesScreen = Robolectric.buildActivity(FloatBundleActivity.class,
                Screens.started(FloatBundleActivity.class.getName())).setup().recreate();
        // The notices screen is rebuilt from the intent the menu started and then recreated. Its
        // container must still hold a single page, not a second copy.
        FloatBundleActivity notices = noticesScreen.get();
        ViewGroup pages = notices.findViewById(notices.getResources().getIdentifier("ynew_fl_container", "id", notices.getPackageName()));
        assertEquals(1, pages.getChildCount());
        texts(notices, "开服公告");
        texts(notices, "今晚八点开服");
        Screens.tap(notices, "下一条");
        texts(notices, "维护公告");
        // After "下一条" the second notice shows, with the counter 2/2.
        texts(notices, "2/2");
        notices.finish();

        item("攻略");
        // The strategy item leaves the app, starting a VIEW intent whose URL ends in
        // /s/strategy.html.
        Intent browser = Screens.started(Intent.ACTION_VIEW);
        assertTrue(browser.getDataString().endsWith("/s/strategy.html"));

        item("帮助");
        FloatBundleActivity help = Screens.open(FloatBundleActivity.class);
        WebView helpPage = help.findViewById(help.getResources().getIdentifier("ynew_webview_help", "id", help.getPackageName()));
        assertTrue(shadowOf(helpPage).getLastLoadedUrl().startsWith(HelpFragment.HELP_URL));
        Screens.tap(help, "联系客服");
        CustomerServiceActivity service = Screens.open(CustomerServiceActivity.class);
        // Reaching customer service records three analytics events with these paths, each followed
        // by "|".
        assertTrue(YYPasAnalyseAgent.events.toString().contains("login/sdkv2/kfzx|"));
        assertTrue(YYPasAnalyseAgent.events.toString().contains("click/sdkv2/kfzx/lxkf|"));
        assertTrue(YYPasAnalyseAgent.events.toString().contains("login/sdkv2/lxkf|"));
        WebView page = service.findViewById(service.getResources().getIdentifier("ynew_webView_customer_service", "id", service.getPackageName()));
        // The page URL carries the app id and the logged-in uid after "#app?".
        assertEquals(CustomerServiceActivity.pageUrl + "#app?gameId=YOUR_APP_ID&entryUserId=" + Game.appData().loginItem.uid,
                shadowOf(page).getLastLoadedUrl());

        // the page asks for a photo, the user picks one, the page receives it
        ((JsObject) shadowOf(page).getJavascriptInterface("jsobject")).choosePhotos();
        // The chooser may start later than the JavaScript call, so the test waits for it to be
        // recorded.
        Game.waitFor(() -> shadowOf(service).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(service).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The content URI is backed by a real 4x4 PNG registered with the content resolver, so
        // reading it yields a decodable image.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(service).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        Game.waitFor(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        // The photo reaches the page as a base64 string passed to receivePhotos. "/9j/" is how
        // base64 of JPEG data begins, so the picked PNG arrives re-encoded as JPEG.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("javascript:receivePhotos(['/9j/"));
    }
}
