/*
 * A callback that receives the new source and target languages.
 */
package app.direction;

import language.Language;

/** Told when the user swaps the translation direction. */
public interface DirectionChangeListener {
    void onDirectionChanged(Language from, Language to);
}
