/*
 * Keeps user preferences in a private SharedPreferences file behind static getters and setters,
 * and caches each value in a static field. Call init before anything else; until then the typed
 * helpers at the bottom return the caller's default and drop every write. Int fields use -1, and
 * color, size and rate fields use 0, to mean "not loaded yet". Each getter reads from prefs when
 * it sees that marker. Each setter updates the cache and then writes with apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public final class AppSettings {

    /**
     * Null until init. Setters called before init still change the cached field, so the value
     * holds for this process but is never saved.
     */
    private static SharedPreferences prefs = null;

    // region <<< Public >>>
    public static void init(Context context) {
        // Only the first call assigns prefs. Later calls, even with another Context, keep the
        // first file.
        if (prefs == null) {
            prefs = context.getSharedPreferences(
                    "app_settings", Context.MODE_PRIVATE);
        }
    }

    /**
     * The dark theme swaps the defaults. Text takes the light background color and the background
     * takes a fixed dark gray, so isLightTheme reads false afterwards.
     */
    public static void setLightTheme(boolean enable) {
        if (enable) {
            setFontColor(defaultFontColor);
            setBackColor(defaultBackColor);

        } else {
            setFontColor(defaultBackColor);
            setBackColor(Color.argb(255, 41, 41, 41));
        }
    }

    public static boolean isLightTheme() {
        // Light theme is judged only from the background color. Any background other than the
        // default counts as dark, whatever the font color.
        return getBackColor() == defaultBackColor;
    }

    public static void setPremium(boolean isPremium) {
        // The write is skipped when the cached value already matches. While the cache is still -1
        // it matches neither 0 nor 1, so the first call always writes.
        if (appIsPremium != (isPremium ? 1 : 0)) {
            appIsPremium = isPremium ? 1 : 0;
            setInt("appIsPremium", isPremium ? 1 : 0);
        }
    }

    public static boolean isPremium() {
        // -1 means not loaded yet. A missing key reads as not premium.
        if (appIsPremium == -1) {
            appIsPremium = getInt("appIsPremium", 0);
        }
        return appIsPremium == 1;
    }

    public static void setSoundEnabled(boolean enable) {
        canPlaySound = enable ? 1 : 0;
        setInt("canPlaySound", canPlaySound);
    }

    public static boolean isSoundEnabled() {
        if (canPlaySound == -1) {
            // Sound defaults to on (1) when nothing is stored, while vibration and the other flags
            // default to off.
            canPlaySound = getInt("canPlaySound", 1);
        }
        return canPlaySound == 1;
    }

    public static void setVibrationEnabled(boolean enable) {
        canVibrate = enable ? 1 : 0;
        setInt("canVibrate", canVibrate);
    }

    public static boolean isVibrationEnabled() {
        if (canVibrate == -1) {
            canVibrate = getInt("canVibrate", 0);
        }
        return canVibrate == 1;
    }

    /**
     * The status is stored as given, with no range check. Keep the key spelling randomWordStatu
     * exactly, or values already saved won't be found.
     */
    public static void setRandomWordStatus(int status) {
        randomWordStatus = status;
        setInt("randomWordStatu", randomWordStatus);
    }

    public static int getRandomWordStatus() {
        // -1 is the not-loaded marker, so a status of -1 is never held in the cache and is re-read
        // from prefs on every call.
        if (randomWordStatus == -1) {
            randomWordStatus = getInt("randomWordStatu", 1);
        }
        return randomWordStatus;
    }

    public static void setRandomPhraseStatus(int status) {
        randomPhraseStatus = status;
        setInt("randomPhraseStatu", randomPhraseStatus);
    }

    public static int getRandomPhraseStatus() {
        if (randomPhraseStatus == -1) {
            randomPhraseStatus = getInt("randomPhraseStatu", 0);
        }
        return randomPhraseStatus;
    }

    public static void setSortFavs(boolean enable) {
        sortFavs = enable ? 1 : 0;
        setInt("isSortFavsKey", sortFavs);
    }

    public static boolean isSortFavs() {
        if (sortFavs == -1) {
            sortFavs = getInt("isSortFavsKey", 0);
        }
        return sortFavs == 1;
    }

    public static void setDictionaryEnabled(boolean enable) {
        canStartDictionary = enable ? 1 : 0;
        setInt("canStartDictionary", canStartDictionary);
    }

    public static boolean isDictionaryEnabled() {
        if (canStartDictionary == -1) {
            canStartDictionary = getInt("canStartDictionary", 0);
        }
        return canStartDictionary == 1;
    }

    public static void setLangButtonEnabled(boolean enable) {
        hasLangButton = enable ? 1 : 0;
        setInt("hasLangButtonKey", hasLangButton);
    }

    public static boolean hasLangButtonEnabled() {
        if (hasLangButton == -1) {
            hasLangButton = getInt("hasLangButtonKey", 0);
        }
        return hasLangButton == 1;
    }

    public static void setTrainingDbInstalled(boolean installed) {
        trainingDbInstalled = installed;
        setBoolean("istrainingdbinstalled", trainingDbInstalled);
    }

    public static boolean isTrainingDbInstalled() {
        // Only true is cached. While the field is false, every call reads prefs again.
        if (!trainingDbInstalled) {
            trainingDbInstalled = getBoolean("istrainingdbinstalled", false);
        }
        return trainingDbInstalled;
    }

    public static int getUserLevel() {
        // Stored levels are clamped to 1..4 when read: a stored 7 reads as 4 and a stored 0 reads
        // as 1.
        if (userLevel == -1) {
            userLevel = getInt("userLevelKey", 1);
            if (userLevel > 4) userLevel = 4;
            else if (userLevel < 1) userLevel = 1;
        }
        return userLevel;
    }

    public static void setUserLevel(int level) {
        // Unlike the getter, out-of-range levels wrap around: 5 becomes 1 and 0 becomes 4. So
        // level+1 or level-1 cycles through the four levels.
        userLevel = level;
        if (userLevel > 4) userLevel = 1;
        else if (userLevel < 1) userLevel = 4;
        setInt("userLevelKey", userLevel);
    }

    public static float getFontSize() {
        // 0 is the not-loaded marker, so a saved size of 0 is re-read on every call. The default
        // size is 19.
        if (fontSize == 0) {
            fontSize = getFloat("fontSize", 19.0f);
        }
        return fontSize;
    }

    public static void setFontSize(float size) {
        fontSize = size;
        setFloat("fontSize", fontSize);
    }

    public static void setThemeColor(int color) {
        themeColor = color;
        setInt("themeColor", themeColor);
    }

    public static int getThemeColor() {
        // A saved color equal to 0 is never cached and is re-read each time, because 0 is the
        // marker.
        if (themeColor == 0) {
            themeColor = getInt("themeColor", defaultThemeColor);
        }
        return themeColor;
    }

    public static int getFontColor() {
        if (fontColor == 0) {
            fontColor = getInt("fontColor", defaultFontColor);
        }
        return fontColor;
    }

    /**
     * Private, so font and background colors change only through setLightTheme, which always sets
     * them as a pair.
     */
    private static void setFontColor(int color) {
        fontColor = color;
        setInt("fontColor", fontColor);
    }

    public static int getBackColor() {
        if (backColor == 0) {
            backColor = getInt("backColor", defaultBackColor);
        }
        return backColor;
    }

    private static void setBackColor(int color) {
        backColor = color;
        setInt("backColor", backColor);
    }

    public static float getSpeechRate() {
        if (speechRate == 0) {
            speechRate = getFloat("SpeechRate", 1.0f);
        }
        return speechRate;
    }

    public static void setSpeechRate(float rate) {
        // The rate is clamped to 0.5..2.0: 3.0 is stored as 2.0 and 0.1 as 0.5. This also means 0,
        // the not-loaded marker, is never saved from here.
        speechRate = Math.min(Math.max(rate, 0.5f), 2.0f);
        setFloat("SpeechRate", speechRate);
    }

    public static void incrementFirstLangCount() {
        // The stored total is loaded before incrementing, so the count continues from disk instead
        // of restarting from 0.
        if (firstLangCount < 0) firstLangCount = getInt("firstLangCount", 0);
        firstLangCount++;
        setInt("firstLangCount", firstLangCount);
    }

    public static int getFirstLangCount() {
        if (firstLangCount < 0) firstLangCount = getInt("firstLangCount", 0);
        return firstLangCount;
    }

    public static void incrementSecondLangCount() {
        // This key starts with a capital S, unlike firstLangCount. Keep each spelling as it is so
        // saved counts stay readable.
        if (secondLangCount < 0) secondLangCount = getInt("SecondLangCount", 0);
        secondLangCount++;
        setInt("SecondLangCount", secondLangCount);
    }

    public static int getSecondLangCount() {
        if (secondLangCount < 0) secondLangCount = getInt("SecondLangCount", 0);
        return secondLangCount;
    }
    // endregion

    // region <<< Fields >>>
    private static final int defaultThemeColor = Color.argb(255, 0, 130, 153);
    /**
     * Sentinels below: 0 for colors, size and rate; -1 for flags, statuses, level and counters;
     * false for trainingDbInstalled. Each means "not read from prefs yet".
     */
    private static int themeColor = 0;

    private static float fontSize = 0;
    private static final int defaultFontColor = Color.argb(255, 10, 10, 10);
    private static int fontColor = 0;
    private static final int defaultBackColor = Color.argb(255, 250, 250, 250);
    private static int backColor = 0;

    private static int randomPhraseStatus = -1;
    private static int randomWordStatus = -1;
    private static int appIsPremium = -1;
    private static int sortFavs = -1;

    private static float speechRate = 0;

    private static int firstLangCount = -1;
    private static int secondLangCount = -1;
    private static int hasLangButton = -1;

    private static int pendingCount = -1;
    private static long lastEventTime = -1;
    private static long lastPromptTime = -1;

    private static int canStartDictionary = -1;
    private static int userLevel = -1;
    private static int canPlaySound = -1;
    private static int canVibrate = -1;
    private static boolean trainingDbInstalled = false;
    // endregion

    // region <<< Get Set >>>
    public static int getInt(String key, int defaultValue) {
        // Every typed helper follows this pattern: without init, reads return the default and
        // writes do nothing.
        if (prefs == null) return defaultValue;
        return prefs.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        if (prefs == null) return;
        // apply updates the in-memory store at once and writes to disk in the background. Setters
        // return without waiting for the disk write.
        prefs.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (prefs == null) return defaultValue;
        return prefs.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        if (prefs == null) return;
        prefs.edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String key, float defaultValue) {
        if (prefs == null) return defaultValue;
        return prefs.getFloat(key, defaultValue);
    }
    public static void setFloat(String key, float value) {
        if (prefs == null) return;
        prefs.edit().putFloat(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        if (prefs == null) return defaultValue;
        return prefs.getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        if (prefs == null) return;
        prefs.edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        if (prefs == null) return defaultValue;
        return prefs.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        if (prefs == null) return;
        prefs.edit().putString(key, value).apply();
    }
    // endregion
}
