/*
 * Draws the window's decor view into a bitmap of the same size and writes it out as a PNG through
 * WatermarkUtil.writePng. The window must already be laid out, because a zero width or height
 * makes Bitmap.createBitmap throw.
 */
package com.raldator.watermark_business.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.IOException;

import app.watermark.business.support.WatermarkUtil;

/** Saves what an activity shows as target/screens/name.png (drawn under GraphicsMode NATIVE). */
final class Screens {

    static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        WatermarkUtil.writePng(bitmap, new File("target/screens", name + ".png"));
    }
}
