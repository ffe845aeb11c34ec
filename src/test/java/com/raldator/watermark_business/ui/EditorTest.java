/*
 * Robolectric tests of WaterPhotoActivity, the watermark editor, each run against a fresh editor
 * that openEditor opens after putting a background photo path, a title and a style id into
 * preferences. openEditor blocks in waitFor until exactly one watermark is placed, selected and
 * framed, and the background bitmap is loaded. Each test then clicks the activity's own views or
 * sends touch events to its corner handle, and reads the activity's fields to check transforms,
 * counters, panel visibility and saved output. Native graphics mode gives bitmaps real pixels,
 * which the mirror pixel comparison and the decoding of the saved PNG both depend on.
 */
package com.raldator.watermark_business.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.business.support.TempStore;
import app.watermark.business.support.WatermarkUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * Replaced before every test by openEditor, so no state carries from one test to the next
     * through this field.
     */
    private WaterPhotoActivity activity;

    /** Lets the worker threads, Glide and the main looper run until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each round, so one that already holds costs nothing.
        // Otherwise it polls for at most 300 rounds, roughly 3 s of wall time and 6 s of looper
        // time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // The sleep gives background threads real time to run. idleFor moves the paused main
            // looper's clock on, so posted and delayed main-thread messages get executed.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A condition that never held fails here as a plain assertion error, not as a hang.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Always writes to the same cache file name, so a later call overwrites the earlier photo. A
     * solid 320×240 image is enough for the editor to load it as its background.
     */
    static File photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Before
    public void openEditor() throws Exception {
        // These three preferences are the editor's inputs at start: the background file path, the
        // shop title and the style id. The cascade test expects style 1 after picking adapter
        // position 1, so it starts from another style.
        PreferenceUtil.put("customBg", photo(320, 240).getPath());
        PreferenceUtil.put("watermarkTitle", "小店");
        PreferenceUtil.put("bussinessWatermarkId", 2);
        // setup() runs create, start, resume and makes the window visible, so views are laid out
        // before the wait begins.
        activity = Robolectric.buildActivity(WaterPhotoActivity.class).setup().get();
        waitFor(() -> activity.itemViews.size() == 1 && activity.editLayout.getVisibility() == View.VISIBLE
                && activity.customBitmap != null);
    }

    @Test
    public void opensWithThePhotoAndACentredFramedWatermark() throws Exception {
        assertNotNull(((BitmapDrawable) activity.bgView.getDrawable()).getBitmap());
        assertEquals("小店", activity.titleView.getText().toString());
        // openEditor puts no phone preference, so this number is what the editor shows without
        // one.
        assertEquals("13000000000", activity.phoneView.getText().toString());
        View watermark = activity.itemViews.get(0);
        assertEquals(1, activity.itemCount);
        assertEquals(watermark.getParent(), activity.pictureLayout);
        // The watermark's on-screen left edge is the left black bar's width plus its translation,
        // and it must be centred within 1 px. Example: a 320 px screen and a 100 px wide watermark
        // put its left edge at 110.
        assertEquals((activity.screenWidth - watermark.getWidth()) / 2f, activity.blackLeftLayout.getWidth() + watermark.getTranslationX(), 1);
        assertEquals(View.VISIBLE, activity.toastView.getVisibility());
    }

    @Test
    public void anotherStyleCascadesFromThePreviousWatermark() throws Exception {
        View first = activity.itemViews.get(0);
        // Rotation and x scale are changed first, so the cascade check proves the new watermark
        // copies them rather than the defaults.
        first.setRotation(30);
        first.setScaleX(1.5f);
        // The test treats previousIndex reaching 1 as the sign that the second watermark is in
        // place.
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> activity.previousIndex == 1);
        View second = activity.itemViews.get(1);
        assertEquals(1, activity.watermarkId);
        // The new watermark is offset 40 px right and 40 px down from the previous one. Example: a
        // first at translation (10, 20) gives a second at (50, 60).
        assertEquals(first.getTranslationX() + 40, second.getTranslationX(), 0.01);
        assertEquals(first.getTranslationY() + 40, second.getTranslationY(), 0.01);
        assertEquals(30, second.getRotation(), 0.01);
        // Only scaleX was set on the first watermark, yet the second must have scaleY 1.5, so the
        // cascade takes the x scale for both axes.
        assertEquals(1.5f, second.getScaleY(), 0.01);
        assertEquals(2, activity.itemCount);
    }

    /**
     * Dispatched straight to the handle with no parent offset, so the same x and y serve as both
     * the event's local and raw coordinates. These are screen positions to compare with centerXs
     * and centerYs.
     */
    private void touch(int action, float x, float y) {
        activity.bottomRightView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void cornerHandleScalesAndRotatesAboutTheCentre() {
        View watermark = activity.itemViews.get(0);
        // The stored centre is in screen coordinates, as the check against getLocationOnScreen
        // below shows.
        float centreX = activity.centerXs.get(0);
        float centreY = activity.centerYs.get(0);
        int[] location = new int[2];
        watermark.getLocationOnScreen(location);
        assertEquals(location[0] + watermark.getWidth() / 2f, centreX, 1);
        // Worked drag: pressing 50 px right of the centre and moving to 100 px below it doubles
        // the distance (50 to 100) and turns the angle from 0° to 90°. Both the watermark and its
        // edit frame must follow that scale and rotation.
        touch(MotionEvent.ACTION_DOWN, centreX + 50, centreY);
        touch(MotionEvent.ACTION_MOVE, centreX, centreY + 100);
        for (View view : new View[]{watermark, activity.editLayout}) {
            assertEquals(2, view.getScaleX(), 0.01);
            assertEquals(2, view.getScaleY(), 0.01);
            assertEquals(90, view.getRotation(), 0.01);
        }
        // Releasing must return the touch state to NONE, or later touches would continue the old
        // gesture.
        touch(MotionEvent.ACTION_UP, centreX, centreY + 100);
        assertEquals(WaterPhotoActivity.TouchState.NONE, activity.touchState);
    }

    @Test
    public void mirrorFlipsAndDeleteRemovesTheSelectedWatermark() {
        ImageView watermark = activity.itemViews.get(0);
        // The bitmap is kept from before the click, so the comparison needs it to stay readable
        // after mirroring.
        Bitmap before = ((BitmapDrawable) watermark.getDrawable()).getBitmap();
        activity.bottomLeftView.performClick();
        Bitmap after = ((BitmapDrawable) watermark.getDrawable()).getBitmap();
        // Samples every 7th row and every 5th column. Each sampled pixel must equal the old one at
        // the mirrored x. Example: with width 100, new x 0 matches old x 99.
        for (int y = 0; y < after.getHeight(); y += 7) {
            for (int x = 0; x < after.getWidth(); x += 5) {
                assertEquals(before.getPixel(after.getWidth() - 1 - x, y), after.getPixel(x, y));
            }
        }
        activity.leftView.performClick();
        assertEquals(null, watermark.getParent());
        // The deleted watermark's saved-path slot stays in the list as an empty string rather than
        // being removed.
        assertEquals("", activity.savedPaths.get(0));
        assertEquals(0, activity.itemCount);
        assertEquals(View.INVISIBLE, activity.editLayout.getVisibility());
    }

    @Test
    public void doneDeselectsSoDeleteLeavesTheWatermark() {
        // rightView is the done action: it hides the frame and leaves nothing selected.
        activity.rightView.performClick();
        assertEquals(View.INVISIBLE, activity.editLayout.getVisibility());
        // With nothing selected, delete must leave the watermark attached and the count at 1.
        activity.leftView.performClick();
        assertEquals(activity.pictureLayout, activity.itemViews.get(0).getParent());
        assertEquals(1, activity.itemCount);
    }

    @Test
    public void closeAndBackSlideThePanelAwayAndLeave() throws Exception {
        // Close is clicked on this editor and back is pressed on a second one; the wait needs both
        // to be finishing.
        activity.closeView.performClick();
        WaterPhotoActivity other = Robolectric.buildActivity(WaterPhotoActivity.class).setup().get();
        other.onBackPressed();
        waitFor(() -> activity.isFinishing() && other.isFinishing());
        // The bottom panel must end translated down by its full height, fully out of view.
        assertEquals(activity.bottomLayout.getHeight(), activity.bottomLayout.getTranslationY(), 0.01);
    }

    @Test
    public void saveWritesThePictureAndOpensTheResultScreen() throws Exception {
        // Over 500 ms of real time passes before the click, as before every confirm click in
        // PickerTest. The test does not rely on an earlier click being taken.
        Thread.sleep(510);
        activity.saveView.performClick();
        // The frame is already hidden when the click returns. The rest of the save finishes later,
        // hence the wait for the next screen.
        assertEquals(View.INVISIBLE, activity.editLayout.getVisibility());
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(SaveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        File saved = new File(WatermarkUtil.albumDir(), activity.savePath);
        // The file in the album folder, named by savePath, must hold exactly the bytes handed to
        // the result screen through TempStore.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), TempStore.imageData);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture has the pixel size of the picture area, not of the 320×240 source
        // photo.
        assertEquals(activity.pictureLayout.getWidth(), picture.getWidth());
        assertEquals(activity.pictureLayout.getHeight(), picture.getHeight());
    }
}
