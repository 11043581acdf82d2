/*
 * Holds one test attempt's figures (type, question count, right and wrong answers, points, elapsed
 * time and date) and turns them into a summary text. showResults builds a results dialog that
 * cannot be cancelled and reports the user's choice through ResultCallback. Premium users see the
 * dialog at once; others first get a loading overlay and, after one second, an interstitial
 * through DelayedDialogTask before the dialog appears. getLabels supplies the localized names of
 * the test types.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppSettings;
import app.util.Strings;

import icons.IconSymbol;

import profile.TestTime;

import ratings.ui.BaseDialog;
import ratings.ui.ConfirmDialog;

public class TestResult {
	private int testType;
	private int questionCount, rightAnswers, wrongAnswers;
	private float point;
	private long time, date;
	private static String[] labels;
	
	/**
	 * Empty record used when loading rows; its fields are then filled through the setters.
	 */
	public TestResult() {
		super();
	}
	
	public TestResult(int testType, int questionCount,
			int rightAnswers, int wrongAnswers, float point, long time,
			long date) {
		super();
		this.testType = testType;
		this.questionCount = questionCount;
		this.rightAnswers = rightAnswers;
		this.wrongAnswers = wrongAnswers;
		this.point = point;
		this.time = time;
		this.date = date;
	}

	/**
	 * The labels are built once, on the first call, and the same array is returned on every later
	 * call whatever context is passed. Index i is the label for test type i (0 through 11), and
	 * ResultsHistoryPanel relies on that when it uses the spinner position as the type filter.
	 */
	public static String[] getLabels(Context context){
		if (labels == null)
			labels = new String[] {
				Strings.get(context,"title_activity_test"),
				Strings.get(context,"title_activity_dual_game"),
				Strings.get(context,"title_activity_writing_test"),
				Strings.get(context,"tof"),
				Strings.get(context,"listTest"),
				Strings.get(context,"listWri"),
				Strings.get(context,"matcGame"),
				Strings.get(context,"fallGame"),
				Strings.get(context,"wordFilling"),
				Strings.get(context,"gapFil"),
				Strings.get(context,"speTest"),
				Strings.get(context,"findWord"),	
			};
		
		return labels;
	}
	
	public static void showResults(Activity activity, String msg, View parent, final ResultCallback callback) {
		// The dialog is built with the application context; only the interstitial call receives
		// the activity itself.
		final Context context = activity
				.getApplicationContext();		
		ConfirmDialog cd = new ConfirmDialog(context);
		cd.setCanceledOnTouchOutside(false);
		cd.setCancelable(false);
		cd.setNegativeIcon(IconSymbol.Refresh);
		cd.setNegativeText(Strings.get(context, "refresh"));
		cd.setIcon(IconSymbol.ListBullet);
		cd.setPositiveText(Strings.get(context, "testRes"));
		cd.setTitle(Strings.get(context, "testRes"));
		cd.setMessage(msg);
		cd.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onResult(ConfirmDialog cd,
					ConfirmDialog.DialogResult dialogResult) {
				// CANCEL maps to 1 and any other result maps to 0, so the callback sees a plain
				// int, not the dialog enum.
				callback.onResult(dialogResult == ConfirmDialog.DialogResult.CANCEL ? 1
						: 0);
			}
		});
		
		if(AppSettings.isPremium())
			cd.show(parent);
		else{
			// Create the "Loading..." overlay
	        final LoadingOverlay loading = new LoadingOverlay(context);
	        loading.show(parent); // Add it to the screen right away
	        // Delay by 1000 milliseconds (1 second)
	        new Handler(Looper.getMainLooper()).postDelayed(
	                new DelayedDialogTask(activity, loading, cd, parent),
	                1000
	        );
		}			
	}
	
	/**
	 * Full-screen dialog with a semi-transparent grey background and a centered Loading... label;
	 * the user cannot cancel it, so it stays until code dismisses it.
	 */
	static class LoadingOverlay extends BaseDialog{

		LoadingOverlay(Context context) {
			super(context);
			setCancelable(false);
	        setBackColor(Color.argb(200, 93,93,93));

	        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	        
	        TextView label = new TextView(context);
	        label.setLayoutParams(labelParams);
	        label.setText("Loading...");
	        label.setTextSize(23);
	        label.setTextColor(Color.argb(255, 255, 255, 255));
	        super.getRootLayout().addView(label);
		}
		
		@Override 
		public void show(View root){
			super.show(root);
		}
		
	}
	
	public int getRightAnswers() {
		return rightAnswers;
	}
	public long getDate() {
		return date;
	}
	public float getPoint() {
		return point;
	}
	public int getQuestionCount() {
		return questionCount;
	}
	public int getTestType() {
		return testType;
	}
	public long getTime() {
		return time;
	}
	public int getWrongAnswers() {
		return wrongAnswers;
	}
	public void setRightAnswers(int rightAnswers) {
		this.rightAnswers = rightAnswers;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setPoint(float point) {
		this.point = point;
	}
	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}
	public void setTestType(int testType) {
		this.testType = testType;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setWrongAnswers(int wrongAnswers) {
		this.wrongAnswers = wrongAnswers;
	}

	/**
	 * Builds one line per figure as label, colon, tab and value. For example, with 10 questions
	 * the first line is the quesCount string followed by " : \t10". The time uses TestTime's
	 * string form, and the point prints as a float such as 8.0.
	 */
	public String summarize(Context context) {
		String report = Strings.get(context, "quesCount") + " : \t" + questionCount
				+ "\n";
		report += Strings.get(context, "rightAns") + " : \t" + rightAnswers + "\n";
		report += Strings.get(context, "wronAns") + " : \t" + wrongAnswers + "\n";
		report += Strings.get(context, "time") + " : \t\t"
				+ TestTime.of(time) + "\n";
		report += Strings.get(context, "point") + " : \t\t" + point;
		return report;
	}
	public interface ResultCallback {
		void onResult(int result);
	}
}
