package app.renvania;

import icons.IconSymbol;

/**
 * A SymbolItem is an item on the SymbolToolbar. It has an icon and a label.
 * 
 */
public interface SymbolItem {
	
	IconSymbol getSymbol();
	/**
	 * Holds the cmd string the item was added with.
	 */
	Object getTag();
	void setSymbol(IconSymbol iconSymbol);
	void setText(String cmd);
	void setEnabled(boolean b);

}
