// Stand-in for Tencent's GCloudVoice engine, a native voice service that can't be had here. The
// game only starts it; the voice features themselves live on the engine's side.
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

public class GCloudVoiceEngine {
    private static final GCloudVoiceEngine instance = new GCloudVoiceEngine();

    public static GCloudVoiceEngine getInstance() {
        return instance;
    }

    /** 0 when the engine starts, 1 when it has no context to start in. */
    public int init(Context context, Activity activity) {
        return context == null || activity == null ? 1 : 0;
    }
}
