/*
 * Shows lessons from LessonDatabase as a three-column grid of cards, and seeds the database from
 * DictionaryDatabase's lesson count the first time it is empty. A tap re-reads the lesson from the
 * database. For a non-premium user opening an unstarted lesson without enough stars, it shows a
 * rewarded-ad dialog instead of opening the lesson. Otherwise it writes the lesson id to the
 * static LessonPanel.lessonIndex and sends menu id 29 to the listener. When the panel is attached
 * again with LessonPanel.lessonStarted set, it builds a fresh adapter so progress rings and icons
 * show current database state. Each card shows a progress ring, the lesson number and a status
 * glyph: award, graduation cap, lock with star cost, or unlock.
 */
package app.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.panels.DialogFactory;
import app.database.DictionaryDatabase;
import icons.IconButton;
import icons.IconSymbol;
import app.quiz.LessonData;
import app.quiz.LessonDatabase;
import app.quiz.LessonPanel;
import ads.RewardedAdDialog;
import stars.RewardCounter;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.widgets.ProgressRing;

import java.util.ArrayList;

public class LearningPanel extends RelativeLayout {

    private final Context context;
    private final Activity activity;
    private MainMenu.StarsListener starsListener;
    private BaseMenu.MenuItemListener menuListener;

    public LearningPanel(Activity activity) {
        // The view itself uses the application context, but the Activity is kept as well because
        // RewardedAdDialog is built from it.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int gap = DensityUtils.dpToPx(context, 3);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMargins(gap, 0, gap, 0);
        GridView gv = new GridView(context);
        gv.setLayoutParams(lp);
        gv.setNumColumns(3);
        gv.setHorizontalSpacing(gap);
        gv.setVerticalSpacing(gap);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Taps are ignored until MainMenu has registered a listener.
                if (menuListener == null || gv.getAdapter() == null) {
                    return;
                }
                // The adapter's copy can be stale, because bind and other screens save changes to
                // the database. The stored row is used when the lookup finds one; otherwise the
                // adapter's copy is kept.
                LessonData lesson = (LessonData)gv.getAdapter().getItem(index);
                LessonData stored = LessonDatabase.getInstance(context).getLesson(lesson.getLessonId());
                if (stored != null) {
                    lesson = stored;
                }
                // The star check applies only to non-premium users and only to lessons not yet
                // started; a started lesson always opens.
                if (!AppSettings.isPremium() && lesson.isStarted() == false) {
                    // The comparison is strictly less than. A lesson needing 5 stars with 3 in
                    // hand opens the dialog, while 5 or more lets the tap continue.
                    if (RewardCounter.getStars() < lesson.getNeededCoins()) {
                        RewardedAdDialog dialog = new RewardedAdDialog(activity, lesson.getNeededCoins(), new DialogFactory.RewardListener() {
                            @Override
                            public void onReward(int coins) {
                                // Earned stars are added and the top bar is told to refresh. The
                                // lesson is not opened here, so the user must tap again once the
                                // count is high enough.
                                RewardCounter.addStars(coins);
                                if (starsListener != null) {
                                    starsListener.onStarsChanged();
                                }
                            }
                        });
                        dialog.show(LearningPanel.this);
                        return;
                    }
                }
                // The chosen lesson is handed over through this static field before navigation,
                // since only the menu id travels through the listener.
                LessonPanel.lessonIndex = lesson.getLessonId();
                // MainMenu's callback forwards this id unchanged to its NavigateListener.
                menuListener.onMenuItemClick(29); // LEARNING
            }
        });
        this.addView(gv);
        this.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The flag is cleared so that later attaches keep the current adapter. Only an
                // attach after the flag is set again rebuilds the grid.
                if (LessonPanel.lessonStarted) {
                    LessonPanel.lessonStarted = false;
                    gv.setAdapter(new LessonAdapter());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        gv.setAdapter(new LessonAdapter());
    }

    public void setOnMenuButtonClickListener(BaseMenu.MenuItemListener listener) {
        menuListener = listener;
    }

    public void setOnStarsChangedListener(MainMenu.StarsListener listener) {
        starsListener = listener;
    }

    /**
     * Loads the lesson list once, in its constructor. Later database changes appear only when a
     * new adapter is created.
     */
    private class LessonAdapter extends BaseAdapter {
        private final ArrayList<LessonData> items;

        public LessonAdapter() {
            items = LessonDatabase.getInstance(context).getAllLessons();
            // Seeding creates one lesson per index from 0 to count minus 1 and stores them all.
            // For example, a count of 12 creates ids 0 to 11, which the cards show as 1 to 12.
            if (items.size() == 0) {
                int count = DictionaryDatabase.countLessons(context);
                LessonData.LessonDataFactory factory = new LessonData.LessonDataFactory(context);
                for (int i = 0; i < count; i++) {
                    items.add(factory.createLesson(i));
                }
                LessonDatabase.getInstance(context).insertLessons(items);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Every row reports id 0. The click handler works from the position and getItem, not
            // from this id.
            return 0;
        }

        @Override
        public View getView(int pos, View lessonView, ViewGroup parent) {
            LessonCell cell;
            if (lessonView == null) {
                cell = new LessonCell(context);
            } else {
                // getView only ever returns LessonCell instances, so a recycled view can be cast
                // back to one.
                cell = (LessonCell)lessonView;
            }
            cell.bind(items.get(pos));
            return cell;
        }

        /**
         * A rounded, elevated card holding the ring and number on top and a right-aligned status
         * row below. It is reused across positions through bind.
         */
        private class LessonCell extends RelativeLayout {
            private final ProgressRing ring;
            private final TextView numberText;
            private final TextView lockText;
            private final TextView statusText;

            public LessonCell(Context context) {
                super(context);
                int gap = DensityUtils.dpToPx(context, 5);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // With gap at 5dp, the ring is an 80dp square with a 10dp stroke, a 5dp shadow,
                // and 10dp above and 5dp below it.
                lp.width = DensityUtils.dpToPx(context, 80);
                lp.height = lp.width;
                lp.setMargins(0, gap * 2, 0, gap);
                lp.addRule(CENTER_IN_PARENT);
                ring = new ProgressRing(context);
                ring.setStartAngle(270);
                ring.setStrokeWidth(gap * 2);
                ring.setStrokeColor(AppSettings.getThemeColor());
                ring.setShadowWidth(gap);
                ring.setShadowColor(ColorUtils.withAlpha(35, AppSettings.getFontColor()));
                ring.setLayoutParams(lp);
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(CENTER_IN_PARENT);
                numberText = new TextView(context);
                // Size is given in pixels converted from dp, so it follows screen density but not
                // the user's font scale.
                numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(LearningPanel.this.context, 23));
                numberText.setTextColor(AppSettings.getThemeColor());
                numberText.setLayoutParams(lp);
                numberText.setIncludeFontPadding(false);
                LinearLayout.LayoutParams holderParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                RelativeLayout ringHolder = new RelativeLayout(context);
                ringHolder.setLayoutParams(holderParams);
                ringHolder.addView(numberText);
                // Both views are centred in the holder. The ring is added last, so it is drawn
                // over the number.
                ringHolder.addView(ring);

                lockText = new TextView(context);
                lockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(LearningPanel.this.context, 17));
                lockText.setTextColor(AppSettings.getFontColor());
                statusText = new TextView(context);
                statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(LearningPanel.this.context, 21));
                // The symbol typeface makes the IconSymbol codes set in bind render as glyphs.
                statusText.setTypeface(IconButton.getSymbolTypeface(context));
                statusText.setTextColor(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0, 0, gap, gap);
                LinearLayout statusRow = new LinearLayout(context);
                statusRow.setOrientation(LinearLayout.HORIZONTAL);
                statusRow.setLayoutParams(layoutParams);
                statusRow.addView(lockText);
                statusRow.addView(statusText);
                GradientDrawable background = new GradientDrawable();
                background.setColor(ColorUtils.lighten(AppSettings.getBackColor(), 0.05f));
                background.setCornerRadius(gap);
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.setMargins(gap, gap, gap, gap);
                LinearLayout card = new LinearLayout(context);
                card.setLayoutParams(lp);
                card.setOrientation(LinearLayout.VERTICAL);
                card.setBackground(background);
                card.setElevation(DensityUtils.dpToPx(context, 3));
                card.addView(ringHolder);
                card.addView(statusRow);
                this.addView(card);
            }

            public void bind(LessonData lesson) {
                // For non-premium users, a lesson flagged isExtInt that was started but not
                // finished is reset to unstarted and saved. It then shows a lock again, and a tap
                // goes back through the star check.
                if (!AppSettings.isPremium()) {
                    if (lesson.isExtInt() && lesson.isStarted() && !lesson.isFinished()) {
                        lesson.setStarted(false);
                        lesson.setExtInt(false);
                        LessonDatabase.getInstance(context).saveLesson(lesson);
                    }
                }
                // State runs from 0 to 10 and maps to 36 degrees per step. For example, state 4
                // gives a 144-degree arc and state 10 a full circle.
                ring.setSweepAngle(lesson.getState() * 360f / 10f);
                // Lesson ids are zero-based, so one is added for display.
                numberText.setText(String.valueOf(lesson.getLessonId() + 1));
                TextView text;
                IconSymbol icon;
                if (lesson.isStarted()) {
                    if (lesson.isFinished()) {
                        lockText.setText("");
                        statusText.setText(IconSymbol.Award.code);
                        statusText.setTextColor(AppSettings.getThemeColor());
                        // Returns early because text, colour and glyph are already set; the shared
                        // setText at the end is skipped.
                        return;
                    } else {
                        lockText.setText("");
                        statusText.setTextColor(AppSettings.getThemeColor());
                        text = statusText;
                        icon = IconSymbol.GraduationCap;
                    }
                } else {
                    // The idle colour is set again because a recycled cell may still carry the
                    // theme colour from a started lesson.
                    statusText.setTextColor(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
                    if (!AppSettings.isPremium()) {
                        // The star cost and a space come before the lock glyph, so a 5-star lesson
                        // reads "5 " followed by the lock.
                        lockText.setText(String.valueOf(lesson.getNeededCoins()) + " ");
                        text = statusText;
                        icon = IconSymbol.Lock;
                    } else {
                        lockText.setText("");
                        text = statusText;
                        icon = IconSymbol.Unlock;
                    }
                }
                text.setText(icon.code);
            }
        }

    }

}
