/*
 * Button whose enabled state is split between what callers ask for (enabledWanted) and what it
 * shows, since while counting it stays disabled. onShow starts a one-second tick that posts itself
 * again, and cancel or reset stop it.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.yy.yyplaysdk.PageLifecycle;

/**
 * The "get code" button. Sending a code (onShow) disables it and counts 60 seconds down on its
 * text; at the end, on reset or when the send fails (onDestroy) it shows its first text again and
 * takes the enabled state last asked for.
 */
public class CountdownButton extends Button implements PageLifecycle {
    public static final int STATE_IDLE = 0;
    public static final int STATE_COUNTING = 1;
    private static final int SECONDS = 60;

    /**
     * The text from the layout, captured in the constructor and put back by reset.
     */
    private final CharSequence beforeText;
    private boolean enabledWanted;
    private int state = STATE_IDLE;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Counting from 60, the first tick shows 59s, the 59th shows 1s, and the 60th, 60
            // seconds after onShow, resets.
            if (--secondsLeft > 0) {
                setText(secondsLeft + "s");
                postDelayed(this, 1000);
            } else {
                reset();
            }
        }
    };

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        beforeText = getText();
        enabledWanted = isEnabled();
    }

    /** While counting the button stays disabled; the state asked for applies when it ends. */
    @Override
    public void setEnabled(boolean enabled) {
        enabledWanted = enabled;
        super.setEnabled(enabled && state == STATE_IDLE);
    }

    @Override
    public void onShow() {
        // Removing any pending tick first keeps a second onShow from running two countdowns at
        // once.
        cancel();
        state = STATE_COUNTING;
        secondsLeft = SECONDS;
        // super.setEnabled bypasses the override, so the enabled state callers asked for is kept
        // for when counting ends.
        super.setEnabled(false);
        setText(secondsLeft + "s");
        postDelayed(tick, 1000);
    }

    /** The code was sent: the countdown goes on. */
    @Override
    public void onHide() {
    }

    @Override
    public void onDestroy() {
        reset();
    }

    /** Stops the countdown, leaving the text as it is. */
    public void cancel() {
        removeCallbacks(tick);
        state = STATE_IDLE;
        super.setEnabled(enabledWanted);
    }

    public void reset() {
        cancel();
        setBeforeText();
    }

    public void setBeforeText() {
        setText(beforeText);
    }

    public int getState() {
        return state;
    }
}
