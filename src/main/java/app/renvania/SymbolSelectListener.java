/*
 * Callback that receives the chosen SymbolItem together with an action string.
 */
package app.renvania;

public interface SymbolSelectListener {
	void onSymbolSelected(SymbolItem item, String action);
}
