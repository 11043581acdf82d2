/*
 * Switches between a detail view for one lookup result and a list of suggestions, creating each
 * child view on first use. setResult stores the result and rebuilds the detail view, hiding and
 * emptying the suggestion list. setSuggestions shows the list only while no result is set. Events
 * from the detail view and taps on list rows go to the listener given at construction. Any touch
 * on the panel itself reports onDismiss. The add and set helpers do nothing until the first
 * setResult has created the detail view.
 */
package com.bratenix.dictionarylibrary.controls;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import app.database.DeclensionTable;
import app.database.DictionaryDatabase;
import app.database.Entry;
import app.database.LookupResult;
import app.verbs.FlashcardData;
import speech.TextResolver;

import java.util.ArrayList;

public class ResultPanel extends RelativeLayout {
    private final Context appContext;
    private final ResultPanelListener listener;
    private WordListView suggestionList;
    private WordDetailView resultView;
    private LookupResult result;

    public ResultPanel(Activity activity, ResultPanelListener listener) {
        super(activity.getApplicationContext());

        appContext = activity.getApplicationContext();

        this.listener = listener;

        // Returning false leaves the touch unconsumed, so child views still receive their events
        // after onDismiss is reported.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ResultPanel.this.listener.onDismiss();

                return false;
            }
        });
    }

    /**
     * Rebuilds the detail view from the stored result; the stored result must be set before this
     * runs.
     */
    private void updateResultView() {
        if (suggestionList != null && suggestionList.getVisibility() != View.GONE) {
            suggestionList.setVisibility(View.GONE);
            // Passing null clears the suggestion list's items as well as hiding it.
            suggestionList.setItems(null);
        }

        if (resultView == null) {
            // The detail view's events are forwarded to the panel's listener, except onDismiss,
            // which stops here.
            resultView = new WordDetailView(appContext, new ResultPanelListener() {
                @Override
                public void onSuggestionSelected(Entry selection) {
                    ResultPanel.this.listener.onSuggestionSelected(selection);
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onWordRequested(Entry word) {
                    ResultPanel.this.listener.onWordRequested(word);
                }

                @Override
                public void onMenuAction(TranslationRow.ActionEvent action) {
                    ResultPanel.this.listener.onMenuAction(action);
                }
            });
            resultView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(resultView);
        }

        resultView.setVisibility(View.VISIBLE);
        // Scrolls back to the top, so a new result does not open at the previous scroll position.
        resultView.scrollTo(0, 0);

        if (result != null) {
            // For German headwords the article from the database is placed in front of the word
            // with no separator added here; a null article leaves the bare word.
            if ("de".equals(result.getEntry().getLanguage().getCode())) {
                String article = DictionaryDatabase.getArticle(appContext, result.getEntry().getWord());
                resultView.setHeadword((article != null ? article : "") + result.getEntry().getWord());
            } else
                resultView.setHeadword(result.getEntry().getWord());

            resultView.setPronunciation(TextResolver.resolve(appContext, result.getEntry().getWord(), result.getEntry().getLanguage()));
            resultView.showResult(result);
        } else {
            // With no result, the headword and pronunciation are blanked and the detail view is
            // told to show nothing.
            resultView.setHeadword("");
            resultView.setPronunciation("");
            resultView.showResult(null);
        }
    }

    /**
     * Does nothing until the first setResult() has created the detail view. The same holds for
     * addVerbForms, addSuggestion and setWord.
     */
    public void addDeclensionTable(DeclensionTable table) {
        if (resultView != null)
            resultView.addDeclensionTable(table);
    }

    public void addVerbForms(FlashcardData flashcardData, String itemText) {
        if (resultView != null)
            resultView.addVerbForms(flashcardData, itemText);
    }

    public void addSuggestion(Entry suggestion) {
        // A null suggestion is ignored.
        if (suggestion != null && resultView != null)
            resultView.showLookupLink(suggestion);
    }

    public LookupResult getResult() {
        return result;
    }

    public void setResult(LookupResult result) {
        this.result = result;

        updateResultView();
    }

    public void setSuggestions(ArrayList<Entry> suggestions) {
        // A call made while a result is set, or with a null or empty list, changes nothing.
        if (result == null && suggestions != null && suggestions.size() != 0) {
            if (resultView != null)
                resultView.setVisibility(View.GONE);

            if (suggestionList == null) {
                suggestionList = new WordListView(appContext);
                suggestionList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only rows that are WordItemView report a word; taps on any other row
                        // type are ignored.
                        if (view instanceof WordListView.WordItemView)
                            listener.onWordRequested(((WordListView.WordItemView) view).getWord());
                    }
                });

                addView(suggestionList);
            }

            suggestionList.setVisibility(View.VISIBLE);
            suggestionList.setItems(suggestions);
        }
    }

    public void setWord(String headword) {
        if (resultView != null)
            resultView.setHeadword(headword);
    }

    /**
     * Callbacks through which the panel and its detail view report user choices to the owner.
     */
    public interface ResultPanelListener {
        void onSuggestionSelected(Entry selection);
        void onDismiss();
        void onWordRequested(Entry word);
        void onMenuAction(TranslationRow.ActionEvent action);
    }
}
