package com.bralazo.block;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Saving a picture to the album decodes it, so it needs Robolectric's native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    @Test
    public void aSavedImageGoesToTheAlbumAndTheScanner() throws Exception {
        MyUnityPlayerActivity game = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup().get();
        File png = new File(game.getFilesDir(), "shot.png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        game.AndroidInsertImageToAlbum(png.getPath());
        List<Intent> sent = shadowOf(game.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
        assertEquals("file://" + png.getPath(), sent.get(sent.size() - 1).getDataString());

        Unity.clear();
        game.AndroidInsertImageToAlbum(new File(game.getFilesDir(), "none.png").getPath());
        // The expected text has no separator between the empty tag and "msg=", because the log
        // line is built as tag=…msg=….
        assertEquals(1, Unity.calls("ChannelSDKProxy.AndroidLogResp(tag=tagmsg=Android insert image to album fail!)").size());
    }
}
