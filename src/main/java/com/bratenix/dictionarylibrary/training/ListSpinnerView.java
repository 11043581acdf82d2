/*
 * Wraps a Spinner of word lists in a rounded white box, with a down-arrow icon button pinned to
 * its right edge. The caller fills the spinner from the shared WordListStore with
 * populateActiveLists or populateUserLists, and each call installs a fresh adapter. Until one of
 * them is called, getSelectedDBListItem returns null and setSelectedItem does nothing. Tapping the
 * icon opens the spinner's dropdown, then passes the click on to the listener set with
 * setOnSpinnerClickListener.
 */
package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import app.util.DensityUtils;

import com.bratenix.dictionarylibrary.training.WordListStore.WordList;

import icons.IconButton;
import icons.IconSymbol;

import java.util.ArrayList;

public class ListSpinnerView extends RelativeLayout {
    
    private final Spinner spinner;
    private final Context context;
    /**
     * Optional extra handler that runs after the icon has opened the dropdown; null means there is
     * none.
     */
    private View.OnClickListener spinnerClickListener;
    
    public ListSpinnerView(Context context) {
        super(context);
        this.context = context;
        
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(255, 255, 255, 255));
        background.setCornerRadius(DensityUtils.dpToPx(context, 5.0F));
        setBackground(background);
        
        spinner = new Spinner(context);
        // The spinner is transparent so the rounded white background of this layout shows behind
        // its text.
        spinner.setBackgroundColor(Color.argb(0, 0, 0, 0));
        spinner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams iconBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);

        IconButton spinnerIconBtn = new IconButton(context);
        spinnerIconBtn.setSymbol(IconSymbol.DirDown);
        spinnerIconBtn.setLayoutParams(iconBtnParams);
        spinnerIconBtn.setSize(DensityUtils.dpToPx(context, 36.0F));
        spinnerIconBtn.setForeground(Color.argb(255, 10, 10, 10));
        spinnerIconBtn.setPressedBackground(Color.argb(0, 0, 0, 0));
        spinnerIconBtn.setPressedForeground(Color.argb(180, 10, 10, 10));
        spinnerIconBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dropdown as if the spinner itself had been tapped, before the outside
                // listener runs.
                spinner.performClick();
                if(spinnerClickListener != null){
                    spinnerClickListener.onClick(v);
                }
            }
        });

        addView(spinner);
        addView(spinnerIconBtn);
    }
    public void populateActiveLists(){
        // Each call installs a new adapter over the store's list and replaces whichever list was
        // shown before.
        spinner.setAdapter(new ListAdapter(context, android.R.layout.simple_spinner_dropdown_item, WordListStore.getInstance().getLists()));
    }
    public void populateUserLists(){
        spinner.setAdapter(new ListAdapter(context, android.R.layout.simple_spinner_dropdown_item, WordListStore.getInstance().getUserLists()));
    }
    public WordList getSelectedDBListItem(){
        if(spinner.getAdapter() == null){
            return null;
        }
        // getSelectedItemPosition gives -1 when nothing is selected, and the adapter's getItem
        // turns that index, or any other out-of-range one, into null.
        return ((ListAdapter)spinner.getAdapter()).getItem(spinner.getSelectedItemPosition());
    }
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
        spinner.setOnItemSelectedListener(listener);
    }
    public void setOnSpinnerClickListener(View.OnClickListener listener){
        spinnerClickListener = listener;
    }
    public void setSelectedItem(WordList item){
        if(spinner.getAdapter() == null){
            return;
        }
        // The position comes from indexOf, so matching uses WordList.equals. An item that is not
        // in the list yields -1, which is passed to setSelection as is.
        spinner.setSelection(((ListAdapter)spinner.getAdapter()).getPosition(item));
    }

    /**
     * Adapter that keeps its own reference to the list it was built from and reads items and
     * positions straight from it.
     */
    private static class ListAdapter extends ArrayAdapter<WordList> {

        private final ArrayList<WordList> items;

        public ListAdapter(Context context, int textViewResourceId,
                                    ArrayList<WordList> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }
        @Override
        public WordList getItem(int i) {
            // The bounds check makes an index of -1, or one past the end, return null instead of
            // throwing.
            if(i >=0 && i < items.size()){
                return items.get(i);
            }
            return null;
        }
        @Override
        public int getPosition(WordList item) {
            return items.indexOf(item);
        }
    }
}
