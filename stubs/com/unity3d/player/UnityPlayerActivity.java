// Stand-in for Unity's player activity: the Unity engine is not part of this build. It is a plain
// Activity that holds the (absent) player view, so the game activity runs without the engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
    /**
     * Stays null here, whereas Unity's activity creates the player in onCreate.
     */
    protected UnityPlayer mUnityPlayer;
}
