/*
 * Routes taps and long presses on verb form rows to one static listener set from outside; dispatch
 * forwards each event to it.
 */
package app.verbs;

/**
 * Holds the one listener that the irregular-verb form rows report to: touch action 0 is a tap
 * (speak), 1 a long press (copy).
 */
public final class IrregularVerbView
{
    public interface ViewActionListener
    {
        void onAction(String word, int touchAction);
    }

    /**
     * Static, so a later setter call replaces the earlier listener; while it is null, dispatch
     * drops events.
     */
    private static ViewActionListener listener;

    private IrregularVerbView() { }

    public static void setOnIrregularVerbViewAction(ViewActionListener actionListener)
    {
        listener = actionListener;
    }

    public static void dispatch(String word, int touchAction)
    {
        if (listener != null) listener.onAction(word, touchAction);
    }
}
