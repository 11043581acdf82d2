/*
 * Draws one square, two-sided flashcard: a front with the word in the user's native language, an
 * optional subtitle and a tappable dictionary example, and a back with the other word. Turning
 * rotates the whole view 180 degrees around the X axis, while a brief alpha swap at the halfway
 * point hides one face and reveals the other. Loading a card slides the old one out, fills the
 * faces in refresh, then slides the new one in. idle stays false until the faces are filled, so
 * callers can hold back further moves. Vertical flings flip the card, horizontal flings ask the
 * listener for the next or previous item, and a double tap speaks the visible face.
 */
package com.bratenix.dictionarylibrary.flashcard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.view.GestureDetectorCompat;

import app.database.DictionaryDatabase;
import app.database.LookupResult;
import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewAnimations;

import com.bratenix.dictionarylibrary.training.TrainingItem;
import com.bratenix.eflatoolkit.panels.BasePanel;

import language.Language;

import com.bratenix.dictionarylibrary.controls.HelpDialog;
import speech.Speech;
import speech.TextResolver;

public class FlashcardView extends RelativeLayout {
    public enum Side { Front, Back }
    private final Context context;

    /**
     * Native language code read once at construction. Every front/back choice compares it with the
     * item's langCode1 or langCode2.
     */
    private final String userLangCode;

    /**
     * Cleared while a flip animation runs, so a second flip cannot start mid-turn.
     */
    private boolean canFlip = true;
    /**
     * False from showItem until refresh finishes. FlashcardPanel checks it before moving.
     */
    private boolean idle = true;

    /**
     * Flip length in ms, shared state: setSide sets 600 and onFling sets a velocity-based value,
     * and createFlipAnimator reads whichever was set last.
     */
    private int animationDuration = 800;

    /**
     * Which of the stored lookup's example keys is shown. refresh resets it to 0, and each tap on
     * the example area advances it.
     */
    private int exampleIndex = 0;

    private TrainingItem trainingItem;
    private Side side = Side.Front;

    // events
    private ItemChangeRequestListener changeRequestListener;
    private ItemChangedListener itemChangedListener;
    private SideChangedListener sideChangedListener;

    // view elements
    private final GestureDetectorCompat gestureDetector;
    private final RelativeLayout frontLayout;
    private final RelativeLayout backLayout;
    private final TextView frontText;
    /**
     * Created only when TextResolver supports the user's language, so it can stay null, and every
     * use checks for that.
     */
    private TextView frontSubtitle;
    private final TextView exampleText;
    private final TextView exampleTranslation;
    private final TextView backText;

    // interface for flipCard events
    public interface SideChangedListener {
        void onSideChanged(Side side);
    }

    // interface for item change request events
    public interface ItemChangeRequestListener {
        void onItemChangeRequest(int direction);
    }

    // interface for onItemChanged events
    public interface ItemChangedListener {
        void onItemChanged(TrainingItem item);
    }

    // constructor
    public FlashcardView(Context context) {
        super(context);

        // make view clickable to receive touch events
        setClickable(true);

        // save state
        this.context = context;

        // get user language code
        userLangCode = BasePanel.getAdSettings().getNativeLanguage().getCode();

        // base margin
        int appMargin = DensityUtils.dpToPx(context, 5);

        // create gesture detector
        gestureDetector = new GestureDetectorCompat(context, gestureListener);

        // create layout params
        var sideParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The card is a square 79% of the shorter screen edge. For example, 1080 by 2340 px gives
        // (int)(1080 * 0.79) = 853 px per side.
        sideParams.width = sideParams.height = (int) (
                Math.min(
                        context.getResources().getDisplayMetrics().widthPixels,
                        context.getResources().getDisplayMetrics().heightPixels) * 0.79f
        );
        sideParams.setMargins(appMargin, appMargin * 2, appMargin, appMargin * 2);

        var borderDrawable = new GradientDrawable();
        borderDrawable.setColor(ColorUtils.darken(AppSettings.getBackColor(), 0.05f));
        borderDrawable.setCornerRadius(appMargin * 2);

        frontLayout = new RelativeLayout(context);
        frontLayout.setBackground(borderDrawable);
        frontLayout.setLayoutParams(sideParams);
        frontLayout.setElevation(appMargin);
        frontLayout.setClickable(false);

        backLayout = new RelativeLayout(context);
        backLayout.setBackground(borderDrawable);
        backLayout.setLayoutParams(sideParams);
        // The back starts mirrored and transparent. When the whole view later turns 180 degrees
        // about X, this pre-rotation makes the back read upright.
        backLayout.setRotationX(180);
        backLayout.setAlpha(0);
        backLayout.setClickable(false);
        backLayout.setElevation(appMargin);

        int textMargin = appMargin * 4;

        // create front text views
        frontText = new TextView(context);
        frontText.setTextColor(AppSettings.getFontColor());
        frontText.setTextSize(AppSettings.getFontSize() + 6);

        // With resolver support, the front word and its subtitle are stacked in a vertical layout
        // at the top left; otherwise the word alone sits there.
        if (TextResolver.isSupported(this.userLangCode)) {
            var frontTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
            frontTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            frontTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            frontTextParams.setMargins(textMargin, textMargin, textMargin, textMargin);

            var frontTextLayout = new LinearLayout(context);
            frontTextLayout.setOrientation(LinearLayout.VERTICAL);
            frontTextLayout.setLayoutParams(frontTextParams);

            frontText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT));
            frontTextLayout.addView(frontText);

            frontSubtitle = new TextView(context);
            frontSubtitle.setTextColor(ColorUtils.withAlpha(180, AppSettings.getFontColor()));
            frontSubtitle.setTextSize(AppSettings.getFontSize() - 1);
            frontSubtitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            frontTextLayout.addView(frontSubtitle);

            frontLayout.addView(frontTextLayout);
        } else {
            var frontTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
            frontTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            frontTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            frontTextParams.setMargins(textMargin, textMargin, textMargin, textMargin);

            frontText.setLayoutParams(frontTextParams);
            frontLayout.addView(frontText);
        }

        // create front example text view
        exampleText = new TextView(context);
        exampleText.setTextColor(ColorUtils.withAlpha(240, AppSettings.getFontColor()));
        exampleText.setTextSize(AppSettings.getFontSize()-2);
        exampleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        exampleTranslation = new TextView(context);
        exampleTranslation.setTextColor(ColorUtils.withAlpha(220, AppSettings.getFontColor()));
        exampleTranslation.setTextSize(AppSettings.getFontSize()-4);
        exampleTranslation.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        exampleTranslation.setPadding(appMargin, appMargin, 0, 0);
        exampleTranslation.setTypeface(null, Typeface.ITALIC);

        var exampleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        exampleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        exampleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        exampleParams.setMargins(appMargin * 2, 0, appMargin * 2, textMargin);

        var exampleLayout = new LinearLayout(context);
        exampleLayout.setClickable(true);
        exampleLayout.setOrientation(LinearLayout.VERTICAL);
        exampleLayout.setLayoutParams(exampleParams);
        // Each tap moves to the next example key of the lookup that refresh stored in
        // exampleText's tag, wrapping at the end. For example, with 3 keys, index 2 becomes 3 and
        // then 0.
        exampleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exampleText.getTag() == null || !(exampleText.getTag() instanceof LookupResult)) {
                    return;
                }

                var lookupResult = (LookupResult)exampleText.getTag();

                // get next example
                exampleIndex++;

                if (lookupResult.getExampleKeys() == null) {
                    return;
                } else if (exampleIndex >= lookupResult.getExampleKeys().length) {
                    exampleIndex = 0;
                }

                // get example keypair
                var keyPair = DictionaryDatabase.getWordInfo(context, lookupResult.getEntry().getLanguage().getCode(), lookupResult.getExampleKeys()[exampleIndex]);

                // The sentence is read in the entry's language and its translation in the target
                // language, both with the same key. A missing sentence, or no current item, leaves
                // the previous example on screen.
                if (keyPair == null || trainingItem == null) {
                    return;
                }

                // The word to highlight is word1 when langCode1 is the native code, otherwise
                // word2.
                String matchWord = trainingItem.getWord2();
                if (userLangCode.equals(trainingItem.getLangCode1())) {
                    matchWord = trainingItem.getWord1();
                }

                // show example
                exampleText.setText(highlightMatch(keyPair.getSecond(), matchWord, lookupResult.getEntry().getLanguage()));

                // get keypair for translation
                var keyPairTranslation = DictionaryDatabase.getWordInfo(context, lookupResult.getEntry().getTargetLanguage().getCode(), lookupResult.getExampleKeys()[exampleIndex]);

                // show examples translation text
                if (keyPairTranslation != null) {
                    exampleTranslation.setText(keyPairTranslation.getSecond());
                } else {
                    // Cleared when no translation exists, so the previous sentence's translation
                    // does not stay under the new one.
                    exampleTranslation.setText("");
                }
            }
        });

        exampleLayout.addView(exampleText);
        exampleLayout.addView(exampleTranslation);

        frontLayout.addView(exampleLayout);

        // create back text view
        var backTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        backTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backTextParams.setMargins(textMargin, textMargin, textMargin, textMargin);

        backText = new TextView(context);
        backText.setTextColor(AppSettings.getFontColor());
        backText.setTextSize(AppSettings.getFontSize() + 6);
        backText.setLayoutParams(backTextParams);

        backLayout.addView(backText);

        // add front & back layouts
        addView(frontLayout);
        // The back is added after the front, so at equal elevation it is drawn over it. The alpha
        // values, not the order, decide which face is seen.
        addView(backLayout);

        // handle touch events for fling,flipCard
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the view's own click handling run. Because the view is
                // clickable it accepts the down event, so the rest of each gesture keeps reaching
                // the detector.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    // flip card
    private void flip(int direction) {
        if (!canFlip) {
            return;
        }

        canFlip = false;

        // change side
        this.side = this.side == Side.Front ? Side.Back : Side.Front;

        // side was switched before the animator starts, so setItemAlpha fades the new face in. The
        // listener is told the new side at once, while the card is still turning.
        var flipAnim = createFlipAnimator(direction);
        flipAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                canFlip = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canFlip = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        flipAnim.start();

        // notify side changed
        notifySideChanged();
    }

    // return true if view is idle
    public boolean isIdle() {
        return this.idle;
    }

    // return side
    public Side getSide() {
        return this.side;
    }

    // return side language code
    public String getSideLangCode() {
        if (trainingItem == null) {
            return null;
        }

        // The front is the item's language that equals the native code: langCode1 when it matches,
        // otherwise langCode2; the back takes the other one. Example: native "en", langCode1 "de",
        // langCode2 "en" gives "en" for the front and "de" for the back.
        if (side == Side.Front) {
            return this.userLangCode.equals(trainingItem.getLangCode1()) ? trainingItem.getLangCode1() : trainingItem.getLangCode2();
        } else {
            return this.userLangCode.equals(trainingItem.getLangCode1()) ? trainingItem.getLangCode2() : trainingItem.getLangCode1();
        }
    }

    // return text
    public String getSideText() {
        if (trainingItem == null) {
            return null;
        }

        // Same face rule as getSideLangCode, returning word1 or word2 instead of the code, so the
        // text and its language stay paired.
        if (side == Side.Front) {
            return this.userLangCode.equals(trainingItem.getLangCode1()) ? trainingItem.getWord1() : trainingItem.getWord2();
        } else {
            return this.userLangCode.equals(trainingItem.getLangCode1()) ? trainingItem.getWord2() : trainingItem.getWord1();
        }
    }

    // return current training item
    public TrainingItem getTrainingItem() {
        return this.trainingItem;
    }

    // flip card to given side
    public void setSide(Side side) {
        // Only a real change flips. A move to Front rotates by +180 (direction 2) and a move to
        // Back by -180, always over 600 ms, unlike a fling.
        if (this.side != side) {
            // set animation speed
            animationDuration = 600;

            // flip card
            flip(side == Side.Front ? 2 : -2);
        }
    }

    // set item change request listener
    public void setOnItemChangeRequestListener(ItemChangeRequestListener listener) {
        this.changeRequestListener = listener;
    }

    // set item changed listener
    public void setOnItemChangedListener(ItemChangedListener listener) {
        this.itemChangedListener = listener;
    }

    // set side flip listener
    public void setOnSideChangedListener(SideChangedListener listener) {
        this.sideChangedListener = listener;
    }

    // set alpha to item
    @Keep
    public void setItemAlpha(float alpha) {
        // The alpha animator calls this by the property name "itemAlpha", which is why @Keep keeps
        // it through code shrinking. The value is the current side's alpha and the other face gets
        // 1 minus it, so animating 0 to 1 after side has switched swaps the visible face.
        if (this.side == Side.Front) {
            frontLayout.setAlpha(alpha);
            backLayout.setAlpha(1 - alpha);
        } else {
            backLayout.setAlpha(alpha);
            frontLayout.setAlpha(1 - alpha);
        }
    }

    // request item change
    private void requestItemChange(int direction) {
        // notify listener
        if (this.changeRequestListener != null) {
            // The view never changes items itself; it only forwards the direction, 1 for next and
            // -1 for previous.
            this.changeRequestListener.onItemChangeRequest(direction);
        }
    }

    // switch to given item
    public void showItem(TrainingItem trainingItem, int direction) {
        // set item
        this.trainingItem = trainingItem;

        // stop idle state
        this.idle = false;

        // transition to new item
        transitionToItem(direction);
    }

    // show item with transition
    private void transitionToItem(int direction) {
        // The old card slides out in the given direction. Only when that ends are the faces
        // refilled and the new card slid in, so the content swap happens off screen.
        var fadeOut = ViewAnimations.createSlideOutAnimator(this, direction);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // set item title
                refresh();

                // start fadeIn
                Animator fadeIn = ViewAnimations.createSlideInAnimator(FlashcardView.this, direction);
                // refresh has already set idle to true, so another move may begin while this
                // slide-in is still running.
                fadeIn.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // onAnimationEnd follows a cancel and shows the item.
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        fadeOut.start();
    }

    // refresh current item to view
    private void refresh() {
        // clear example related data
        exampleText.setText("");
        // The tag is cleared so a tap on the example area does nothing until a new lookup is
        // stored.
        exampleText.setTag(null);
        exampleTranslation.setText("");
        exampleIndex = 0;

        // flip to front side
        if (this.side == Side.Back) {
            // A new card always opens on its front. Rotation and alphas are reset directly without
            // animation, and side must be Front before setItemAlpha(1) so that the front becomes
            // opaque.
            this.side = Side.Front;
            this.setRotationX(0);
            this.setItemAlpha(1f);
        }

        // no item
        if (this.trainingItem == null) {
            // clear elements
            this.frontText.setText("");
            this.backText.setText("");

            if (frontSubtitle != null) {
                this.frontSubtitle.setText("");
            }
        }

        // we have an item
        else {
            // front & back words
            String frontWord = trainingItem.getWord1();
            String backWord = trainingItem.getWord2();

            // set article for german language
            if ("de".equals(trainingItem.getLangCode1())) {
                // At most one word gets an article. If langCode1 is German, word1 is prefixed;
                // otherwise word2 is, when langCode2 is German. The article is joined with no
                // separator added here.
                String article = DictionaryDatabase.getArticle(this.context, frontWord);
                if (article != null) {
                    frontWord = article + frontWord;
                }
            } else if ("de".equals(trainingItem.getLangCode2())) {
                String article = DictionaryDatabase.getArticle(this.context, backWord);
                if (article != null) {
                    backWord = article + backWord;
                }
            }

            // pick sides based on user language
            if (userLangCode.equals(trainingItem.getLangCode1())) {
                // The front shows the native-language word. When neither language is native, word2
                // goes on the front.
                this.frontText.setText(frontWord);
                this.backText.setText(backWord);
            } else {
                this.frontText.setText(backWord);
                this.backText.setText(frontWord);
            }

            // set front subtitle if it's enabled
            if (this.frontSubtitle != null) {
                // get subtitle
                var subtitle = TextResolver.resolve(
                        this.context,
                        userLangCode.equals(trainingItem.getLangCode1()) ? trainingItem.getWord1() : trainingItem.getWord2(),
                        BasePanel.getAdSettings().getNativeLanguage());

                // show subtitle
                if (subtitle != null) {
                    // The subtitle is resolved from the plain native-language word, without any
                    // article added above, and a null result clears it.
                    this.frontSubtitle.setText(subtitle);
                } else {
                    this.frontSubtitle.setText("");
                }
            }

            // look up examples for the word
            LookupResult phraseResult;

            if (userLangCode.equals(trainingItem.getLangCode2())) {
                // Examples are looked up from word2 (langCode2 to langCode1) when langCode2 is the
                // native code, and in every other case from word1 (langCode1 to langCode2).
                phraseResult = DictionaryDatabase.getTranslationFor(this.context, trainingItem.getWord2(), new Language(trainingItem.getLangCode2()), new Language(trainingItem.getLangCode1()));
            } else {
                phraseResult = DictionaryDatabase.getTranslationFor(this.context, trainingItem.getWord1(), new Language(trainingItem.getLangCode1()), new Language(trainingItem.getLangCode2()));
            }

            // Examples are used only when the lookup has at least one key. The lookup is kept in
            // the tag so the tap handler can cycle through it later.
            if (phraseResult != null && phraseResult.getExampleKeys() != null && phraseResult.getExampleKeys().length > 0) {
                // save example info to tag
                exampleText.setTag(phraseResult);

                // get example keypair
                var firstKeyPair = DictionaryDatabase.getWordInfo(this.context, phraseResult.getEntry().getLanguage().getCode(), phraseResult.getExampleKeys()[0]);

                // Same match-word rule as the tap handler.
                String matchWord = trainingItem.getWord2();
                if (userLangCode.equals(trainingItem.getLangCode1())) {
                    matchWord = trainingItem.getWord1();
                }

                // show example
                if (firstKeyPair != null) {
                    exampleText.setText(highlightMatch(firstKeyPair.getSecond(), matchWord, phraseResult.getEntry().getLanguage()));

                    // get keypair for translation
                    var keyPairTranslation = DictionaryDatabase.getWordInfo(this.context, phraseResult.getEntry().getTargetLanguage().getCode(), phraseResult.getExampleKeys()[0]);

                    // show examples translation text
                    if (keyPairTranslation != null) {
                        // No else branch is needed, since refresh cleared the translation at its
                        // start.
                        exampleTranslation.setText(keyPairTranslation.getSecond());
                    }
                }
            }

            // send itemChanged event
            if (itemChangedListener != null) {
                // The listener is told only about a real item, after all faces are filled. A null
                // item just leaves the card blank.
                this.itemChangedListener.onItemChanged(trainingItem);
            }
        }

        // activate idle state
        this.idle = true;
    }

    // notify given listener about side flip
    private void notifySideChanged() {
        if (this.sideChangedListener != null) {
            this.sideChangedListener.onSideChanged(this.side);
        }
    }

    // create a flipCard animator
    private AnimatorSet createFlipAnimator(int direction) {
        // rotate the card
        var newRotationX = this.getRotationX() + (direction == 2 ? 180 : -180);
        // rotationX accumulates: direction 2 adds 180 and any other value subtracts 180. For
        // example, a flip to Back goes from 0 to -180, and setSide(Front) goes from -180 back to
        // 0. refresh resets it to 0.
        ObjectAnimator flipFrontAnim = ObjectAnimator.ofFloat(this, "rotationX", this.getRotationX(), newRotationX);
        flipFrontAnim.setDuration(animationDuration);

        // switch visible side halfway through the rotation
        String frontPropName = "itemAlpha";
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, frontPropName, 0f, 1f);
        // The 20 ms alpha swap is centred on the halfway point, when the card is edge-on. At 800
        // ms it runs from 390 to 410 ms.
        alphaAnim.setStartDelay(animationDuration / 2 - 10);
        alphaAnim.setDuration(20);

        // run animations together
        var animatorSet = new AnimatorSet();
        animatorSet.playTogether(flipFrontAnim, alphaAnim);

        return animatorSet;
    }

    // fling gesture listener
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // play speech if speech for current item is available
            if (trainingItem != null && Speech.isSupported(getSideLangCode())) {
                // Speaks the visible face and passes the Speech result to HelpDialog.showResult.
                // With no item or an unsupported language, the double tap is left unhandled.
                HelpDialog.showResult(FlashcardView.this, null, Speech.speak(getSideText(), getSideLangCode()));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onDown(MotionEvent e) { return false; }

        @Override
        public boolean onContextClick(MotionEvent e) { return false;  }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) { return false; }

        @Override
        public void onShowPress(MotionEvent event) { }

        @Override
        public void onLongPress(MotionEvent event) { }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // get fling angle
            double angle = Math.atan2(side == Side.Front ? velocityY : -velocityY, velocityX);

            // set animation duration based on velocity
            animationDuration = 1000 - (int)Math.abs(velocityY) / 5;
            // The duration is 1000 minus |velocityY|/5, held between 350 and 700 ms. For example,
            // 2000 px/s gives 600, and 500 px/s gives 900, which is capped at 700.
            if (animationDuration < 350) {
                animationDuration = 350;
            }
            if (animationDuration > 700) {
                animationDuration = 700;
            }

            // vertical fling, flipCard
            if (angle > 45 * Math.PI/180 && angle < 135 * Math.PI/180) {
                // atan2 uses screen coordinates, where y grows downward. On the front, a mostly
                // downward fling falls between 45 and 135 degrees and flips with -2, and a mostly
                // upward one flips with 2. On the back velocityY is negated, so each vertical
                // direction picks the opposite rotation there.
                flip(-2);
                return true;
            }
            // opposite vertical fling, flipCard
            if (angle > -135 * Math.PI/180 && angle < -45 * Math.PI/180) {
                flip(2);
                return true;
            }
            // left side
            else if (Math.abs(angle) > 135 * Math.PI/180) {
                // An angle above 135 degrees in size is a leftward fling and asks for the next
                // item. One within 45 degrees of rightward asks for the previous item.
                requestItemChange(1);
                return true;
            }
            // right side
            else if (angle > -45 * Math.PI/180 && angle < 45 * Math.PI/180) {
                requestItemChange(-1);
                return true;
            }
            // Angles exactly on a 45 or 135 degree line match no branch, so the fling is not
            // handled.
            return false;
        }
    };

    // highlight whole-word occurrences of the word in the text
    private SpannableString highlightMatch(String text, String word, Language sequenceLang) {
        // Spans go on a copy of the original text so its case is kept, while matching runs on
        // locale-lowercased copies of the text and the word.
        SpannableString matchString = new SpannableString(text);

        text = text.toLowerCase(sequenceLang.getLocale());
        word = word.toLowerCase(sequenceLang.getLocale());

        int startIndex = 0;
        boolean ignoreNextMatch = false;

        while (startIndex < text.length() - 1) {
            // find the next match
            int matchIndex = text.indexOf(word, (ignoreNextMatch ? startIndex + 1 : startIndex));

            // if there is no more match
            if (matchIndex == -1) {
                break;
            }

            // check for surrounding characters
            var ignoreMatch = (matchIndex > 0 && Character.isLetter(text.charAt(matchIndex - 1))) ||
                    (matchIndex + word.length() < text.length() && Character.isLetter(text.charAt(matchIndex + word.length())));

            // set plain text from search start to match start
            matchString.setSpan(null, startIndex, matchIndex, 0);

            // ignore the match, search from the next part of text
            if (ignoreMatch) {
                // ignore next check
                startIndex = matchIndex;
                // A match with a letter directly before or after it is skipped: startIndex moves
                // to it and the next search starts one past it, so the same hit is not found
                // again. Example: text "hund, hundert" and word "hund" bold the first "hund"
                // (followed by ","), then find "hund" at 6, skip it because "e" follows, search
                // from 7 and stop.
                ignoreNextMatch = true;
                continue;
            }

            // ignore next match if exists
            ignoreNextMatch = false;

            // set search start index after the match end
            startIndex = matchIndex + word.length();

            // make the match text bold and colored
            matchString.setSpan(new ForegroundColorSpan(AppSettings.getThemeColor()), matchIndex, matchIndex + word.length(), 0);
            matchString.setSpan(new StyleSpan(Typeface.BOLD), matchIndex, matchIndex + word.length(), 0);
        }

        // mark the rest of text as plain
        matchString.setSpan(null, startIndex, matchString.length(), 0);

        return matchString;
    }
}
