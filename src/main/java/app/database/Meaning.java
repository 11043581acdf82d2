/*
 * An immutable pair of a translation text and its weight.
 */
package app.database;

/**
 * One translation of a headword with its weight (0..1; 0 when the source gives none).
 */
public class Meaning
{
    private final String text;
    private final float weight;

    public Meaning(String text, float weight)
    {
        this.text = text;
        this.weight = weight;
    }

    public String getText() { return text; }
    public float getWeight() { return weight; }

    /** The weight as a percentage, 0..100. */
    public int getPercent()
    {
        // Rounded, not truncated: 0.375 gives 38 and 0.994 gives 99.
        return Math.round(weight * 100f);
    }
}
