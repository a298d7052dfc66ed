// Stand-in for Unity's player: the Unity engine is not part of this build. UnitySendMessage prints
// each call on stdout and keeps it, so whoever plays the game's part (the start runner, a test) can
// read what Java sent to the C# side.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Every call as "object.method(arg)", oldest first. */
    public static final List<String> sent = new ArrayList<String>();

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String call = gameObject + "." + method + "(" + arg + ")";
        synchronized (sent) {
            sent.add(call);
        }
        System.out.println("UnitySendMessage " + call);
    }
}
