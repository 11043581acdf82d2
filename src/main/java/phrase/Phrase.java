/*
 * Parses a line into a title, taken from the text before the first bar, and a subtitle, taken from
 * the second field with each & turned into ", ".
 */
package phrase;

/**
 * One line of a phrase file, {@code phrase|meaning1&meaning2}.
 */
public class Phrase
{
    private final String title;
    private final String subtitle;

    public Phrase(String line)
    {
        String[] fields = line.split("\\|", -1);
        this.title = fields[0];
        // "give up|quit&stop" gives the title "give up" and the subtitle "quit, stop". A line with
        // no bar gets an empty subtitle, and any fields after a second bar are ignored.
        this.subtitle = fields.length > 1 ? fields[1].replace("&", ", ") : "";
    }

    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
}
