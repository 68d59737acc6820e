/*
 * Pair of TimedPoints filled in place by set, which returns this so calls can chain.
 */
package app.geometry;

public class ControlPoints {
    public TimedPoint first;
    public TimedPoint second;

    public ControlPoints set(TimedPoint first, TimedPoint second) {
        this.first = first;
        this.second = second;
        return this;
    }
}
