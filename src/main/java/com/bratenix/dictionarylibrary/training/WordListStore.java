/*
 * Keeps the user's word lists and two related settings in AppSettings, loaded once into a lazily
 * created single instance. Every change to the lists is written straight back as one string of the
 * form nextId#id|name&id|name. The selected list and the memorized flag are stored under their own
 * keys and cached on first read. The list with id 0 is the default and cannot be renamed or
 * removed.
 */
package com.bratenix.dictionarylibrary.training;

import app.util.AppSettings;
import app.util.StringUtils;

import java.util.ArrayList;

public class WordListStore {
    private static WordListStore instance;

    private final ArrayList<WordList> lists;
    // -1 until the stored value has been read
    private int memorizedFlag = -1;
    private WordList selectedList;
    private int nextId;

    private WordListStore() {
        // DBListsKey : nextId # items
        this.lists = new ArrayList<>();
        // With nothing stored, "0#0|Default List" gives nextId 0 and one list with id 0;
        // "2#0|Default List&2|Verbs" gives nextId 2 and lists 0 and 2.
        String data = AppSettings.getString("DBListsKey", "0#0|Default List");
        // Get next id
        String[] parts = StringUtils.split(data, '#');
        this.nextId = Integer.parseInt(parts[0]);
        // Get items
        String[] items = StringUtils.split(parts[1], '&');
        for (String item : items) {
            if (item == null || item.isEmpty())
                continue;
            this.lists.add(new WordList(item));
        }
        // Make sure there is always a word list
        if (this.lists.size() == 0)
            this.lists.add(new WordList("0|Default List"));
    }

    public static WordListStore getInstance() {
        if (instance == null) instance = new WordListStore();
        return instance;
    }

    private void saveLists() {
        StringBuilder data = new StringBuilder();
        data.append(this.nextId).append("#");
        for (int i = 0; i < this.lists.size(); i++) {
            data.append(this.lists.get(i).serialize());
            if (i < this.lists.size() - 1)
                data.append("&");
        }
        AppSettings.setString("DBListsKey", data.toString());
    }

    public WordList addList(String name) {
        if (name == null || name.isEmpty())
            return null;

        // nextId is incremented before use, so with nextId 2 the new list gets id 3; the counter
        // is saved with the lists and never goes down, so ids of removed lists are not reused.
        this.nextId++;
        WordList list = new WordList();
        list.setId(this.nextId);
        list.setName(name);
        this.lists.add(list);
        saveLists();

        return list;
    }

    public void renameList(WordList list, String name) {
        if (list == null || list.getId() == 0 || name == null || name.isEmpty())
            return;

        list.setName(name);
        saveLists();
    }

    public ArrayList<WordList> getLists() {
        // Returns the live list, so changes made through it are not saved until another call
        // writes the store.
        return this.lists;
    }

    public ArrayList<WordList> getUserLists() {
        // Skips index 0, treating the first list as the default; the constructor guarantees at
        // least one list, so the capacity is never negative.
        ArrayList<WordList> result = new ArrayList<>(this.lists.size() - 1);
        for (int i = 1; i < this.lists.size(); i++)
            result.add(this.lists.get(i));
        return result;
    }

    public WordList getSelectedList() {
        // Resolved once from the stored id; if no list has that id, the first list is used.
        if (this.selectedList == null) {
            int selectedListId = AppSettings.getInt("selectedListIdKey", 0);

            for (WordList l : this.lists) {
                if (l.getId() == selectedListId) {
                    this.selectedList = l;
                    break;
                }
            }

            if (this.selectedList == null)
                this.selectedList = this.lists.get(0);
        }

        return this.selectedList;
    }

    public boolean isMemorized() {
        if (this.memorizedFlag == -1)
            this.memorizedFlag = AppSettings.getInt("isMemorizedTestKey", 0);

        return (this.memorizedFlag == 1);
    }

    public void removeList(WordList list) {
        if (list == null || list.getId() == 0)
            return;

        this.lists.remove(list);
        saveLists();
        // Clearing the cache makes the next getSelectedList look up the stored id again, which
        // falls back to the first list when the removed list was the selected one.
        this.selectedList = null;
    }

    public void setMemorized(boolean value) {
        this.memorizedFlag = (value ? 1 : 0);
        AppSettings.setInt("isMemorizedTestKey", this.memorizedFlag);
    }

    public void setSelectedList(WordList list) {
        if (list == null)
            return;

        this.selectedList = list;
        AppSettings.setInt("selectedListIdKey", list.getId());
    }

    public static class WordList {
        private int id;
        private String name;

        private WordList() { }

        private WordList(String text) {
            String[] parts = StringUtils.split(text, '|');
            this.id = Integer.parseInt(parts[0]);
            this.name = parts[1];
        }

        private String serialize() {
            return id + "|" + name;
        }

        public int getId() { return this.id; }
        public String getName() { return this.name; }

        void setId(int id) { this.id = id; }
        void setName(String name) {
            // The three separators become '?', so a name like "A|B" is saved as "A?B" and cannot
            // break the stored string.
            this.name = name.replace('#', '?').replace('|', '?').replace('&', '?');
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
