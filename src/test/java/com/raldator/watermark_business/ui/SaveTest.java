/*
 * Robolectric tests of SaveActivity, the result screen, which reads its picture from
 * TempStore.imageData. open puts a 200×100 PNG there before starting the screen. The tests check
 * how the screen sizes and shows that picture, and that its back and home actions finish. The home
 * result code must also make every earlier screen in the chain finish in turn.
 */
package com.raldator.watermark_business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import app.watermark.business.support.TempStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    private static SaveActivity open() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 200×100 bitmap is enough, because only its size matters for the ratio checks.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        TempStore.imageData = png.toByteArray();
        return Robolectric.buildActivity(SaveActivity.class).setup().get();
    }

    @Test
    public void resultShowsTheImageAtItsProportionsAndGoesBack() {
        SaveActivity activity = open();
        // The screen clears the shared bytes once it has read them.
        assertNull(TempStore.imageData);
        // The ratio is the raw pixel width and height, "200:100", not reduced to "2:1".
        assertEquals("200:100", ((ConstraintLayout.LayoutParams) activity.photoView.getLayoutParams()).dimensionRatio);
        assertEquals(2 * activity.photoView.getHeight(), activity.photoView.getWidth(), 2);
        assertEquals(View.VISIBLE, activity.saveLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.shareLayout.getVisibility());
        activity.backView.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeClosesTheWholeChain() {
        SaveActivity save = open();
        save.homeView.performClick();
        assertTrue(save.isFinishing());
        int result = shadowOf(save).getResultCode();
        // Starting from home's result code, each earlier screen, nearest first, must finish when
        // it receives the previous screen's code and pass its own code on.
        for (Class<? extends Activity> type : Arrays.asList(WaterPhotoActivity.class, WaterEditActivity.class,
                WatermarkChoiceActivity.class, SimplePhotoActivity.class)) {
            // create() is enough here, since only onActivityResult is exercised.
            Activity screen = Robolectric.buildActivity(type).create().get();
            shadowOf(screen).callOnActivityResult(0, result, null);
            assertTrue(screen.isFinishing());
            result = shadowOf(screen).getResultCode();
        }
    }
}
