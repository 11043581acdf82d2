package app.renvania;

/** Listener of the bottom banner panel; RenvaNia only stores it and calls nothing on it. */
public interface OnPanelListener {
}
