package app.database;

/**
 * A sample line {@code key#sentence}, split at the first "#".
 */
public class KeyPair
{
    private final String first;
    private final String second;

    public KeyPair(String line)
    {
        int index = line.indexOf('#');
        this.first = index < 0 ? line : line.substring(0, index);
        this.second = index < 0 ? "" : line.substring(index + 1);
    }

    public String getFirst() { return first; }
    public String getSecond() { return second; }
    public String getText() { return second; }
}
