/*
 * A top bar in the theme colour with a fixed-size back button on the left, a header panel between
 * side margins, and a square right panel. Both panels are exposed through getters for callers to
 * fill. The back button runs an optional listener set from within the package, which BasePanel
 * uses to hide the keyboard, and then always calls the activity's onBackPressed. Views use the
 * application context, and the Activity is kept only for back navigation.
 */
package com.bratenix.eflatoolkit.panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.AppSettings;
import app.util.DensityUtils;

import icons.IconButton;
import icons.IconSymbol;

public class HeaderBar extends RelativeLayout {
    private final RelativeLayout headerPanel;
    private final RelativeLayout rightPanel;
    private final Activity activity;

    private View.OnClickListener backClickListener;

    public HeaderBar(Activity activity) {
        super(activity.getApplicationContext());
        this.activity = activity;

        Context context = activity.getApplicationContext();

        int margin = DensityUtils.dpToPx(context, 5);

        // LinearLayout params, because BasePanel adds this bar to its vertical content column.
        this.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
        );

        this.setBackgroundColor(AppSettings.getThemeColor());

        LayoutParams backButtonParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        backButtonParams.addRule(ALIGN_PARENT_LEFT);
        backButtonParams.addRule(CENTER_VERTICAL);
        // A 45dp square. This width also sets the header panel's side margins and the right
        // panel's size below.
        backButtonParams.width = backButtonParams.height = DensityUtils.dpToPx(context, 45);

        IconButton backButton = new IconButton(context);
        backButton.setSymbol(IconSymbol.ArrowLeft);
        backButton.setForeground(Color.WHITE);
        backButton.setBackground(Color.TRANSPARENT);
        backButton.setPressedForeground(Color.WHITE);
        // A semi-transparent light highlight while the button is pressed.
        backButton.setPressedBackground(Color.argb(51, 251, 251, 251));
        backButton.setLayoutParams(backButtonParams);
        this.addView(backButton);

        backButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The package listener runs before navigation, so it acts while the panel
                        // is still on screen.
                        if(backClickListener != null){
                            backClickListener.onClick(v);
                        }
                        activity.onBackPressed();
                    }
                }
        );

        RelativeLayout.LayoutParams headerPanelsParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        headerPanelsParams.addRule(CENTER_VERTICAL);
        // Equal left and right margins of one button width keep the header panel centred and clear
        // of both side controls. The 5dp top and bottom margins add to the bar's height.
        headerPanelsParams.setMargins(
                backButtonParams.width,
                margin,
                backButtonParams.width,
                margin);

        // Header panel
        this.headerPanel = new RelativeLayout(context);
        this.headerPanel.setLayoutParams(headerPanelsParams);
        this.addView(this.headerPanel);

        // Right side
        RelativeLayout.LayoutParams rightPanelsParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        rightPanelsParams.addRule(ALIGN_PARENT_RIGHT);
        rightPanelsParams.addRule(CENTER_VERTICAL);
        // The right panel is the same square as the back button, which keeps the header panel's
        // margins symmetric.
        rightPanelsParams.width = rightPanelsParams.height = backButtonParams.width;

        // Right panel
        this.rightPanel = new RelativeLayout(context);
        this.rightPanel.setLayoutParams(rightPanelsParams);
        this.addView(this.rightPanel);
    }

    public RelativeLayout getHeaderPanel() {
        return this.headerPanel;
    }

    public RelativeLayout getRightPanel() {
        return this.rightPanel;
    }

    /**
     * Package-private, so only panel classes in this package can hook the back button.
     */
    void setOnBackButtonClickListener(View.OnClickListener listener){
        this.backClickListener = listener;
    }
}
