package app.renvania;

/** Listener of the bottom symbol toolbar; SymbolToolbar only stores it and calls nothing on it. */
public interface OnPanelListener {
}
