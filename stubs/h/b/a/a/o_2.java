// Stand-in for a hidden size helper: dp to px by the display's density.
package h.b.a.a;

import android.content.res.Resources;

public class o_2 {

    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
