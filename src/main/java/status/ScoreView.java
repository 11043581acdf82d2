/*
 * Text view that holds the test score as an integer and always shows that same number, starting
 * from 0.
 */
package status;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The score of the running test, shown as a number. */
public class ScoreView extends TextView {

    private int score;

    public ScoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(Color.argb(255, 250, 250, 250));
        setTextSize(20);
        setScore(0);
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
        setText(String.valueOf(score));
    }

    /** Adds the points, rounded to whole points. */
    public void addReward(float points) {
        // Math.round on a float rounds halves up: 2.5 adds 3 and -2.5 adds -2.
        setScore(score + Math.round(points));
    }
}
