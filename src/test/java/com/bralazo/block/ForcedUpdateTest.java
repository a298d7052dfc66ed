/*
 * Checks that declining a forced update offer fails SDK initialisation with code 4 and closes the
 * update screen. UpdateTest.offer(true) opens the forced offer, and the test taps "以后再说". It then
 * waits for the full failure result logged to Unity, and after that for the screen to finish.
 */
package com.bralazo.block;

import static org.junit.Assert.assertEquals;

import com.yy.yyplaysdk.loginregister.activity.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {
    @Test
    public void cancellingAForcedUpdateFailsInitWithCode4() throws Exception {
        ActivityController<UpdateActivity> update = UpdateTest.offer(true);
        Game.find(update.get().getWindow().getDecorView(), "以后再说").performClick();
        assertEquals(UpdateTest.LOG + "SDK初始化失败:Result{category=0, success=false, code=4, innerErrCode=null, reason=强更新版本取消升级})",
                Unity.await(UpdateTest.LOG + "SDK初始化失败"));
        Game.waitFor(update.get()::isFinishing);
    }
}
