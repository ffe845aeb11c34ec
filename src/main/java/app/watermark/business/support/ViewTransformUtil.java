/*
 * Static pass-throughs to View's translation getters and setters, in pixels relative to the view's
 * laid-out position; they add no checks or conversions.
 */
package app.watermark.business.support;

import android.view.View;

public class ViewTransformUtil {

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    public static void setTranslationX(View view, float x) {
        view.setTranslationX(x);
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }
}
