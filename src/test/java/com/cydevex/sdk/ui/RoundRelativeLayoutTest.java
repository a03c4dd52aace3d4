package com.cydevex.sdk.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rounded layout draws its content inside the helper's layers and closes every one of them. */
@RunWith(RobolectricTestRunner.class)
public class RoundRelativeLayoutTest {

    @Test
    public void drawRestoresEveryLayerItOpens() {
        RoundRelativeLayout layout = new RoundRelativeLayout(RuntimeEnvironment.getApplication());
        layout.layout(0, 0, 100, 60);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        int saves = canvas.getSaveCount();
        layout.draw(canvas);
        assertEquals(saves, canvas.getSaveCount());
    }
}
