// Stand-in for the hidden name of Glide's custom target: a(resource, transition) is onResourceReady.
package h.c.a.q.j;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class h_2<T> {

    public abstract void a(@NonNull T resource, @Nullable h.c.a.q.k.b<? super T> transition);
}
