/*
 * Reads UnityPlayer.sent, the list of call strings sent to Unity, always under that list's own
 * lock because SDK threads append to it.
 */
package com.bralazo.block;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/** Reads what Java sent to Unity through the stand-in UnityPlayer. */
public class Unity {
    public static void clear() {
        // Synchronizes on the list itself, the same lock that the readers below take.
        synchronized (UnityPlayer.sent) {
            UnityPlayer.sent.clear();
        }
    }

    /** The calls so far that start with prefix ("Object.Method("), oldest first. */
    public static List<String> calls(String prefix) {
        // Returns a copy, so callers can iterate it without holding the lock while sending goes
        // on.
        List<String> found = new ArrayList<String>();
        synchronized (UnityPlayer.sent) {
            for (String call : UnityPlayer.sent) {
                if (call.startsWith(prefix)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** The first call that starts with prefix, waiting for it as Game.waitFor waits. */
    public static String await(String prefix) throws Exception {
        Game.waitFor(() -> !calls(prefix).isEmpty());
        // Returns the oldest match, so a matching call left over from before the last clear would
        // come back instead of a new one.
        return calls(prefix).get(0);
    }
}
