// Stand-in for the hidden name under which the code calls Glide: b.a(activity) is Glide.with and
// b() is asBitmap(). The work is handed on to the real Glide.
package h.c.a;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class b {

    private final RequestManager requestManager;

    private b(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static b a(Activity activity) {
        return new b(Glide.with(activity));
    }

    public h_2<Bitmap> b() {
        return new h_2<>(requestManager.asBitmap());
    }
}
