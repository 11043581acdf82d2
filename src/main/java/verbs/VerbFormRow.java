/*
 * Row view built once with a form colour and filled by bind(). bind sets both texts and installs
 * listeners that pass the bound form to IrregularVerbView.dispatch, with 0 for a tap and 1 for a
 * long press. It returns the row, so a call can be chained.
 */
package verbs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.DensityUtils;
import app.verbs.IrregularVerbView;

/**
 * One row "label : form" of an irregular verb; the form is drawn in the given colour. A tap on the
 * row speaks the form, a long press copies it (through IrregularVerbView's listener).
 */
public class VerbFormRow extends LinearLayout
{
    private final TextView labelView;
    private final TextView formView;

    public VerbFormRow(Context context, int color)
    {
        super(context);
        setOrientation(HORIZONTAL);
        int margin = DensityUtils.dpToPx(context, 5);
        setPadding(margin * 3, margin, margin, 0);

        labelView = new TextView(context);
        // The label is two size units smaller than the form.
        labelView.setTextSize(AppSettings.getFontSize() - 2);
        labelView.setTextColor(AppSettings.getFontColor());
        addView(labelView);

        formView = new TextView(context);
        formView.setTextSize(AppSettings.getFontSize());
        formView.setTextColor(color);
        addView(formView);
    }

    public VerbFormRow bind(String label, final String form)
    {
        labelView.setText(label);
        formView.setText(form);
        // Each bind replaces both listeners, so a reused row dispatches only its latest form.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                IrregularVerbView.dispatch(form, 0);
            }
        });
        setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                IrregularVerbView.dispatch(form, 1);
                // Returning true consumes the long press, so no tap is dispatched as well.
                return true;
            }
        });
        return this;
    }
}
