/*
 * Offers two round speaker buttons, a 65 dp one for normal playback and a smaller 50 dp one for
 * slow playback, and forwards taps to a single ListenRequestListener. The view only reports each
 * request as a boolean slow flag and plays nothing itself.
 */
package com.bratenix.dictionarylibrary.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import app.util.AppSettings;
import app.util.DensityUtils;
import widgets.ElevatedFloatingButton;
import icons.IconSymbol;

public class ListenControlView extends LinearLayout {

    public interface ListenRequestListener {
        /**
         * Receives false from the larger button and true from the smaller one.
         */
        void onListenRequested(boolean slow);
    }

    private ListenRequestListener listenListener;

    public ListenControlView(Context context) {
        super(context);

        // Base spacing of 5 dp in pixels; the buttons get twice this horizontally and once
        // vertically.
        final int margin = DensityUtils.dpToPx(context, 5);
        final int elevation = DensityUtils.dpToPx(context, 3);

        setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_VERTICAL;
        // Both buttons share these params, giving about 10 dp left and right and 5 dp above and
        // below each.
        buttonParams.setMargins(margin * 2, margin, margin * 2, margin);

        // normal listen button
        ElevatedFloatingButton listenBtn = new ElevatedFloatingButton(context);
        listenBtn.setSymbol(IconSymbol.VolumeUp);
        listenBtn.setSize(DensityUtils.dpToPx(context, 65));
        listenBtn.setLayoutParams(buttonParams);
        listenBtn.setFontColor(Color.argb(255, 255, 255, 255));
        listenBtn.setBackColor(AppSettings.getThemeColor());
        listenBtn.setElevation(elevation);
        listenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnListenRequested is called are ignored.
                if(listenListener != null){
                    listenListener.onListenRequested(false);
                }
            }
        });
        addView(listenBtn);

        // slow listen button
        ElevatedFloatingButton slowListenBtn = new ElevatedFloatingButton(context);
        slowListenBtn.setSymbol(IconSymbol.VolumeDown);
        slowListenBtn.setSize(DensityUtils.dpToPx(context, 50));
        slowListenBtn.setLayoutParams(buttonParams);
        slowListenBtn.setFontColor(Color.argb(255, 255, 255, 255));
        slowListenBtn.setBackColor(AppSettings.getThemeColor());
        slowListenBtn.setElevation(elevation);
        slowListenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listenListener != null){
                    listenListener.onListenRequested(true);
                }
            }
        });
        addView(slowListenBtn);
    }

    /**
     * Replaces any previous listener; passing null turns the buttons' callbacks off.
     */
    public void setOnListenRequested(ListenRequestListener listener){
        listenListener = listener;
    }
}
