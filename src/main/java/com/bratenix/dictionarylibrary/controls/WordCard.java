/*
 * A theme-coloured card that shows a random word, a random phrase, or both, as chosen in the
 * settings. It is rebuilt each time it is attached to a window and after a short tap. A press held
 * longer than a second adds the word shown to favorites, at most once per press. refresh clears
 * the container and adds a word item when the random-word status is positive. Status 1 takes a
 * random training entry; any other positive status takes a random favorite and translates it. A
 * phrase summary follows when the phrase status is 1, with a separator line if a word item sits
 * above it.
 */
package com.bratenix.dictionarylibrary.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.database.DictionaryDatabase;
import app.database.LookupResult;
import app.database.PartOfSpeechLabels;
import app.dictionary.DictionaryEntry;
import app.dictionary.FavoritesDb;
import drawing.Coordinates;
import drawing.SeparatorView;
import icons.IconSymbol;
import language.Language;
import phrase.Phrase;
import speech.TextResolver;
import app.util.AppSettings;
import app.util.DensityUtils;
import app.util.Strings;
import ratings.ui.SlideBanner;

public class WordCard extends RelativeLayout {
    private final LinearLayout container;
    private final Context context;
    private final Language sourceLang;
    private final Language targetLang;
    /**
     * Time of the last ACTION_DOWN in milliseconds, shifted into the future after a long press
     * fires.
     */
    private long lastTouchTime = 0;

    @SuppressLint("ClickableViewAccessibility")
    public WordCard(Context context, Language sourceLang, Language targetLang)
    {
        super(context);
        this.context = context;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;

        setBackgroundColor(AppSettings.getThemeColor());
        setClickable(true);

        int targetMargin = DensityUtils.dpToPx(context, 20f);
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 20 dp margins at the sides and 10 dp below; the separator width below depends on these
        // side margins.
        param.setMargins(targetMargin,0, targetMargin, targetMargin / 2);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(param);

        addView(container);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN records the time. An ACTION_UP strictly between 0 and 1000 ms later
                // refreshes the card. Any other event arriving more than 1000 ms after the press
                // runs the favorite branch. After that branch moves lastTouchTime about
                // 100,000,000 ms ahead, the elapsed time is negative, so neither branch fires
                // again until the next ACTION_DOWN.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    lastTouchTime = System.currentTimeMillis();
                else if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastTouchTime < 1000 && System.currentTimeMillis() - lastTouchTime > 0)
                    refresh();
                else if (System.currentTimeMillis() - lastTouchTime > 1000) {
                    // Push the press time forward so one long press adds the word only once
                    lastTouchTime += 100000000;

                    // Only the first child is checked, and only a WordItemView there can supply a
                    // word to save.
                    if (container.getChildCount() > 0 && container.getChildAt(0) instanceof WordItemView) {
                        LookupResult content = ((WordItemView) container.getChildAt(0)).getWordContent();

                        // Words already saved as favorites, matched by language code and word, are
                        // not added again and show no banner.
                        if (content != null && !FavoritesDb.getInstance(context).isFavorite(content.getEntry().getLanguage().getCode(), content.getEntry().getWord())) {
                            FavoritesDb.getInstance(context).addFavorite(DictionaryEntry.fromResponse(content));
                            SlideBanner.showWithSymbol(WordCard.this, Strings.get(context, "addedFavs") + ": " + content.getEntry().getWord(), IconSymbol.Star);
                        }
                    }
                }

                // Returning false lets the normal click handling of this clickable view still run.
                return false;
            }
        });

        // Attaching to a window triggers refresh, so the card shows fresh content each time it is
        // shown.
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                //Do nothing
            }
        });
    }

    /**
     * Rebuilds the card's content from the current settings.
     */
    public void refresh() {
        container.removeAllViews();

        if (AppSettings.getRandomWordStatus() > 0) {
            WordItemView item = new WordItemView(context);
            container.addView(item);

            if (AppSettings.getRandomWordStatus() == 1) {
                // Status 1 shows a random training entry; a null result leaves the item empty.
                LookupResult content = DictionaryDatabase.getRandomTraining(context);
                item.setWordContent(context, content);
            } else {
                // Any positive status other than 1 uses a random favorite; with no favorites, an
                // empty item is still added.
                DictionaryEntry favorite = FavoritesDb.getInstance(context).getRandomFavorite();

                if (favorite != null) {
                    // The favorite is translated again with its stored from and to language codes.
                    LookupResult favWord = DictionaryDatabase.getTranslationFor(context, favorite.getWord(), Language.fromCode(favorite.getFromLanguage()), Language.fromCode(favorite.getToLanguage()));
                    item.setWordContent(context, favWord);
                }
            }
        }

        if (AppSettings.getRandomPhraseStatus() == 1) {
            // The separator depends only on the child count, so it also appears above the phrase
            // when the word item was added but left empty.
            if (container.getChildCount() > 0) {
                int separatorMargin = DensityUtils.dpToPx(context, 10f);

                LinearLayout.LayoutParams sepParam = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                sepParam.height = DensityUtils.dpToPx(context, 3f);
                // Width is the screen width minus the container's side margins; for example, a
                // 1080 px screen with 60 px margins on each side (20 dp at density 3) gives 960
                // px.
                sepParam.width = context.getResources().getDisplayMetrics().widthPixels - (((MarginLayoutParams)container.getLayoutParams()).leftMargin + ((MarginLayoutParams)container.getLayoutParams()).rightMargin);
                sepParam.setMargins(0, separatorMargin,0, 0);

                SeparatorView separatorView = new SeparatorView(context);
                separatorView.setColor(Color.argb(180, 250, 250, 250));
                separatorView.setStrokeWidth(DensityUtils.dpToPx(context, 2f));
                // A horizontal line from x 0 to the full separator width.
                separatorView.setCoordinate(new Coordinates(0, 0, sepParam.width, 0));
                separatorView.setLayoutParams(sepParam);

                container.addView(separatorView);
            }

            SummaryView summaryView = new SummaryView(context);
            container.addView(summaryView);
            // The random phrase is drawn for the card's source and target language codes; a null
            // phrase leaves the summary view empty.
            summaryView.setEntry(DictionaryDatabase.getRandomPhrase(context, new String[] { sourceLang.getCode(), targetLang.getCode() }));
        }
    }

    /**
     * Shows a phrase's title with up to three lines of its subtitle below, in white and light
     * grey.
     */
    private class SummaryView extends LinearLayout {
        public SummaryView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        void setEntry(Phrase phrase) {
            // A null phrase keeps whatever was shown before.
            if (phrase == null) return;

            if (getChildCount() > 0)
                removeAllViews();

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            titleParams.gravity = android.view.Gravity.LEFT;

            LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            summaryParams.gravity = android.view.Gravity.LEFT;
            // The 5 px top margin is in raw pixels, not dp.
            summaryParams.setMargins(0,5,0,0);

            TextView title = new TextView(context);
            title.setLayoutParams(titleParams);
            title.setTextSize(AppSettings.getFontSize());
            title.setTextColor(Color.argb(255,255,255,255));
            title.setText(phrase.getTitle());

            TextView summary = new TextView(context);
            summary.setLayoutParams(summaryParams);
            summary.setTextSize(AppSettings.getFontSize() - 2);
            summary.setTextColor(Color.argb(255, 230, 230, 230));
            summary.setText(phrase.getSubtitle());
            summary.setMaxLines(3);

            addView(title);
            addView(summary);
        }
    }

    /**
     * Shows a headword with its pronunciation, and at most three one-line definitions below it; it
     * keeps the result for the long-press favorite.
     */
    public static class WordItemView extends LinearLayout {
        private LookupResult wordContent;

        public WordItemView(Context context) {
            super(context);

            setOrientation(LinearLayout.VERTICAL);
        }

        public void setWordContent(Context context, LookupResult result) {
            // The result is stored before the null check, so getWordContent returns null after a
            // null call while the old views stay in place.
            this.wordContent = result;
            if (result == null) return;

            if (getChildCount() > 0)
                removeAllViews();

            result.setLabels(PartOfSpeechLabels.getInstance(context));

            LinearLayout.LayoutParams wordParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            wordParams.gravity = android.view.Gravity.LEFT;
            wordParams.setMargins(0, 0, 0, 5);

            TextView headwordText = new TextView(context);
            headwordText.setTextSize(AppSettings.getFontSize());
            headwordText.setTextColor(Color.argb(255,255,255,255));

            String textToLabel = result.getEntry().getWord();
            String pronunciation = TextResolver.resolve(context, result.getEntry().getWord(), result.getEntry().getLanguage());
            // The pronunciation, when found, follows the word after three spaces.
            if (pronunciation != null)
                textToLabel += "   " + pronunciation;

            // For German, the article goes in front of the whole label, word and pronunciation
            // together.
            if ("de".equals(result.getEntry().getLanguage().getCode())) {
                String article = DictionaryDatabase.getArticle(context, result.getEntry().getWord());
                if (article != null)
                    textToLabel = article + textToLabel;
            }

            headwordText.setText(textToLabel);
            headwordText.setLayoutParams(wordParams);
            addView(headwordText);

            // Only the first three groups are examined, and groups of type 17 are skipped but
            // still count: with types 17, 8, 1, 4, only the groups at indices 1 and 2 are shown.
            for (int i = 0; i < result.getGroups().length && i < 3; i++) {
                if (result.getGroups()[i].getType() == 17) continue;

                StringBuilder definition = new StringBuilder();

                if (result.getGroups()[i].getNote() != null && !result.getGroups()[i].getNote().trim().isEmpty())
                    definition.append("(").append(result.getGroups()[i].getNote()).append(") ");

                // A German article is added only when the target language is German and the group
                // type is 8.
                if ("de".equals(result.getEntry().getTargetLanguage().getCode())) {
                    if (result.getGroups()[i].getType() == 8) {
                        String article = DictionaryDatabase.getArticle(context, result.getGroups()[i].getMeanings()[0].getText());
                        if (article != null)
                            definition.append(article);
                    }
                }

                // Only the first meaning of each group is shown, so each group shown must have at
                // least one meaning.
                definition.append(result.getGroups()[i].getMeanings()[0].getText());

                String pronun = TextResolver.resolve(context, result.getGroups()[i].getMeanings()[0].getText(), result.getEntry().getTargetLanguage());
                if (pronun != null)
                    definition.append("   ").append(pronun);

                LinearLayout.LayoutParams definitionParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                definitionParams.gravity = android.view.Gravity.LEFT;

                TextView definitionText = new TextView(context);
                definitionText.setTextSize(AppSettings.getFontSize() - 2);
                definitionText.setTextColor(Color.argb(255,230,230,230));
                // Each definition stays on one line, however long the text.
                definitionText.setSingleLine(true);
                definitionText.setText(definition.toString());
                definitionText.setLayoutParams(definitionParams);

                addView(definitionText);
            }
        }

        LookupResult getWordContent() {
            return wordContent;
        }
    }
}
