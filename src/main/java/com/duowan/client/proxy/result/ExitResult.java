/*
 * The exit outcome for the game, under category 4; isExit starts false.
 */
package com.duowan.client.proxy.result;

/** isExit: the player confirmed leaving the game. */
public class ExitResult extends Result {
    public boolean isExit;

    public ExitResult() {
        super(4);
    }
}
