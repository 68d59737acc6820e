/*
 * Rounded integer coordinates for SVG output, compared by value, with a relative offset written as
 * "dx,dy".
 */
package app.svg;

import app.geometry.TimedPoint;

public class IntPoint {
    public final Integer x;
    public final Integer y;

    @Override
    public String toString() {
        return "" + x + "," + y;
    }

    public IntPoint(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public IntPoint(final TimedPoint point) {
        // Math.round on a float rounds half up: 2.5 gives 3 and -2.5 gives -2.
        x = Math.round(point.x);
        y = Math.round(point.y);
    }

    /**
     * Example: (10,5) against (7,8) gives "3,-3", the form a relative command takes.
     */
    public String diffString(final IntPoint otherPoint) {
        return new IntPoint(x - otherPoint.x, y - otherPoint.y).toString();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // The class must match exactly, so a subclass instance never equals an IntPoint.
        if (object == null || object.getClass() != IntPoint.class) {
            return false;
        }
        IntPoint otherObject = (IntPoint) object;
        return this.x.equals(otherObject.x) && this.y.equals(otherObject.y);
    }

    @Override
    public int hashCode() {
        return 31 * x.hashCode() + y.hashCode();
    }
}
