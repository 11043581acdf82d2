/*
 * Keeps only the text after the first '#': "k1#a#b" gives "a#b", and a line without '#' gives an
 * empty string.
 */
package app.database;

/**
 * A sample line {@code key#sentence}, split at the first "#".
 */
public class KeyPair
{
    private final String second;

    public KeyPair(String line)
    {
        int index = line.indexOf('#');
        this.second = index < 0 ? "" : line.substring(index + 1);
    }

    public String getSecond() { return second; }
}
