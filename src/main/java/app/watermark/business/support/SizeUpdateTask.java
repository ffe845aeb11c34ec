/*
 * Takes a decoded watermark bitmap with its target size, size[0] by size[1], and adds it to
 * pictureLayout as a stretched ImageView. It appends the watermark to the activity's per-watermark
 * lists and resizes editLayout around it. Once the view is laid out, it places the watermark.
 */
package app.watermark.business.support;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.watermark_business.ui.WaterPhotoActivity;

import h.b.a.a.o_2;

/**
 * Adds a loaded watermark to the picture at the computed size, sizes the frame around it, and
 * places it once it is laid out.
 */
public class SizeUpdateTask implements Runnable {

    public WaterPhotoActivity activity;
    public String path;
    public Bitmap bitmap;
    public int[] size;

    public SizeUpdateTask(WaterPhotoActivity activity, String path, Bitmap bitmap, int[] size) {
        this.activity = activity;
        this.path = path;
        this.bitmap = bitmap;
        this.size = size;
    }

    @Override
    public void run() {
        final ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
        // At the picture's origin, which the frame shares.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(size[0], size[1]);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        activity.pictureLayout.addView(view, params);
        // itemViews, centerXs, centerYs and savedPaths grow together and itemCount counts their
        // entries, so index i names the same watermark in each; keep these appends in step.
        activity.itemViews.add(view);
        activity.centerXs.add(0f);
        activity.centerYs.add(0f);
        activity.savedPaths.add(path);
        activity.itemCount++;

        // The frame stands 13 dp out from the watermark on each side.
        ViewGroup.LayoutParams frame = activity.editLayout.getLayoutParams();
        // Example: a 300 by 120 watermark gives a frame of 300 + 2 × o_2.a(13.0F) by 120 + 2 ×
        // o_2.a(13.0F).
        frame.width = size[0] + 2 * o_2.a(13.0F);
        frame.height = size[1] + 2 * o_2.a(13.0F);
        activity.editLayout.setLayoutParams(frame);

        // Posted so the view has been attached and laid out before its screen location is read and
        // it is placed.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.getLocationOnScreen(activity.locationOnScreen);
                activity.selectedIndex = 10000;
                activity.placeWatermarkView(view, new ViewPosition(size[0], size[1]));
            }
        });
    }
}
