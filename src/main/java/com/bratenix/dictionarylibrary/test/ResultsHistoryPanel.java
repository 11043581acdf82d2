/*
 * Builds a results screen on BasePanel: a header holding a type spinner and a drop-down arrow, a
 * list body, and a delete button on the right. Choosing a spinner item loads that type's rows from
 * TestResultsDb into a new ResultAdapter. The delete button asks for confirmation, clears the
 * table and empties the list. All views are made in the constructor, in an order the spinner
 * listener relies on.
 */
package com.bratenix.dictionarylibrary.test;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.DensityUtils;
import app.util.Strings;

import icons.IconButton;
import icons.IconSymbol;

import com.bratenix.eflatoolkit.panels.BasePanel;

import ratings.ui.ConfirmDialog;

import java.util.ArrayList;

/**
 * Panel listing stored test results. A spinner picks the test type and a header button deletes all
 * results.
 */
public class ResultsHistoryPanel extends BasePanel {
	private final Spinner filterSpinner;
	/**
	 * Written by both the spinner listener and the delete confirmation; each replaces the adapter
	 * instead of changing the old one.
	 */
	private final ListView resultList;
	/**
	 * A field initializer runs after the super constructor returns, so appContext has to be set by
	 * BasePanel's constructor before this line.
	 */
	private final TestResultsDb database = TestResultsDb.getInstance(appContext);

	public ResultsHistoryPanel(Activity context) {
		super(context, false, true, false);

		RelativeLayout.LayoutParams spinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		filterSpinner = new Spinner(appContext);
		// A fully transparent background lets the header's rounded light drawable show behind the
		// spinner.
		filterSpinner.setBackgroundColor(Color.argb(0, 0, 0, 0));
		filterSpinner.setLayoutParams(spinnerParams);
		filterSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The spinner position is used directly as the test type, which depends on
						// the label order in TestResult.getLabels. A fresh adapter is created on
						// every selection.
						ArrayList<TestResult> results = database.loadResults( position);
						resultList.setAdapter(new ResultAdapter(appContext, results));

						// Restyles the selected item view shown in the closed spinner so that it
						// reads dark on the light header background.
						if (view instanceof TextView) {
							((TextView) view).setTextColor(Color.argb(255, 10, 10, 10));
							((TextView) view).setTextSize(22);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the right edge of the same RelativeLayout as the spinner; because it is added
		// after the spinner, it sits over the spinner's right end.
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);

		IconButton arrowButton = new IconButton(appContext);
		arrowButton.setSymbol(IconSymbol.DirDown);
		arrowButton.setLayoutParams(arrowParams);
		arrowButton.setSize(DensityUtils.dpToPx(appContext, 36));
		// Dark arrow on the light header; a press keeps the background transparent and only
		// lightens the arrow to alpha 180.
		arrowButton.setForeground(Color.argb(255, 10, 10, 10));
		arrowButton.setPressedBackground(Color.argb(0, 0,0,0));
		arrowButton.setPressedForeground(Color.argb(180, 10, 10, 10));
		arrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The arrow button only opens the spinner's dropdown.
				filterSpinner.performClick();
			}
		});

		GradientDrawable headerBackground = new GradientDrawable();
		headerBackground.setColor(Color.argb(255, 250,250,250));
		// Rounds the header corners by 5 dp, converted to pixels through DensityUtils.
		headerBackground.setCornerRadius(DensityUtils.dpToPx(appContext, 5));

		RelativeLayout header = new RelativeLayout(appContext);
		header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		header.setBackground(headerBackground);
		header.addView(filterSpinner);
		header.addView(arrowButton);

		// The header goes into BasePanel's header area, and the list below goes into its body
		// area.
		super.getHeaderPanel().addView(header);

		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		resultList = new ListView(appContext);
		resultList.setLayoutParams(listParams);
		// A divider height of 0 removes the gaps between result rows.
		resultList.setDividerHeight(0);

		getBodyPanel().addView(resultList);

		// The adapter is set only after resultList exists, because the selection listener writes
		// into resultList.
		filterSpinner.setAdapter(new ArrayAdapter<String>(appContext, android.R.layout.simple_spinner_dropdown_item, TestResult.getLabels(appContext)));

		IconButton clearButton = new IconButton(appContext);
		clearButton.setSymbol(IconSymbol.TrashBold);
		clearButton.setSize(DensityUtils.dpToPx(appContext, 45));
		// White icon on a transparent background; a press shows only a faint white overlay at
		// alpha 51.
		clearButton.setForeground(Color.argb(255, 255, 255, 255));
		clearButton.setBackground(Color.argb(0, 0,0,0));
		clearButton.setPressedForeground(Color.argb(255, 255, 255, 255));
		clearButton.setPressedBackground(Color.argb(51, 251, 251, 251));

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new dialog is built on every click, so no dialog state carries over between
				// clicks.
				ConfirmDialog cd = new ConfirmDialog(appContext);
				cd.setTitle(Strings.get(appContext, "areYouSure"));
				cd.setMessage(Strings.get(appContext, "allResCleared"));
				cd.setIcon(IconSymbol.TrashBold);
				cd.setPositiveText(Strings.get(appContext, "delete"));
				cd.setListener(new ConfirmDialog.ConfirmListener() {
					@Override
					public void onResult(ConfirmDialog confirmDialog, ConfirmDialog.DialogResult result) {
						// Any result other than OK, such as a cancel, leaves the stored results
						// and the list untouched.
						if(result == ConfirmDialog.DialogResult.OK){
							// The list is emptied directly rather than reloaded, since the table
							// now has no rows of any type.
							database.clearAll();
							// A new empty ResultAdapter replaces the old one, which would
							// otherwise still hold the deleted rows.
							resultList.setAdapter(new ResultAdapter(appContext, new ArrayList<TestResult>()));
						}
					}
				});
				cd.show(getRootLayout());
			}
		});
		// The delete button sits in BasePanel's right panel, apart from the spinner header.
		getRightPanel().addView(clearButton);
	}
}
