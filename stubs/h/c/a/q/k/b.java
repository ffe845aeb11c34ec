// Stand-in for the hidden name of Glide's Transition, which the code only passes along.
package h.c.a.q.k;

public interface b<R> {
}
