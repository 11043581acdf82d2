/*
 * Builds a dialog where the user creates, renames and deletes the word lists held by
 * WordListStore. The constructor adds one ListRowView for each stored list except the one with id
 * 0, then puts an add button as the last child of the vertical row container; that button inserts
 * blank rows just above itself. Each row switches between a view state (edit and delete buttons)
 * and an editing state (confirm and cancel buttons), and its confirm handler writes the change to
 * WordListStore. Creating a list costs 1000 reward stars, so the add button opens a rewarded ad
 * dialog when the balance is lower. A successful save or delete sets a flag that isChanged
 * reports.
 */
package com.bratenix.dictionarylibrary.training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import ads.RewardedAdDialog;

import app.util.AppSettings;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.Strings;

import com.bratenix.dictionarylibrary.training.WordListStore.WordList;
import com.bratenix.eflatoolkit.panels.DialogFactory;

import widgets.ElevatedFloatingButton;
import icons.IconSymbol;
import app.controls.TextIconButton;

import ratings.ui.BaseDialog;
import ratings.ui.ConfirmDialog;
import ratings.ui.SlideBanner;

import services.Analytics;
import stars.RewardCounter;

public class NewListDialog extends BaseDialog {
    
    /**
     * Set to true after a rename, a creation or a confirmed delete; nothing in this class sets it
     * back to false.
     */
    private boolean changed = false;

    public NewListDialog(Activity activity) {
        super(activity.getApplicationContext());
        Context context = activity.getApplicationContext();

        int padding = DensityUtils.dpToPx(context, 5.0F);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(AppSettings.getThemeColor());
        gradientDrawable.setCornerRadius(2 * padding);

        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin is 100 dp (20 × 5 dp) against 10 dp on the other sides, which pushes
        // the vertically centred card upward.
        mainLayoutParams.setMargins(padding * 2,padding * 2,padding * 2, padding * 20);
        mainLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout layoutRelative = new RelativeLayout(context);
        layoutRelative.setLayoutParams(mainLayoutParams);
        layoutRelative.setBackground(gradientDrawable);
        layoutRelative.setElevation(padding);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The rows sit in a ScrollView so that a long set of rows, plus the add button below them,
        // stays reachable.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);

        layoutRelative.addView(scrollView);

        FrameLayout.LayoutParams rowsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowsParams.setMargins(padding,padding,padding,padding);

        final LinearLayout layoutVRoot = new LinearLayout(context);
        layoutVRoot.setOrientation(LinearLayout.VERTICAL);
        layoutVRoot.setLayoutParams(rowsParams);

        scrollView.addView(layoutVRoot);

        WordListStore wordListRepository = WordListStore.getInstance();

        for(WordList wl: wordListRepository.getLists()){
            // The list with id 0 gets no row, so this dialog can neither rename nor delete it.
            if(wl.getId() == 0){
                continue;
            }
            layoutVRoot.addView(new ListRowView(context, wl));
        }

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(0, padding * 2, 0, padding * 3);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;

        TextIconButton iconBtnNew = new TextIconButton(this.context);
        iconBtnNew.setSymbol(IconSymbol.Plus);
        iconBtnNew.setText(Strings.get(context, "newList"));
        iconBtnNew.setLayoutParams(buttonParams);
        iconBtnNew.setFontColor(AppSettings.getThemeColor());
        iconBtnNew.setBackColor(Color.argb(255, 255, 255, 255));
        // The button is enabled only while the store holds fewer than 21 lists. This count
        // includes the id 0 list, which has no row, whereas the later checks count the children of
        // layoutVRoot, which include this button.
        iconBtnNew.setEnabled(WordListStore.getInstance().getLists().size() < 21 );

        iconBtnNew.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // A new list costs 1000 reward points; offer a rewarded ad when there are not enough.
                if(RewardCounter.getStars() < 1000){
                    // The dialog is dismissed before the ad dialog is shown on rootView, so it is
                    // no longer visible when the reward arrives.
                    dismiss();
                    new RewardedAdDialog(activity, 1000, new DialogFactory.RewardListener() {
                        @Override
                        public void onReward(int points) {
                            // Points granted by the ad are added to the star balance, and the next
                            // tap on the add button checks that balance again.
                            RewardCounter.addStars(points);
                            SlideBanner.showInternal(rootView, Strings.get(NewListDialog.this.context, "congratu") + Strings.get(NewListDialog.this.context, "rewardedMessa"), IconSymbol.Like, 3500, 1);
                        }
                    }).show(rootView);
                }
                else if(layoutVRoot.getChildCount() < 21 &&
                        (layoutVRoot.getChildCount() == 1 || layoutVRoot.getChildCount() > 1 &&
                            layoutVRoot.getChildAt(layoutVRoot.indexOfChild(iconBtnNew) - 1) instanceof ListRowView &&
                                ((ListRowView)layoutVRoot.getChildAt(layoutVRoot.indexOfChild(iconBtnNew) - 1)).listItem != null)
                ) {
                    // A blank row is added only when there are fewer than 21 children (20 rows
                    // plus this button), and either no row exists yet or the row just above the
                    // button has been saved, meaning its listItem is set. New rows always go
                    // directly above the button, so only one unsaved row can be open at a time.
                    // Rows hidden by a delete remain children and still count. Inserting at the
                    // button's index pushes the button down.
                    layoutVRoot.addView(new ListRowView(context, null), layoutVRoot.indexOfChild(iconBtnNew));
                    // The count is checked again after the insert: with 20 rows plus the button it
                    // reaches 21, and the button disables itself.
                    iconBtnNew.setEnabled(layoutVRoot.getChildCount() < 21);
                }
            }
        });

        layoutVRoot.addView(iconBtnNew);

        // Attaches the finished card to the root layout that BaseDialog provides.
        super.getRootLayout().addView(layoutRelative);
    }

    /**
     * Reports whether any list was created, renamed or deleted while the dialog was open.
     */
    public boolean isChanged(){
        return changed;
    }
    
    @Override
    public void show(View root){
        super.show(root);
    }

    /**
     * One editable row for a list. listItem is null for a row the user has just added and not yet
     * saved, and it is filled in when confirm creates the list.
     */
    private class ListRowView extends LinearLayout {

        private WordList listItem;

        private ListRowView(Context context, WordList wordList) {
            super(context);
            listItem = wordList;

            setOrientation(LinearLayout.HORIZONTAL);

            int padding = DensityUtils.dpToPx(context, 5.0F);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.argb(255, 250, 250, 250));
            gradientDrawable.setCornerRadius(padding);

            LinearLayout.LayoutParams listNameLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            listNameLayoutParams.setMargins(padding * 2, padding, padding, padding);
            listNameLayoutParams.weight = 1.0f;

            final EditText listName = new EditText(context);
            listName.setHint(Strings.get(context, "enterListName"));
            listName.setHintTextColor(Color.argb(120, 10, 10, 10));
            listName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
            listName.setTextColor(Color.argb(255, 10, 10, 10));
            listName.setBackground(gradientDrawable);
            listName.setHighlightColor(ColorUtils.withAlpha(150, AppSettings.getThemeColor()));
            listName.setLayoutParams(listNameLayoutParams);
            listName.setSingleLine(true);
            listName.setTextSize(AppSettings.getFontSize());

            // A saved list starts read-only and dimmed to 0.7. A new row starts enabled at full
            // opacity and takes focus so the user can type at once.
            listName.setAlpha(listItem != null ? 0.7f : 1.0f);

            if(listItem != null){
                listName.setEnabled(false);
                listName.setText(listItem.getName());
            }
            else {
                listName.requestFocus();
            }

            listName.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Caps names at 20 characters: pasting 25 characters keeps the first 20 and
                    // puts the cursor at the end. The setText call fires this watcher again, but
                    // at length 20 it does nothing, so there is no loop.
                    if(s.length() > 20){
                        listName.setText(s.subSequence(0,20));
                        listName.setSelection(20);
                    }
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });
            addView(listName);
            // A row for the id 0 list gets only its name field and no buttons, so it cannot be
            // edited or deleted.
            if(listItem != null && listItem.getId() == 0){
                return;
            }

            LinearLayout.LayoutParams iconButtonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            iconButtonLayoutParams.setMargins(padding,0,padding,0);

            // Saved rows show edit and delete, while new rows show confirm and cancel. All four
            // buttons share one LayoutParams object, and the row changes state by showing or
            // hiding them.
            final ElevatedFloatingButton button_edit = new ElevatedFloatingButton(NewListDialog.this.context);
            button_edit.setSymbol(IconSymbol.Edit);
            button_edit.setSize(DensityUtils.dpToPx(NewListDialog.this.context, 49.0F));
            button_edit.setLayoutParams(iconButtonLayoutParams);
            button_edit.setBackColor(AppSettings.getThemeColor());
            button_edit.setFontColor(Color.argb(255, 255, 255, 255));
            button_edit.setVisibility(listItem != null ? View.VISIBLE : View.GONE);

            final ElevatedFloatingButton button_delete = new ElevatedFloatingButton(NewListDialog.this.context);
            button_delete.setSymbol(IconSymbol.TrashBold);
            button_delete.setSize(DensityUtils.dpToPx(NewListDialog.this.context, 49.0F));
            button_delete.setLayoutParams(iconButtonLayoutParams);
            button_delete.setBackColor(AppSettings.getThemeColor());
            button_delete.setFontColor(Color.argb(255, 255, 255, 255));
            button_delete.setEnabled(listItem != null && listItem.getId() != 0);
            button_delete.setVisibility(listItem != null ? View.VISIBLE : View.GONE);

            final ElevatedFloatingButton button_confirm = new ElevatedFloatingButton(NewListDialog.this.context);
            button_confirm.setSymbol(IconSymbol.Check);
            button_confirm.setSize(DensityUtils.dpToPx(NewListDialog.this.context, 49.0F));
            button_confirm.setLayoutParams(iconButtonLayoutParams);
            button_confirm.setBackColor(AppSettings.getThemeColor());
            button_confirm.setFontColor(Color.argb(255, 255, 255, 255));
            button_confirm.setVisibility(listItem != null ? View.GONE : View.VISIBLE);

            final ElevatedFloatingButton button_cancel = new ElevatedFloatingButton(NewListDialog.this.context);
            button_cancel.setSymbol(IconSymbol.Cancel);
            button_cancel.setSize(DensityUtils.dpToPx(NewListDialog.this.context, 49.0F));
            button_cancel.setLayoutParams(iconButtonLayoutParams);
            button_cancel.setBackColor(AppSettings.getThemeColor());
            button_cancel.setFontColor(Color.argb(255, 255, 255, 255));
            button_cancel.setVisibility(listItem != null ? View.GONE : View.VISIBLE);

            addView(button_edit);
            addView(button_delete);
            addView(button_confirm);
            addView(button_cancel);

            button_edit.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    listName.setEnabled(true);
                    listName.setAlpha(1.0f);
                    button_edit.setVisibility(View.GONE);
                    button_delete.setVisibility(View.GONE);
                    button_confirm.setVisibility(View.VISIBLE);
                    // The tag tells the shared confirm button which action to carry out; the
                    // delete button sets "delete" instead.
                    button_confirm.setTag("edit");
                    button_cancel.setVisibility(View.VISIBLE);
                }
            });
            button_delete.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    if(listItem != null){
                        listName.setEnabled(false);
                        // The name is dimmed further, to 0.3, to mark the row as pending deletion
                        // until confirm or cancel is pressed.
                        listName.setAlpha(0.3f);
                        button_edit.setVisibility(View.GONE);
                        button_delete.setVisibility(View.GONE);
                        button_confirm.setVisibility(View.VISIBLE);
                        button_confirm.setTag("delete");
                        button_cancel.setVisibility(View.VISIBLE);
                    }
                    else {
                        button_cancel.setEnabled(false);
                    }
                }
            });
            button_confirm.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    
                    // The null check on listItem must come first, because a new row's confirm
                    // button never gets a tag and calling toString on it would throw. For a new
                    // row this branch creates the list; for a saved row it renames it.
                    if(listItem == null || "edit".equals(button_confirm.getTag().toString())){
                        // An empty name shows a banner and leaves the row in its editing state.
                        if(listName.getText() == null || listName.getText().length() == 0){
                            SlideBanner.show(ListRowView.this, Strings.get(getOuter().context, "enterListName"));
                            return;
                        }
                        listName.setEnabled(false);
                        listName.setAlpha(0.7f);
                        button_edit.setVisibility(View.VISIBLE);
                        button_delete.setVisibility(View.VISIBLE);
                        button_confirm.setVisibility(View.GONE);
                        button_cancel.setVisibility(View.GONE);

                        // A saved list is renamed in the store, and the field is then refilled
                        // from listItem.getName() so it shows whatever name listItem holds after
                        // the rename.
                        if(listItem != null){
                            WordListStore.getInstance().renameList(listItem, listName.getText().toString());
                            listName.setText(listItem.getName());
                        }
                        else if(RewardCounter.getStars() >= 1000)
                        {
                            // The 1000-star price is checked again at save time. The list is added
                            // first, then 1000 stars are spent and an analytics event is logged.
                            listItem = WordListStore.getInstance().addList(listName.getText().toString());
                            // listItem now holds the list the store returned, so later confirms on
                            // this row take the rename or delete paths, and the add button's check
                            // treats this row as saved.
                            button_delete.setEnabled(listItem != null && listItem.getId() != 0);
                            RewardCounter.spend(1000);
                            Analytics.getInstance().logEvent(NewListDialog.this.context, "WL_generated");
                        }
                        SlideBanner.show(ListRowView.this, Strings.get(getOuter().context, "listSaved"));
                        changed = true;
                    }
                    else if(listItem != null && "delete".equals(button_confirm.getTag().toString())){
                        // Deletion waits for a second confirmation, and nothing changes unless the
                        // user answers OK.
                        ConfirmDialog confirmDialog = new ConfirmDialog(NewListDialog.this.context);
                        confirmDialog.setIcon(IconSymbol.TrashBold);
                        confirmDialog.setTitle(Strings.get(NewListDialog.this.context, "delete"));
                        confirmDialog.setMessage(Strings.get(NewListDialog.this.context, "areYouSure"));
                        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onResult(ConfirmDialog dlg, ConfirmDialog.DialogResult result) {
                                if(result == ConfirmDialog.DialogResult.OK){
                                    // deleteItemsByCorrectCount is called with this list's id
                                    // before the list is removed from WordListStore.
                                    TrainingDatabase.getInstance(NewListDialog.this.context).deleteItemsByCorrectCount(listItem.getId());
                                    WordListStore.getInstance().removeList(listItem);
                                    // The row is only hidden, not removed, so it stays a child of
                                    // layoutVRoot and still counts toward the add button's limit
                                    // of 21 children.
                                    ListRowView.this.setVisibility(View.GONE);
                                    SlideBanner.show(ListRowView.this, Strings.get(getOuter().context, "listDeleted"));
                                    changed = true;
                                    Analytics.getInstance().logEvent(NewListDialog.this.context, "WL_deleted");
                                }
                            }
                        });
                        showPanel(confirmDialog);
                    }
                }
            });
            button_cancel.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel puts the row back into its view state, whichever action was pending.
                    listName.setEnabled(false);
                    listName.setAlpha(0.7f);
                    button_edit.setVisibility(View.VISIBLE);
                    button_delete.setVisibility(View.VISIBLE);
                    button_confirm.setVisibility(View.GONE);
                    button_cancel.setVisibility(View.GONE);
                    if(listItem != null){
                        // An unsaved rename is discarded by restoring the stored name.
                        listName.setText(listItem.getName());
                    }
                    else if(getParent() != null){
                        // A row that was never saved is removed outright rather than hidden.
                        ViewGroup rows = (ViewGroup)getParent();
                        rows.removeView(ListRowView.this);
                        // The add button, the last child, is enabled again by the same rule as
                        // when a row is added.
                        rows.getChildAt(rows.getChildCount() - 1).setEnabled(rows.getChildCount() < 21);
                    }
                }
            });
        }
        
        /**
         * Gives the inner listeners access to the dialog's context field.
         */
        final NewListDialog getOuter(){
            return NewListDialog.this;
        }
    }
}
