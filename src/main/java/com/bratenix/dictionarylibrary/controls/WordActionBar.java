/*
 * Builds its four standard buttons in the constructor by walking two parallel arrays, and
 * addInfoButton appends a fifth. Every button routes through the one clickHandler, which reads the
 * WordAction back out of the view tag. Button order and reported action therefore stay tied to the
 * arrays rather than to separate listeners.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import app.util.AppSettings;
import app.util.DensityUtils;
import widgets.ElevatedFloatingButton;
import icons.IconSymbol;

/**
 * Horizontal bar of round action buttons. Each button's tag holds the WordAction value that is
 * reported to the listener when it is tapped.
 */
public class WordActionBar extends LinearLayout {
    private final Context context;
    /**
     * Indexed together with actions: entry i's icon shows the action at the same index, so the two
     * arrays must keep the same order. The constructor loop is bounded by this array's length, so
     * actions must be at least as long.
     */
    private static final IconSymbol[] symbols = new IconSymbol[]{
            IconSymbol.VolumeUp,
            IconSymbol.Copy,
            IconSymbol.Search,
            IconSymbol.Share
    };
    private static final WordAction[] actions = new WordAction[]{
            WordAction.Listen,
            WordAction.Copy,
            WordAction.Translate,
            WordAction.Share
    };

    public interface ButtonClickListener {
        void onButtonClick(WordAction action);
    }

    private ButtonClickListener clickListener;

    public WordActionBar(Context context) {
        super(context);
        this.context = context;

        final int margin = DensityUtils.dpToPx(context, 2);
        // 38 dp buttons with 2 dp side margins, both converted to pixels.
        final int size = DensityUtils.dpToPx(context, 38);

        setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(margin, 0, margin, 0);

        for (int i = 0; i < symbols.length; i++) {
            ElevatedFloatingButton btn = new ElevatedFloatingButton(this.context);
            btn.setSymbol(symbols[i]);
            btn.setTag(actions[i]);
            btn.setLayoutParams(buttonParams);
            btn.setSize(size);
            // Theme-coloured glyph on the app background colour.
            btn.setFontColor(AppSettings.getThemeColor());
            btn.setBackColor(AppSettings.getBackColor());
            // clickHandler is already assigned here, since instance field initializers run before
            // the constructor body.
            btn.setOnClickListener(clickHandler);
            addView(btn);
        }
    }

    /**
     * Appends a Detail button after the standard four, styled the same; each call adds another
     * one.
     */
    public void addInfoButton(){
        final int margin = DensityUtils.dpToPx(context, 2);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(margin, 0, margin, 0);

        ElevatedFloatingButton btn = new ElevatedFloatingButton(context);
        btn.setSymbol(IconSymbol.Info);
        btn.setLayoutParams(buttonParams);
        btn.setSize(DensityUtils.dpToPx(context, 38));
        btn.setTag(WordAction.Detail);
        btn.setFontColor(AppSettings.getThemeColor());
        btn.setBackColor(AppSettings.getBackColor());
        btn.setOnClickListener(clickHandler);
        addView(btn);
    }

    public void setButtonClickListener(ButtonClickListener listener){
        clickListener = listener;
    }

    private final View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(clickListener != null){
                // The cast relies on every button having a WordAction tag, as both builders set.
                clickListener.onButtonClick((WordAction) v.getTag());
            }
        }
    };
}
