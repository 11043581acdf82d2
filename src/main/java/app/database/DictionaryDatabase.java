/*
 * Looks words, articles, phrases, lessons, irregular verbs and training pairs up in text files
 * shipped as app assets. Every lookup opens its file through openAsset, reads it line by line and
 * returns the first matching line (or every matching line) as a string or a model object.
 * Translation is done in two steps: findEntry picks a row from a headers file, and getTranslation
 * uses that Entry's id to find and parse its content row. Any missing file or exception becomes
 * null, an empty result or a fixed fallback instead of an exception. The only shared state is the
 * static Random, which several methods reseed or draw from.
 */
package app.database;

import android.content.Context;
import android.util.Log;

import app.util.StringUtils;
import com.bratenix.dictionarylibrary.training.TrainingItem;
import app.verbs.FlashcardData;
import language.Language;
import app.translator.ui.EntryParser;
import phrase.Phrase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public final class DictionaryDatabase
{
    /**
     * Shared by all random picks; getRandomPhrase and getRandomTraining reseed it from
     * System.nanoTime before each use, while getRandomSeid and getTrainingEntry draw from it as it
     * stands.
     */
    public static final Random random = new Random();

    /**
     * Collects every row of the headers file that starts with the normalized word. No separator is
     * appended to the prefix, so "hau" also matches a row starting "haus|". Returns null for a
     * null or empty word, a missing file or any read error, and an empty list when the file has no
     * match.
     */
    static ArrayList<Entry> getEntriesForWord(Context ctx, String word, Language langFrom, Language langTo)
    {
        if (word == null || word.isEmpty()) return null;

        // The normalized form picks the headers file and is also the prefix tested against each
        // row, so the two always agree.
        String normalized = Normalizer.normalize(word);
        String headersFilePath = DictionaryFiles.headersPath(langFrom.getCode(), langTo.getCode(),
                DictionaryFiles.fileNameForWord(normalized, langFrom.getCode()));
        ArrayList<Entry> entries = new ArrayList<>();
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, headersFilePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(normalized))
                {
                    entries.add(new Entry(strLine, langFrom, langTo));
                }
            }
            br.close();
            in.close();
            inStream.close();
            return entries;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Delegates to findEntry, so the same exact-spelling rules apply; true only when a row is
     * accepted there.
     */
    public static boolean hasEntry(Context ctx, String word, Language langFrom, Language langTo)
    {
        Entry e = findEntry(ctx, word, langFrom, langTo);
        return e != null;
    }

    /**
     * Looks the word up in the German article files and turns the second field of the first
     * matching row into an article with a trailing space. For example, the row "haus|n" gives "das
     * ". Returns null for an empty word, a missing file, no match, a read error or a code other
     * than f, m or n.
     */
    public static String getArticle(Context ctx, String word)
    {
        if (word == null || word.isEmpty()) return null;

        String lowerWord = word.toLowerCase(new Locale("de"));
        // The trailing "|" ends the key, so "haus" matches "haus|n" but not "hausaufgabe|f".
        String searchKey = lowerWord + "|";

        String article = null;
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            String filePath = "Database/deart/" +
                    DictionaryFiles.fileNameForWord(searchKey, "de");
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(searchKey))
                {
                    // The row starts with searchKey, which contains "|", so the split yields at
                    // least the word and the field after it.
                    String[] parts = StringUtils.split(strLine, '|');
                    article = parts[1];
                    break;
                }
            }
            br.close();
            in.close();
            inStream.close();
        }
        catch (Exception e)
        {
            return null;
        }

        // Reached when the file was read but no row began with the key.
        if (article == null) return null;
        switch (article)
        {
            case "f":
                return "die ";
            case "m":
                return "der ";
            case "n":
                return "das ";
        }

        return null;
    }

    /**
     * Runs the same search as getArticle but returns the whole matching row unparsed, so the
     * caller can read every field. Null has the same causes as in getArticle.
     */
    public static String getArticleLine(Context ctx, String word)
    {
        if (word == null || word.isEmpty()) return null;

        String lowerWord = word.toLowerCase(new Locale("de"));
        String searchKey = lowerWord + "|";

        String line = null;
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            String filePath = "Database/deart/" +
                    DictionaryFiles.fileNameForWord(searchKey, "de");
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(searchKey))
                {
                    line = strLine;
                    break;
                }
            }
            br.close();
            in.close();
            inStream.close();
            return line;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    // Opens an asset file, or returns null if it cannot be opened.
    private static InputStream openAsset(Context ctx, String path)
    {
        try
        {
            // AssetManager.open throws IOException when the path does not exist. That exception is
            // turned into null here, so callers check for null instead of catching.
            return ctx.getAssets().open(path);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Builds one FlashcardData from each non-empty line of the irregular verb file, splitting the
     * fields on '|'. The list keeps file order. Null when the file is missing or reading fails.
     */
    public static ArrayList<FlashcardData> getIrregularVerbs(Context ctx) {
        ArrayList<FlashcardData> data = new ArrayList<>();
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, "Database/irre.mer");
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.isEmpty()) continue;
                data.add(new FlashcardData(StringUtils.split(strLine, '|')));
            }
            br.close();
            in.close();
            inStream.close();
            return data;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns the first line of the lessons file whose leading field equals the lesson number, or
     * null if there is none.
     */
    public static String getLessonLine(Context ctx, int lessonNo)
    {
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, "Database/less.mer");
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            // The "|" keeps lesson 1 from matching a line that starts "12|".
            String startsWith = lessonNo + "|";
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(startsWith))
                {
                    br.close();
                    in.close();
                    inStream.close();
                    return strLine;
                }
            }
            br.close();
            in.close();
            inStream.close();
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Counts the lines of the lessons file that are longer than 7 characters, so blank and very
     * short lines are not counted. Returns 200 when the file cannot be opened or a read fails.
     */
    public static int countLessons(Context ctx)
    {
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, "Database/less.mer");
            if (inStream == null) return 200;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            int count = 0;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.length() > 7) count++;
            }
            br.close();
            in.close();
            inStream.close();
            return count;
        }
        catch (Exception e)
        {
            return 200;
        }
    }

    /**
     * Lowercases the sentence with the language's locale and splits it on single spaces. Each word
     * has IGNORED_CHARS removed and is then replaced by its phonetic form, and the results are
     * joined again with one space. A word with no entry keeps its own text. A word that ends up
     * empty, or whose file is missing, becomes "", which can leave adjacent spaces in the output.
     */
    public static String translateSentence(Context ctx, String sentence, Language lang)
    {
        sentence = sentence.toLowerCase(lang.getLocale());
        String[] words = StringUtils.split(sentence, ' ');
        for (int i = 0; i < words.length; i++)
        {
            words[i] = StringUtils.removeChars(words[i], StringUtils.IGNORED_CHARS);
            words[i] = lookupPhonetic(ctx, words[i], lang.getCode());
        }
        // A single word is returned directly; the loop below would give the same string.
        if (words.length == 1) return words[0];
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < words.length; i++)
        {
            stringBuilder.append(words[i]);
            if (i < (words.length - 1)) stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the second field of the first row in the phonetic file for langCode that starts with
     * query + "|". Returns "" for an empty query, a missing file or a read error, but returns the
     * query unchanged when the file opens and has no matching row. For example, the row "ab|xy"
     * turns "ab" into "xy".
     */
    private static String lookupPhonetic(Context ctx, String query, String langCode)
    {
        if (query == null || query.isEmpty()) return "";
        String searchKey = query + "|";
        // Falls back to the query itself when no entry is found
        String translation = query;
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            String filePath = "Database/pho" + langCode + "/" +
                    DictionaryFiles.fileNameForWord(query, langCode);
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return "";
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(searchKey))
                {
                    String[] parts = StringUtils.split(strLine, '|');
                    translation = parts[1];
                    break;
                }
            }
            br.close();
            in.close();
            inStream.close();
            return translation;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Finds the first row of the source language's phrase file that starts with query + "|". It
     * wraps the row in a LookupResult with one WordInfo: part of speech 10, and meanings taken
     * from the second field split on '&', each weighted 0. For example, "a|b&c" gives meanings "b"
     * and "c". Null when no row matches, the file is missing or reading fails.
     */
    public static LookupResult getPhrase(Context ctx, String query, Language langFrom, Language langTo)
    {
        String searchKey = query + "|";
        LookupResult results = null;
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            String filePath = "Database/ph" + langFrom.getCode() + ".mer";
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (!strLine.startsWith(searchKey)) continue;
                String[] parts = StringUtils.split(strLine, '|');
                results = new LookupResult();
                results.setEntry(Entry.fromWord(parts[0], langFrom, langTo));
                WordInfo wordInfo = new WordInfo();
                wordInfo.setPartOfSpeech(10);
                wordInfo.setMeanings(toWeightedWords(StringUtils.split(parts[1], '&')));
                results.setWordInfos(new WordInfo[]{wordInfo});
                // Only the first matching row is used.
                break;
            }
            br.close();
            in.close();
            inStream.close();
            return results;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Wraps every non-empty line of the language's phrase file in a Phrase, in file order. Null
     * when the file is missing or reading fails.
     */
    public static ArrayList<Phrase> getPhrases(Context ctx, String langCode)
    {
        ArrayList<Phrase> data = new ArrayList<>();
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            String filePath = "Database/ph" + langCode + ".mer";
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.isEmpty()) continue;
                data.add(new Phrase(strLine));
            }
            br.close();
            in.close();
            inStream.close();
            return data;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Reseeds the shared Random and picks langCodes[0] or langCodes[1] with equal odds, so the
     * array needs at least two codes and any later ones are never used. It then loads every
     * non-empty line of that language's phrase file. Null when the file is missing or reading
     * fails.
     */
    public static Phrase getRandomPhrase(Context ctx, String[] langCodes)
    {
        random.setSeed(System.nanoTime());
        String langCode = langCodes[random.nextInt(2)];
        ArrayList<String> data = new ArrayList<>();
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            String filePath = "Database/ph" + langCode + ".mer";
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.isEmpty()) continue;
                data.add(strLine);
            }
            br.close();
            in.close();
            inStream.close();
        }
        catch (Exception e)
        {
            return null;
        }
        // Chooses uniformly among the collected lines.
        return new Phrase(data.get(random.nextInt(data.size())));
    }

    /**
     * Skips a random count of 0 to 49 lines and returns the line after them. For example, if the
     * draw is 3, the count falls to 2, 1 and 0 over the first three lines, which are skipped, and
     * reaches -1 on the fourth, which is returned. Null when the file is shorter than the skip
     * count plus one, is missing, or cannot be read.
     */
    public static String getRandomSeid(Context ctx)
    {
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, "Database/seids.mer");
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            int lineCount = random.nextInt(50);
            while ((strLine = br.readLine()) != null)
            {
                lineCount--;
                if (lineCount >= 0) continue;
                br.close();
                in.close();
                inStream.close();
                return strLine;
            }
            br.close();
            in.close();
            inStream.close();
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Skips a random number of lines in the training file. From then on, each line is parsed into
     * its two language=word pairs, a coin flip picks the direction, and the word is looked up and
     * translated. The first line that yields a translation ends the loop. Null when none does, the
     * file is missing or reading fails.
     */
    public static LookupResult getRandomTraining(Context ctx)
    {
        random.setSeed(System.nanoTime());
        // Picks a count of lines to skip before the first candidate, from 0 to 1749 and below the
        // file's line count, so a short file still yields a word.
        int lineCount = random.nextInt(Math.max(1, Math.min(1750, loadTrainingItems(ctx, 0, 1749).size())));

        LookupResult results = null;
        Entry entry = null;
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            String filePath = "Database/trai.mer";
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                lineCount--;
                if (lineCount >= 0) continue;
                // A line reads like "key#en=word1|de=word2|3": the part after the first '#' holds
                // both language=word pairs and, third, the asking count.
                String[] parts = StringUtils.split(strLine, '#');
                String[] trIds = StringUtils.split(parts[1], '|');
                String[] t1 = StringUtils.split(trIds[0], '=');
                String[] t2 = StringUtils.split(trIds[1], '=');
                Language langFrom;
                Language langTo;
                String word;
                // Heads uses the first pair as the source and the second as the target; tails
                // swaps them.
                if (random.nextInt(2) == 0)
                {
                    langFrom = new Language(t1[0]);
                    langTo = new Language(t2[0]);
                    word = t1[1];
                }
                else
                {
                    langFrom = new Language(t2[0]);
                    langTo = new Language(t1[0]);
                    word = t2[1];
                }
                // findEntry may return null; getTranslation then returns null too, so the loop
                // moves on to the next line.
                entry = findEntry(ctx, word, langFrom, langTo);
                results = getTranslation(ctx, entry);
                if (results != null) break;
            }
            br.close();
            in.close();
            inStream.close();
            return results;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * A null item is handed to getRandomTraining. Otherwise a draw from the shared Random picks
     * which of the item's two words is asked, and that word is translated into the other language.
     * If there is no entry or translation for it, a random training word is returned instead.
     */
    public static LookupResult getTrainingEntry(Context ctx, TrainingItem trItem)
    {
        if (trItem == null) return getRandomTraining(ctx);

        Language langFrom;
        Language langTo;
        String word;
        if (random.nextInt(2) == 0)
        {
            langFrom = new Language(trItem.getLangCode1());
            langTo = new Language(trItem.getLangCode2());
            word = trItem.getWord1();
        }
        else
        {
            langFrom = new Language(trItem.getLangCode2());
            langTo = new Language(trItem.getLangCode1());
            word = trItem.getWord2();
        }
        Entry entry = findEntry(ctx, word, langFrom, langTo);
        LookupResult trItemResult = getTranslation(ctx, entry);
        if (trItemResult == null) return getRandomTraining(ctx);
        return trItemResult;
    }

    /**
     * Returns the first line of the sample file chosen by langCode and query that starts with
     * query + "#", wrapped in a KeyPair. Null when there is no match, the file is missing or
     * reading fails.
     */
    public static KeyPair getWordInfo(Context ctx, String langCode, String query)
    {
        String searchKey = query + "#";
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            String filePath = DictionaryFiles.samplePath(langCode, query);
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(searchKey))
                {
                    br.close();
                    in.close();
                    inStream.close();
                    return new KeyPair(strLine);
                }
            }
            br.close();
            in.close();
            inStream.close();
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Gathers the same rows in the same way as getEntriesForWord, but has no guard for a null or
     * empty word.
     */
    static ArrayList<Entry> getEntries(Context ctx, String word, Language langFrom, Language langTo)
    {
        String normalized = Normalizer.normalize(word);
        String headersFilePath = DictionaryFiles.headersPath(langFrom.getCode(), langTo.getCode(),
                DictionaryFiles.fileNameForWord(normalized, langFrom.getCode()));
        ArrayList<Entry> entries = new ArrayList<>();
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, headersFilePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(normalized))
                {
                    entries.add(new Entry(strLine, langFrom, langTo));
                }
            }
            br.close();
            in.close();
            inStream.close();
            return entries;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Chains findEntry and getTranslation; null when either step finds nothing.
     */
    public static LookupResult getTranslationFor(Context ctx, String word, Language langFrom, Language langTo)
    {
        Entry entry = findEntry(ctx, word, langFrom, langTo);
        return getTranslation(ctx, entry);
    }

    /**
     * Picks the headers file for the normalized word and scans the rows whose first field is
     * exactly that normalized form. A row is accepted when its second field, lowercased, equals
     * the lowercased input. When the lowercased input already equals its normalized form, a row
     * whose second field is "#" is also accepted. The first accepted row becomes the Entry. Null
     * for an empty word, no accepted row, a missing file or an error.
     */
    public static Entry findEntry(Context ctx, String word, Language langFrom, Language langTo)
    {
        if (word == null || word.isEmpty()) return null;

        String normalized = Normalizer.normalize(word);
        String headersFilePath = DictionaryFiles.headersPath(langFrom.getCode(), langTo.getCode(),
                DictionaryFiles.fileNameForWord(normalized, langFrom.getCode()));
        String lowerCaseWord = word.toLowerCase(langFrom.getLocale());
        // This is true when lowercasing alone gives the normalized form, so rows marked "#" (no
        // separate spelling) can stand for that word.
        boolean wordIsNonAccented = lowerCaseWord.equals(normalized);
        String searchKey = normalized + "|";
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, headersFilePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (!strLine.startsWith(searchKey)) continue;
                // For example, for rows "n|#|..." and "n|N2|..." under normalized "n": a word that
                // lowercases to "n" accepts the first row, while a word that lowercases to "n2" is
                // accepted only by the second row.
                if ((wordIsNonAccented && strLine.startsWith(searchKey + "#|")) ||
                        StringUtils.split(strLine, '|')[1].toLowerCase(langFrom.getLocale()).equals(lowerCaseWord))
                {
                    br.close();
                    in.close();
                    inStream.close();
                    return new Entry(strLine, langFrom, langTo);
                }
            }
            br.close();
            in.close();
            inStream.close();
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Opens the contents file named by the entry's languages and file name, and finds the first
     * line that starts with the entry id plus "#". It passes the rest of that line to EntryParser
     * and attaches the entry to the result. For example, with id 42 the line "42#rest" is parsed
     * as "rest". Null for a null entry, a missing file, no row, or a null parse result.
     */
    public static LookupResult getTranslation(Context ctx, Entry entry)
    {
        if (entry == null) return null;
        String filePath = DictionaryFiles.contentsPath(entry.getLanguage().getCode(),
                entry.getTargetLanguage().getCode(), entry.getFileName());
        String searchKey = entry.getId() + "#";
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(searchKey))
                {
                    LookupResult results = EntryParser.parse(strLine.substring(searchKey.length()));
                    if (results != null) results.setEntry(entry);
                    br.close();
                    in.close();
                    inStream.close();
                    return results;
                }
            }
            br.close();
            in.close();
            inStream.close();
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Parses the training file into items, keeping only non-empty lines whose position lies in the
     * inclusive range from startIndex to endIndex. For example, 0 and 1749 cover at most 1750
     * lines. A missing file gives an empty list, never null.
     */
    public static ArrayList<TrainingItem> loadTrainingItems(Context ctx, int startIndex, int endIndex)
    {
        String filePath = "Database/trai.mer";
        ArrayList<TrainingItem> rValue = new ArrayList<>();
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, filePath);
            if (inStream == null) return rValue;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            int currentLine = 0;
            while ((strLine = br.readLine()) != null)
            {
                if (!strLine.isEmpty())
                {
                    if (currentLine >= startIndex && currentLine <= endIndex)
                    {
                        String[] trainingEntry = StringUtils.split(strLine, '#');
                        String[] trIds = StringUtils.split(trainingEntry[1], '|');
                        String[] t1 = StringUtils.split(trIds[0], '=');
                        String[] t2 = StringUtils.split(trIds[1], '=');
                        TrainingItem item = new TrainingItem();
                        item.setLangCode1(t1[0]);
                        item.setWord1(t1[1]);
                        item.setLangCode2(t2[0]);
                        item.setWord2(t2[1]);
                        // The third '|' field must be a whole number; otherwise parseInt throws
                        // and the catch below ends the read.
                        item.setAskingCount(Integer.parseInt(trIds[2]));
                        rValue.add(item);
                    }
                }
                // The counter advances on empty lines too, so the range refers to physical line
                // positions, not item positions.
                currentLine++;
            }
            br.close();
            in.close();
            inStream.close();
        }
        catch (Exception e)
        {
            // Logs the failure; the items parsed before it are still returned.
            Log.e("TurEngLog-TrainingDBHel", "installTrainingDB: ", e);
        }
        return rValue;
    }

    /**
     * Returns the first training line whose key, the text before '#', equals the word, or null if
     * there is none.
     */
    public static String findTrainingLine(Context ctx, String word) {
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, "Database/trai.mer");
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            String startsWith = word + "#";
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.startsWith(startsWith))
                {
                    br.close();
                    in.close();
                    inStream.close();
                    return strLine;
                }
            }
            br.close();
            in.close();
            inStream.close();
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Returns at most one training line per requested word: the first line whose key matches. The
     * lines come back in file order, not in the order of the words, and words with no line are
     * simply left out. Null when the file is missing or reading fails.
     */
    public static ArrayList<String> findTrainingLines(Context ctx, String[] words)
    {
        ArrayList<String> data = new ArrayList<>();
        InputStream inStream = null;
        InputStreamReader in = null;
        BufferedReader br = null;
        try
        {
            inStream = openAsset(ctx, "Database/trai.mer");
            if (inStream == null) return null;
            in = new InputStreamReader(inStream);
            br = new BufferedReader(in);
            String strLine;
            // Holds the prefixes still being searched for; a prefix is removed once it has
            // matched, so a later line with the same key is not added again.
            ArrayList<String> rValue = new ArrayList<>();
            for (String word : words)
            {
                rValue.add(word + "#");
            }
            while ((strLine = br.readLine()) != null)
            {
                for (int i = 0; i < rValue.size(); i++)
                {
                    if (strLine.startsWith(rValue.get(i)))
                    {
                        data.add(strLine);
                        rValue.remove(i);
                        break;
                    }
                }
                // Stops reading once every prefix has matched; with an empty words array this
                // happens after the first line.
                if (rValue.size() == 0) break;
            }
            br.close();
            in.close();
            inStream.close();
            return data;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Copies each meaning's text, in the same order.
     */
    private static String[] toWordArray(Meaning[] weightedWords)
    {
        String[] rValue = new String[weightedWords.length];
        for (int i = 0; i < rValue.length; i++)
        {
            rValue[i] = weightedWords[i].getText();
        }
        return rValue;
    }

    /**
     * Wraps each word as a Meaning with weight 0.0, keeping order.
     */
    private static Meaning[] toWeightedWords(String[] words)
    {
        Meaning[] rValue = new Meaning[words.length];
        for (int i = 0; i < rValue.length; i++)
        {
            rValue[i] = new Meaning(words[i], 0.0F);
        }
        return rValue;
    }

    /**
     * Returns the meaning texts of the first group whose type equals senseType, or null when no
     * group has that type.
     */
    public static String[] getSenseWords(LookupResult results, int senseType)
    {
        WordInfo[] infoSet = results.getGroups();
        for (WordInfo info : infoSet)
        {
            if (info.getType() == senseType)
            {
                return toWordArray(info.getMeanings());
            }
        }
        return null;
    }
}
