/*
 * Static helpers for the watermark screens: sizing a status-bar spacer, dimming a view while
 * pressed, a debounce for taps, toasts, a closing slide animation and writing PNGs into the public
 * pictures folder. screenWidth and lastClickTime are static and shared by every screen.
 */
package app.watermark.business.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers shared by the watermark screens.
 */
public class WatermarkUtil {

    /** The screen width in px, measured once by WaterPhotoActivity. */
    public static int screenWidth;
    private static long lastClickTime;

    /** Sizes the status-bar spacer to the status bar's height. */
    public static void adjustScreenView(Activity activity, ImageView screenView) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = screenView.getLayoutParams();
        // getIdentifier returns 0 when the resource is absent, and the spacer then gets height 0.
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        screenView.setLayoutParams(params);
    }

    public static void adjustScreen(Activity activity, ImageView screenView) {
        adjustScreenView(activity, screenView);
    }

    /** Dims the view while it is pressed; its clicks go on as before. */
    public static void addClickEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Compares the raw action, so extra fingers going down or up leave the alpha
                // unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs; this replaces any touch listener set before.
                return false;
            }
        });
    }

    public static File getParentFile(String path) {
        // A path with no separator has no parent, and then this returns null.
        return new File(path).getParentFile();
    }

    /** True for a second tap within 500 ms of the one before. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap is never fast. It is updated on every call,
        // fast or not: with taps 400 ms apart, the second and third both report fast.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void applyFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** Slides the panel down out of sight, then closes the activity. */
    public static void slideDown(final Activity activity, View panel) {
        // A panel not yet laid out has height 0 and does not move, but the activity still finishes
        // after 300 ms.
        panel.animate().translationY(panel.getHeight()).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /** The device's pictures folder, where saved pictures go. */
    public static File albumDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** Writes the bitmap as a PNG named name in the pictures folder and shows it in the album. */
    public static void saveBitmap(Bitmap bitmap, String name, Context context) throws IOException {
        File file = new File(albumDir(), name);
        writePng(bitmap, file);
        // Scanning makes the new file visible in the gallery.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void writePng(Bitmap bitmap, File file) throws IOException {
        // The mkdirs result is ignored; if the folder still cannot be made, FileOutputStream
        // throws FileNotFoundException, which is an IOException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the 100 has no effect; try-with-resources closes the stream even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
