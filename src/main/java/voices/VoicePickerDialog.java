/*
 * Builds a scrollable card on each show, with a title and one button per given locale. The button
 * whose locale equals the one Speech maps the list's language to is checked. A tap hands that
 * button's locale to Speech.setVoice and closes the dialog.
 */
package voices;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.controls.TextIconButton;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import icons.IconSymbol;
import ratings.ui.BaseDialog;
import speech.Speech;

/**
 * Lists the installed voices (locales) of one language; the one picked is the voice Speech uses
 * for that language from then on.
 */
public class VoicePickerDialog extends BaseDialog {

    public VoicePickerDialog(Context context) {
        super(context);
    }

    public void show(View view, ArrayList<Locale> voices) {
        int pad = DensityUtils.dpToPx(context, 12);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(Strings.get(context, "selectAccents"));
        title.setTextColor(AppSettings.getFontColor());
        title.setTextSize(AppSettings.getFontSize() + 2);
        title.setPadding(0, 0, 0, pad);
        list.addView(title);

        // The first voice's language code, passed through Speech.toLocale, gives the locale to
        // mark. An empty list gives null, so the card holds only the title.
        Locale current = voices.isEmpty() ? null : Speech.toLocale(voices.get(0).getLanguage());
        for (Locale voice : voices) {
            TextIconButton item = new TextIconButton(context);
            item.setSymbol(voice.equals(current) ? IconSymbol.Check : IconSymbol.Empty);
            // Voice names are written in English whatever the device language is.
            item.setText(voice.getDisplayName(Locale.ENGLISH));
            item.setFontColor(AppSettings.getFontColor());
            item.setOnClickListener(v -> {
                Speech.setVoice(voice);
                dismiss();
            });
            list.addView(item);
        }

        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // Clearing the root first keeps a repeated show from stacking a second card.
        getRootLayout().removeAllViews();
        addCard(scroll, pad / 2f, pad * 2, pad * 2);
        show(view);
    }
}
