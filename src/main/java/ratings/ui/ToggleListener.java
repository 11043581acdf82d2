/*
 * One callback interface; SearchBar calls it after its open state changes.
 */
package ratings.ui;

/**
 * Told when a dialog or a search bar opens (true) and closes (false).
 */
public interface ToggleListener {
    void onToggle(boolean open);
}
