// Stand-in for the hidden name of Glide's RequestBuilder: a(path) is load(path) and a(target) is
// into(target). The work is handed on to the real Glide.
package h.c.a;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class h_2<T> {

    private RequestBuilder<T> builder;

    h_2(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public h_2<T> a(String path) {
        builder = builder.load(path);
        return this;
    }

    public void a(final h.c.a.q.j.h_2<T> target) {
        builder.into(new CustomTarget<T>() {
            @Override
            public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
                target.a(resource, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
