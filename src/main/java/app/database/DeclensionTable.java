/*
 * A tappable text view that shows a German noun with its article. create asks DictionaryDatabase
 * for the article and builds the view only when one exists. The constructor is private, so every
 * instance goes through create. Clicks and long clicks both go to the one listener set by
 * setOnTouchAction, which can be set or replaced at any time.
 */
package app.database;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.AppSettings;

/**
 * The German noun with its definite article, read from the article table (Database/deart). A tap
 * on it reports touch action 0 (speak), a long press 1 (copy).
 */
public class DeclensionTable extends TextView
{
    public interface WordPressListener
    {
        void onWordPressed(String word, int touchAction);
    }

    private final String form;
    private WordPressListener listener;

    private DeclensionTable(Context context, String form)
    {
        super(context);
        this.form = form;
        setText(form);
        setTextSize(AppSettings.getFontSize());
        setTextColor(AppSettings.getFontColor());
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The stored form, meaning article plus word, is reported rather than the bare
                // word.
                if (listener != null) listener.onWordPressed(DeclensionTable.this.form, 0);
            }
        });
        setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (listener != null) listener.onWordPressed(DeclensionTable.this.form, 1);
                // The long press is consumed only when a listener exists. Without one, the event
                // is left to the rest of the view system.
                return listener != null;
            }
        });
    }

    /** Null when the word has no article line. */
    public static DeclensionTable create(Context context, String word)
    {
        String article = DictionaryDatabase.getArticle(context, word);
        if (article == null) return null;
        // Article and word are joined as they are, and no separator is added here.
        return new DeclensionTable(context, article + word);
    }

    public void setOnTouchAction(WordPressListener listener)
    {
        this.listener = listener;
    }
}
