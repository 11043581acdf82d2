/*
 * Holds the source and target languages of a search. setPair and swap both notify the listener
 * with the new pair. switchIfDifferent swaps only when the given code belongs to the target side.
 * The listener must be set before setPair for it to see the first pair.
 */
package app.database;

import app.direction.DirectionChangeListener;
import language.Language;

/**
 * The current search direction: a current (source) and other (target) language that can be
 * swapped. Every change is reported to the listener.
 */
public class SwappablePair
{
    private Language current;
    private Language other;
    private DirectionChangeListener listener;

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setListener(DirectionChangeListener listener) { this.listener = listener; }

    public void setPair(Language current, Language other)
    {
        this.current = current;
        this.other = other;
        notifyChanged();
    }

    public Language getCurrent() { return current; }
    public Language getOther() { return other; }

    public void swap()
    {
        Language previous = current;
        current = other;
        other = previous;
        notifyChanged();
    }

    /** Swaps when the given code is the other language's. */
    public void switchIfDifferent(String langCode)
    {
        // With current "ko" and other "fr", the code "fr" swaps. "ko", an unknown code, or either
        // language still null leaves the pair as it is and sends no notification.
        if (current != null && other != null && !current.getCode().equals(langCode) && other.getCode().equals(langCode))
            swap();
    }

    private void notifyChanged()
    {
        if (listener != null) listener.onDirectionChanged(current, other);
    }
}
