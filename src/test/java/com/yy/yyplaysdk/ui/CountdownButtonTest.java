/*
 * Drives CountdownButton the way a code send does. setUp builds the button inside a real activity
 * with a text attribute, which becomes the label it returns to. onShow starts a 60 s countdown,
 * shown as "<n>s", during which the button stays disabled; its ticks run on the main looper, so
 * idleFor moves time on. onDestroy stops the countdown at once and restores the label.
 */
package com.yy.yyplaysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The SMS code button as the code send drives it: onShow on send, onDestroy when it fails. */
@RunWith(RobolectricTestRunner.class)
public class CountdownButtonTest {
    private CountdownButton button;

    @Before
    public void create() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The text attribute gives the label that the button shows again after a countdown.
        button = new CountdownButton(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Get code").build());
        activity.setContentView(button);
        button.setEnabled(true);
    }

    @Test
    public void aSentCodeBlocksTheButtonFor60Seconds() {
        button.onShow();
        // Neither onHide nor setEnabled(true) ends the countdown; the button stays disabled.
        button.onHide();
        button.setEnabled(true);
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());

        // After 59 of the 60 seconds the text reads "1s"; one more second restores the label,
        // enables the button and returns it to STATE_IDLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", button.getText().toString());
        assertFalse(button.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Get code", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(CountdownButton.STATE_IDLE, button.getState());
    }

    @Test
    public void aFailedSendEndsTheCountdownAtOnce() {
        button.onShow();
        button.onDestroy();
        assertEquals("Get code", button.getText().toString());
        assertTrue(button.isEnabled());

        // No tick arrives after onDestroy, so five more seconds leave the label unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Get code", button.getText().toString());
    }
}
