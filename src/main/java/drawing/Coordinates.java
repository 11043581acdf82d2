/*
 * Immutable pair of endpoints whose final fields SeparatorView reads directly when it draws its
 * line.
 */
package drawing;

/** Start and end point of a line, in pixels. */
public class Coordinates {

    final float x1, y1, x2, y2;

    public Coordinates(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
