/*
 * A scrollable menu base that reads the saved layout mode and stacks a header area above a
 * weighted grid. Subclasses add icon-and-text entries through addItem. Each entry stores its menu
 * id as its view tag. One shared click listener reads that tag back and passes it to whatever
 * MenuItemListener is registered at click time. Subclasses add their items in their own
 * constructors, after this constructor has read menuMode and built the grid, because menuMode
 * picks both the item style and the number of items per row.
 */
package app.menu;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.eflatoolkit.panels.WeightedGrid;
import app.util.AppSettings;
import app.util.DensityUtils;

public abstract class BaseMenu extends ScrollView {
    /**
     * Names in the same order as the menuMode values addItem handles: 0 List, 1 Tile, 2 Flat, 3
     * Frame.
     */
    public static final String[] LAYOUT_MODES = {"List", "Tile", "Flat", "Frame"};
    /**
     * Positions match the menu ids the menus send, so an id indexes its name. For example, 1 is
     * DICTIONARY, 23 is SETTINGS, 26 is DICHISTORIES and 29 is LEARNING.
     */
    public static final String[] SECTION_NAMES = {"UNKNOWN", "DICTIONARY", "TRANSLATOR", "FAVORITES", "PHRASES", "IRREVERBS", "PHRASALVERBS", "FLASHCARD", "TEST", "DUALGAME", "MATCHING", "WRITING", "WORDFILLING", "TOF", "LISTENTEST", "LISTENWRITE", "SPEAKINGTEST", "FALLGAME", "GAPFILLING", "ALIGNGAME", "TESTRESULTS", "ADDING", "WORDLIST", "SETTINGS", "HISTORIES", "FINDINGW", "DICHISTORIES", "MYWORDLIST", "STATISTICS", "LEARNING"};
    protected final LinearLayout contentLayout;
    protected final Context context;
    protected final WeightedGrid panel;
    protected MenuItemListener menuListener;
    /**
     * Starts at 1 (Tile) and is passed as the fallback when the constructor reads "MainMenuMode"
     * from AppSettings.
     */
    protected int menuMode = 1;
    /**
     * One instance serves every item. It relies on addItem having set an Integer tag. Clicks made
     * before a listener is registered are dropped.
     */
    private final View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItemListener listener = BaseMenu.this.menuListener;
            if (listener != null) {
                listener.onMenuItemClick(((Integer) v.getTag()).intValue());
            }
        }
    };

    public interface MenuItemListener {
        void onMenuItemClick(int menuId);
    }

    public BaseMenu(Context context) {
        super(context);
        this.context = context;
        this.menuMode = AppSettings.getInt("MainMenuMode", this.menuMode);
        // RelativeLayout parameters, since MainMenu places these menus inside a RelativeLayout
        // content container.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(headerParams);
        contentLayout.setBackgroundColor(AppSettings.getThemeColor());
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridParams.weight = 1.0f;
        this.panel = new WeightedGrid(context);
        panel.setContainerLayoutParams(gridParams);
        // Items per row is the mode plus one, capped at 3. List (0) gives 1, Tile (1) gives 2, and
        // Flat (2) and Frame (3) both give 3.
        panel.setItemsPerRow(Math.min(this.menuMode + 1, 3));
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout layoutContainer = new LinearLayout(context);
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        layoutContainer.setLayoutParams(containerParams);
        // Added in this order so the header content sits above the grid.
        layoutContainer.addView(contentLayout);
        layoutContainer.addView(panel.getContainer());
        addView(layoutContainer);
    }

    /**
     * Any menuMode other than 0, 1 or 2 falls through to the Frame style. Each item is added to
     * the grid with a 2dp gap.
     */
    protected void addItem(int icon, String text, int id) {
        QuestionPanel menuItem;
        if (this.menuMode == 0) {
            menuItem = new QuestionPanel.ListItem(this.context);
        } else if (this.menuMode == 1) {
            menuItem = new QuestionPanel.TileItem(this.context);
        } else if (this.menuMode == 2) {
            menuItem = new QuestionPanel.FlatItem(this.context);
        } else {
            menuItem = new QuestionPanel.FrameItem(this.context);
        }
        menuItem.setIcon(icon);
        menuItem.setText(text);
        menuItem.setTag(Integer.valueOf(id));
        menuItem.setOnClickListener(this.tagClickListener);
        this.panel.addItem(menuItem, DensityUtils.dpToPx(this.context, 2));
    }

    /**
     * Replaces any earlier listener; passing null makes item clicks do nothing.
     */
    public void setOnMenuButtonClickListener(MenuItemListener listener) {
        this.menuListener = listener;
    }
}
