/*
 * Fills a home-screen widget with a randomly chosen training word and up to three lines of its
 * meanings, and wires its buttons to the main screen. onUpdate and the custom main-click broadcast
 * in onReceive follow the same path. Each initialises AppSettings, builds a RemoteViews from the
 * widget layout and styles it with applyThemeStyle. It then fetches a random training item and
 * renders it with fillWordDetails, and finally attaches click intents and pushes the views with
 * bindClickIntents. A tap on the word area sends the main-click broadcast back to this provider,
 * which draws a new word on every placed instance.
 */
package com.bratenix.korfrafree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RemoteViews;

import com.bratenix.dictionarylibrary.training.TrainingDatabase;

import app.util.ColorUtils;
import app.util.AppSettings;

import app.database.DictionaryDatabase;
import app.database.PartOfSpeechLabels;
import app.database.LookupResult;

public class WordAppWidget extends AppWidgetProvider {

    /**
     * Reads colours and size from AppSettings, so it must run after AppSettings.init; both callers
     * do that first. The text size is the app font size minus 3, so the default of 19 gives 16,
     * and the same text colour tints all five button icons.
     */
    private void applyThemeStyle(RemoteViews views) {
        int bgColor = AppSettings.getInt("widgetBackColor", Color.argb(155, 55, 66, 71));
        int textColor = AppSettings.getInt("widgetTextColor", Color.WHITE);
        float fontSize = AppSettings.getFloat("fontSize", 19f) - 3f;
        views.setInt(R.id.wordappwidget_mainlayout, "setBackgroundColor", bgColor);
        views.setInt(R.id.wordappwidget_textword, "setTextColor", textColor);
        views.setInt(R.id.wordappwidget_textmeaning, "setTextColor", textColor);
        views.setFloat(R.id.wordappwidget_textword, "setTextSize", fontSize);
        views.setFloat(R.id.wordappwidget_textmeaning, "setTextSize", fontSize);
        views.setInt(R.id.wordappwidget_dictionarybutton, "setColorFilter", textColor);
        views.setInt(R.id.wordappwidget_translatorbutton, "setColorFilter", textColor);
        views.setInt(R.id.wordappwidget_listsbutton, "setColorFilter", textColor);
        views.setInt(R.id.wordappwidget_learningbutton, "setColorFilter", textColor);
        views.setInt(R.id.wordappwidget_practicebutton, "setColorFilter", textColor);
    }

    /**
     * Builds the meaning text as one bullet line per shown group: "• ", an optional note in
     * parentheses, then up to three meanings joined by ", ". Only the first three groups are
     * examined and those of type 17 are skipped, so fewer than three lines can appear. A null
     * result returns at once and leaves the layout's texts untouched.
     */
    private void fillWordDetails(Context context, RemoteViews views, LookupResult lookupResult){
        if(lookupResult == null)
            return;
        lookupResult.setLabels(PartOfSpeechLabels.getInstance(context));
        int textColor = AppSettings.getInt("widgetTextColor", Color.WHITE);
        // Start and exclusive end of the first meaning of the first group within the builder; both
        // stay -1 when group 0 is skipped.
        int mainStart = -1;
        int mainEnd = -1;
        StringBuilder builder = new StringBuilder();

        for(int i=0; i< lookupResult.getGroups().length && i<3; i++){
            // groups of type 17 are left out of the widget
            if((lookupResult.getGroups()[i].getType() != 17)){
                builder.append("• ");

                if(lookupResult.getGroups()[i].getNote() != null
                        && !lookupResult.getGroups()[i].getNote().trim().isEmpty()){
                    builder.append("(");
                    builder.append(lookupResult.getGroups()[i].getNote());
                    builder.append(") ");
                }

                // type 8 meanings in German get their article prepended
                boolean addDefiniteArticle = (lookupResult.getGroups()[i].getType()
                        == 8
                        && "de".equals(lookupResult.getEntry().getTargetLanguage().getCode()));

                for(int j=0; j< lookupResult.getGroups()[i].getMeanings().length && j<3; j++){
                    String meaning = lookupResult.getGroups()[i].getMeanings()[j].getText();

                    if(addDefiniteArticle){
                        String definiteArticle = DictionaryDatabase.getArticle(context, meaning);
                        meaning = (definiteArticle != null ? definiteArticle: "") + meaning;
                    }

                    // Worked example: group 0 with note "fig" and meaning "a" gives "• (fig) a",
                    // so mainStart is 8 and mainEnd is 9. The range is taken after any article was
                    // prepended, so the later bold span covers the article too.
                    if(i == 0 && j == 0){
                        mainStart = builder.length();
                        mainEnd = mainStart + meaning.length();
                    }

                    builder.append(meaning);
                    // The separator goes only between meanings that are shown: with five meanings
                    // j stops at 2 and the line reads "a, b, c" without a trailing comma.
                    if(j < lookupResult.getGroups()[i].getMeanings().length-1 && j<2)
                        builder.append(", ");
                }
                // Every kept group ends with a newline, so a non-empty text always ends with "\n".
                builder.append("\n");
            }
        }

        // The headword gets an article when the entry's own language is German, while the meanings
        // above check the target language instead.
        boolean addDefiniteArticle = "de".equals(lookupResult.getEntry().getLanguage().getCode());
        String definiteArticle = null;
        String word = lookupResult.getEntry().getWord();
        if(addDefiniteArticle){
            definiteArticle = DictionaryDatabase.getArticle(context, word);
            word = (definiteArticle != null ? definiteArticle: "") + word;
        }
        // The word is set even when no meaning line was built; the meaning view then keeps its
        // text from the layout.
        views.setTextViewText(R.id.wordappwidget_textword, word);

        if(builder.length() > 0){
            String text = builder.toString();
            SpannableString ss = new SpannableString(text);
            // When the first group was skipped mainStart is still -1, and no bold span is applied.
            if(mainStart >= 0){
                ss.setSpan(new StyleSpan(Typeface.BOLD), mainStart, mainEnd, 0);
                ss.setSpan(new ForegroundColorSpan(textColor), mainStart, mainEnd, 0);
            }

            // notes in parentheses are shown in italics with a shifted color
            int searchStart = -1;
            int idiomStart;
            int idiomEnd;
            // Each match of "• (" marks a note. The span runs from the "(" at idiomStart+2 through
            // the ")" of the next ") ", made inclusive by idiomEnd+1; for "• (fig) a" that is 2 to
            // 7, covering "(fig)". A start of -1 is read by indexOf as 0, and moving searchStart
            // to idiomEnd makes each later search begin past the previous note.
            while ((idiomStart = text.indexOf("• (", searchStart)) != -1
                    && (idiomEnd = text.indexOf(") ", idiomStart)) != -1){
                searchStart = idiomEnd;
                ss.setSpan(new StyleSpan(Typeface.ITALIC), idiomStart+2, idiomEnd+1, 0);
                ss.setSpan(new ForegroundColorSpan(ColorUtils.darken(textColor, -0.2f)), idiomStart+2, idiomEnd+1, 0);
            }
            views.setTextViewText(R.id.wordappwidget_textmeaning, ss);
        }
    }

    /**
     * Attaches one activity PendingIntent per button, all to MainActivity with a different
     * "menuId" extra (3 dictionary, 4 translator, 0 lists, 1 learning, 2 practice). It adds a
     * broadcast for the word area, then pushes the views for this widget id.
     */
    private void bindClickIntents(Context context, RemoteViews views, AppWidgetManager appWidgetManager, int appWidgetId){
        Intent dictionaryIntent = new Intent(context, MainActivity.class);
        dictionaryIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        dictionaryIntent.putExtra("menuId", 3);
        dictionaryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntent matching ignores extras. Turning each intent into its own data URI keeps
        // the five requests with request code 0 distinct, so FLAG_UPDATE_CURRENT does not
        // overwrite one button's "menuId" with another's.
        dictionaryIntent.setData(Uri.parse(dictionaryIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent dictionaryPendingIntent;
        // From Android M on FLAG_IMMUTABLE is added, as newer platform levels require an explicit
        // mutability flag for PendingIntents.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            dictionaryPendingIntent = PendingIntent.getActivity(context, 0, dictionaryIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else dictionaryPendingIntent = PendingIntent.getActivity(context, 0, dictionaryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.wordappwidget_dictionarybutton, dictionaryPendingIntent);

        Intent translatorIntent = new Intent(context, MainActivity.class);
        translatorIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        translatorIntent.putExtra("menuId", 4);
        translatorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        translatorIntent.setData(Uri.parse(translatorIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent translatorPendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            translatorPendingIntent = PendingIntent.getActivity(context, 0, translatorIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else translatorPendingIntent = PendingIntent.getActivity(context, 0, translatorIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.wordappwidget_translatorbutton, translatorPendingIntent);

        Intent vocaListIntent = new Intent(context, MainActivity.class);
        vocaListIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        vocaListIntent.putExtra("menuId", 0);
        vocaListIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        vocaListIntent.setData(Uri.parse(vocaListIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent vocaListPendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            vocaListPendingIntent = PendingIntent.getActivity(context, 0, vocaListIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else vocaListPendingIntent = PendingIntent.getActivity(context, 0, vocaListIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.wordappwidget_listsbutton, vocaListPendingIntent);

        Intent learningIntent = new Intent(context, MainActivity.class);
        learningIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        learningIntent.putExtra("menuId", 1);
        learningIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        learningIntent.setData(Uri.parse(learningIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent learningPendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            learningPendingIntent = PendingIntent.getActivity(context, 0, learningIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else learningPendingIntent = PendingIntent.getActivity(context, 0, learningIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.wordappwidget_learningbutton, learningPendingIntent);

        Intent practiceIntent = new Intent(context, MainActivity.class);
        practiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        practiceIntent.putExtra("menuId", 2);
        practiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        practiceIntent.setData(Uri.parse(practiceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent practicePendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            practicePendingIntent = PendingIntent.getActivity(context, 0, practiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else practicePendingIntent = PendingIntent.getActivity(context, 0, practiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.wordappwidget_practicebutton, practicePendingIntent);

        // The word area sends an explicit broadcast to this provider carrying the action that
        // onReceive checks for.
        Intent widgetIntent = new Intent(context, getClass());
        widgetIntent.setAction("com.example.WordAppWidget.mainClick");

        PendingIntent widgetPendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            widgetPendingIntent = PendingIntent.getBroadcast(context, 0, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else widgetPendingIntent = PendingIntent.getBroadcast(context, 0, widgetIntent, 0);
        views.setOnClickPendingIntent(R.id.wordappwidget_wordsLayout, widgetPendingIntent);

        // Pushing the views here makes the click targets live even for a caller that does not
        // update again.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppSettings.init(context);
        for (int appWidgetId : appWidgetIds) {
            // A fresh RemoteViews per id, with its own random item, so several instances can show
            // different words.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.word_app_widget);
            applyThemeStyle(views);
            LookupResult trainingItem = DictionaryDatabase.getTrainingEntry(context,
                    TrainingDatabase.getInstance(context).getRandomItem());
            fillWordDetails(context, views, trainingItem);
            bindClickIntents(context, views, appWidgetManager, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Called when the first instance is placed; nothing is set up because every update rebuilds
     * its state from settings and databases.
     */
    @Override
    public void onEnabled(Context context) {

    }

    /**
     * Called when the last instance is removed; nothing is held that needs release.
     */
    @Override
    public void onDisabled(Context context) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts, such as updates to onUpdate;
        // the custom action is handled by the check below.
        super.onReceive(context, intent);
        if("com.example.WordAppWidget.mainClick".equals(intent.getAction())){
            AppSettings.init(context);
            // Unlike onUpdate, one views object and one random item are shared by all instances.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.word_app_widget);
            applyThemeStyle(views);
            LookupResult trainingItem = DictionaryDatabase.getTrainingEntry(context,
                    TrainingDatabase.getInstance(context).getRandomItem());
            fillWordDetails(context, views, trainingItem);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context, WordAppWidget.class);
            // Every instance of this widget gets the same word, with its click intents bound again.
            for (int appWidgetId : appWidgetManager.getAppWidgetIds(thisAppWidget))
                bindClickIntents(context, views, appWidgetManager, appWidgetId);
        }
    }
}
