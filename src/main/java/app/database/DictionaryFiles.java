/*
 * Builds asset paths from language codes and file names by string concatenation. The class holds
 * no state and can't be instantiated.
 */
package app.database;

/**
 * Asset paths of the dictionary files. Each language direction has its own folder, e.g.
 * Database/kofr/h/0.mer (header lines) and Database/kofr/c/0.mer (content lines); samples are in
 * Database/sam&lt;lang&gt;/0.mer.
 */
public final class DictionaryFiles
{
    private DictionaryFiles() { }

    public static String headersPath(String fromCode, String toCode, String file)
    {
        return "Database/" + fromCode + toCode + "/h/" + file;
    }

    public static String contentsPath(String fromCode, String toCode, String file)
    {
        return "Database/" + fromCode + toCode + "/c/" + file;
    }

    /** The small data set keeps every word of a language in one shard. */
    public static String fileNameForWord(String word, String langCode)
    {
        // Both arguments are ignored, so every word and language maps to "0.mer".
        return "0.mer";
    }

    public static String samplePath(String langCode, String key)
    {
        // The file name comes from fileNameForWord, so samplePath("fr", anyKey) gives
        // "Database/samfr/0.mer".
        return "Database/sam" + langCode + "/" + fileNameForWord(key, langCode);
    }
}
