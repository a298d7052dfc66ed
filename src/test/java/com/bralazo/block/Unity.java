package com.bralazo.block;

import static org.junit.Assert.fail;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;

/** Reads what Java sent to Unity through the stand-in UnityPlayer. */
public class Unity {
    public static void clear() {
        synchronized (UnityPlayer.sent) {
            UnityPlayer.sent.clear();
        }
    }

    /** The calls so far that start with prefix ("Object.Method("), oldest first. */
    public static List<String> calls(String prefix) {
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

    /** The first call that starts with prefix, waiting up to ten seconds for it. */
    public static String await(String prefix) {
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            List<String> found = calls(prefix);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Unity never got " + prefix);
        return null;
    }
}
