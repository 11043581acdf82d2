/*
 * A vertical card whose first child is a header button and whose optional second child is a
 * content group. Clicking the header flips the expanded flag, swaps the arrow symbol and switches
 * the content between VISIBLE and GONE. setPanel replaces the content while keeping the header and
 * applies the current state, so toggling before any content is set still carries over.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;

import app.controls.TextIconButton;
import icons.IconSymbol;

public class CollapsiblePanel extends LinearLayout {
    // State
    private boolean expanded = true;
    // Header view (listens click)
    private final TextIconButton headerView;
    // Content
    private ViewGroup content;

    public CollapsiblePanel(Context context) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);

        // The one 5dp value is the corner radius, and doubled it is the elevation.
        int margin = DensityUtils.dpToPx(context, 5);
        GradientDrawable background = new GradientDrawable();
        // The card body and the header derive from the same back colour with different darken
        // factors.
        background.setColor(ColorUtils.darken(AppSettings.getBackColor(), -0.03f));
        background.setCornerRadius(margin);
        this.setBackground(background);
        this.setElevation(margin * 2.0f);

        // Header
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        this.headerView = new TextIconButton(context);
        // DirDown matches the initial expanded state. The click handler switches between DirDown
        // and DirRight.
        this.headerView.setSymbol(IconSymbol.DirDown);
        this.headerView.setBackColor(ColorUtils.darken(AppSettings.getBackColor(), 0.05f));
        this.headerView.setFontColor(AppSettings.getFontColor());
        this.headerView.setLayoutParams(headerParams);
        this.headerView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expanded = !expanded;
                        headerView.setSymbol(expanded ? IconSymbol.DirDown : IconSymbol.DirRight);
                        // The header toggles even with no content; setPanel applies the stored
                        // state later.
                        if (content != null) {
                            content.setVisibility(expanded ? View.VISIBLE : View.GONE);
                        }
                    }
                }
        );
        this.addView(this.headerView);
    }

    public void setHeaderText(String text) {
        this.headerView.setText(text);
    }

    public void setPanel(ViewGroup content) {
        this.content = content;
        // Remove old content before setting
        // the new one.
        for (int i = this.getChildCount(); i > 1; i--) {
            this.removeViewAt(this.getChildCount() - 1);
        }
        // Passing null simply clears the content.
        if (this.content != null) {
            // Content set while collapsed is attached hidden and shows when the header expands it.
            this.content.setVisibility(expanded ? View.VISIBLE : View.GONE);
            this.addView(this.content);
        }
    }

}
