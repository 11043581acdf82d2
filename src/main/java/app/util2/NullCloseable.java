package app.util2;

import java.io.Closeable;

/** A closeable whose close does nothing. */
public final class NullCloseable implements Closeable {

    private NullCloseable(boolean internal, Mode mode) {
    }

    /**
     * The one shared instance; of() always returns it, whatever arguments it receives.
     */
    private static final NullCloseable EMPTY= new NullCloseable(false, null);

    /** @return the shared instance; the arguments are ignored. */
    public static NullCloseable of(boolean internal, Config with) {
        return EMPTY;
    }

    @Override
    public final void close() { /* nothing */ }
}
