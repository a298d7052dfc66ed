/*
 * Builds a temporary APK whose META-INF/yy_adcenter3.properties names the channel YY_YY_TEST, and
 * makes it the app's sourceDir. It then adds a UDB account that needs an SMS check and logs in
 * through AccountLoginActivity. A wrong password brings a toast, the right password leads to the
 * SMS step, and the code typed from the account gives the first login answer. A second Login()
 * with no screen work gives a second answer for the same uid.
 */
package com.bralazo.block;

import static com.bralazo.block.Screens.*;
import static org.junit.Assert.assertTrue;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.yyplaysdk.loginregister.activity.AccountLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A YY_YY_ channel's game logs in with a YY (UDB) account and its SMS second step, then again by refreshing that session. */
@RunWith(RobolectricTestRunner.class)
public class UdbLoginTest {
    @Test
    public void aYyAccountLogsInPastItsSmsStepThenAgainByItsSession() throws Exception {
        // the game's APK of a YY channel: its channel file names a YY_YY_ channel
        File apk = File.createTempFile("game", ".apk");
        // try-with-resources closes the zip, which writes its central directory, before anything
        // reads the file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/yy_adcenter3.properties"));
            zip.write("Adcenter.channel=YY_YY_TEST".getBytes(StandardCharsets.UTF_8));
        }
        // Setting sourceDir makes the app read its channel file from this APK.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        OpenUdbSdk.Account account = OpenUdbSdk.INSTANCE.addAccount("yyplayer", "secret1", 50001L);
        // CHECK_SMS adds the second step; account.smsCode is filled in only after the password has
        // been accepted.
        account.check = OpenUdbSdk.CHECK_SMS;
        ActivityController<MyUnityPlayerActivity> game = Game.start(true);
        AccountLoginActivity screen = login(game);
        Screens.type(screen, "请输入YY号/通行证", "yyplayer");
        Screens.type(screen, "请输入密码", "wrong11");
        Screens.tap(screen, "登录");
        Screens.toast("密码错误");
        Screens.type(screen, "请输入密码", "secret1");
        Screens.tap(screen, "登录");
        // The code is set asynchronously, so the test waits for it before typing it into the
        // field.
        Game.waitFor(() -> account.smsCode != null);
        Screens.type(screen, "请输入短信验证码", account.smsCode);
        Screens.tap(screen, "确定");
        assertTrue(loggedIn(1).contains("\"sdkUid\":\"yyplayer\""));
        // Login() again with no screen work: the answer must come from the session kept by the
        // first login.
        game.get().Login();
        assertTrue(loggedIn(2).contains("\"sdkUid\":\"yyplayer\""));
    }
}
