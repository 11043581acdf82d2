/*
 * Builds a themed confirm box in code and places it in the root layout that BaseDialog provides.
 * The box holds a title and a message, which stay hidden until given text, above a row with the
 * Cancel and OK buttons. Both buttons and the overridden dismiss all lead into close, which uses
 * the pending flag set by show to let only the first close through and then tells the listener.
 * Callers set texts, icons and button visibility, and may append their own views to the content
 * layout below the buttons.
 */
package ratings.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.controls.TextIconButton;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import icons.IconSymbol;

/**
 * A question with a title, a message and a positive (OK) and a negative (Cancel) button. However
 * it closes, the listener hears exactly one result: OK from the positive button, CANCEL from the
 * negative button or any other close.
 */
public class ConfirmDialog extends BaseDialog {

    public enum DialogResult { OK, CANCEL }

    public interface ConfirmListener {
        void onResult(ConfirmDialog dialog, DialogResult result);
    }

    private final TextView titleText;
    private final TextView messageText;
    private final TextIconButton positiveButton;
    private final TextIconButton negativeButton;
    private final LinearLayout buttonRow;
    private final LinearLayout contentLayout;
    private ConfirmListener listener;
    /**
     * Set by show and cleared by the first close; while it is false, close does nothing, so a
     * dialog that was never shown, or has already closed, reports no result.
     */
    private boolean pending;

    public ConfirmDialog(Context context) {
        this(context, 0);
    }

    /**
     * The variant number is accepted for TrainingScreen's premium prompt; every variant looks the
     * same.
     */
    public ConfirmDialog(Context context, int variant) {
        super(context);

        // Ten and five density-independent pixels, converted to pixels for this screen; these two
        // spacings drive every margin, padding, corner radius and the elevation below.
        int margin = DensityUtils.dpToPx(context, 10f);
        int smallMargin = DensityUtils.dpToPx(context, 5f);
        int themeColor = AppSettings.getThemeColor();
        int textColor = Color.WHITE;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(margin, margin, margin, smallMargin);
        titleText = new TextView(context);
        titleText.setTextColor(textColor);
        titleText.setTextSize(21f);
        titleText.setLayoutParams(params);
        // Hidden until setTitle receives non-empty text, so an untitled dialog leaves no gap.
        titleText.setVisibility(View.GONE);

        messageText = new TextView(context);
        messageText.setTextColor(textColor);
        messageText.setTextSize(17f);
        // The left padding is margin plus smallMargin, half again as wide as the right one, e.g.
        // 15 dp against 10 dp.
        messageText.setPadding(margin + smallMargin, smallMargin, margin, smallMargin);
        messageText.setVisibility(View.GONE);

        // Both buttons share this one LayoutParams object; with equal weight 1 they split the row
        // evenly, and when one is hidden the other fills it.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        params.setMargins(smallMargin, margin, smallMargin, margin);

        negativeButton = new TextIconButton(context);
        negativeButton.setBackColor(textColor);
        negativeButton.setFontColor(themeColor);
        negativeButton.setText(Strings.get(context, "cancel"));
        negativeButton.setSymbol(IconSymbol.Cancel);
        negativeButton.setLayoutParams(params);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(DialogResult.CANCEL);
            }
        });

        positiveButton = new TextIconButton(context);
        positiveButton.setBackColor(textColor);
        positiveButton.setFontColor(themeColor);
        positiveButton.setText(Strings.get(context, "ok"));
        positiveButton.setSymbol(IconSymbol.Check);
        positiveButton.setLayoutParams(params);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(DialogResult.OK);
            }
        });

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonRow.setPadding(smallMargin, 0, smallMargin, 0);
        // Cancel is added first, so it sits to the left of OK.
        buttonRow.addView(negativeButton);
        buttonRow.addView(positiveButton);

        GradientDrawable background = new GradientDrawable();
        background.setColor(themeColor);
        background.setCornerRadius(margin);

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        panelParams.setMargins(margin, 0, margin, 0);
        panelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The buttons come before anything a caller appends, so appended views stay last.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackground(background);
        contentLayout.setLayoutParams(panelParams);
        contentLayout.setElevation(smallMargin);
        contentLayout.addView(titleText);
        contentLayout.addView(messageText);
        contentLayout.addView(buttonRow);

        // The CENTER_VERTICAL rule set above centres the panel vertically in the root layout.
        getRootLayout().addView(contentLayout);
    }

    /**
     * Shows a message with only an OK button.
     */
    public static void show(View view, String title, String message) {
        ConfirmDialog dialog = new ConfirmDialog(view.getContext());
        dialog.setTitle(title);
        dialog.setMessage(message);
        // Only OK remains; no listener is set here, so this dialog's result goes nowhere.
        dialog.setNegativeVisible(false);
        dialog.show(view);
    }

    /** The dialog's box: title, message and buttons, then whatever callers append. */
    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void show(View view) {
        // Arming pending before showing lets the next button tap or dismiss produce the one
        // result.
        pending = true;
        super.show(view);
    }

    @Override
    public void dismiss() {
        // Any close not made by a button, including a caller's own dismiss call, is reported as
        // CANCEL.
        close(DialogResult.CANCEL);
    }

    private void close(DialogResult closeResult) {
        if (!pending) return;
        // pending is cleared before super.dismiss runs, so any nested call into dismiss or close
        // during it stops at the guard above instead of reporting twice; the listener hears the
        // result only after the dialog is gone.
        pending = false;
        super.dismiss();
        if (listener != null) listener.onResult(this, closeResult);
    }

    public void setTitle(String title) {
        titleText.setText(title);
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the title.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    /**
     * Sets the symbol of the positive button, not of the dialog as a whole.
     */
    public void setIcon(IconSymbol symbol) {
        positiveButton.setSymbol(symbol);
    }

    public void setNegativeIcon(IconSymbol symbol) {
        negativeButton.setSymbol(symbol);
    }

    public void setPositiveVisible(boolean visible) {
        positiveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateButtonRow();
    }

    public void setNegativeVisible(boolean visible) {
        negativeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateButtonRow();
    }

    private void updateButtonRow() {
        // The row collapses only when both buttons are hidden, so no empty padded strip is left
        // below the message.
        boolean any = positiveButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View.VISIBLE;
        buttonRow.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
