/*
 * A single-method callback that carries one boolean visibility flag.
 */
package app.core;

/** BasePanel reports keyboard visibility changes through it (true: shown). */
public interface OrientationListener {
    void onChanged(boolean shown);
}
