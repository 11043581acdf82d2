// Stand-in for Play services' TaskCompletionSource (minified as d4.i_2).
package d4;

public class i_2<T> {

    private T result;

    /** Sets the task's result. */
    public void c(T result) {
        this.result = result;
    }
}
