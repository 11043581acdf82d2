/*
 * Single-method callback with no arguments and no return value, so a lambda can implement it.
 */
package billing;

public interface ResultListener {
    void onComplete();
}
