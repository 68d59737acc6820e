/*
 * Point with a timestamp, reused through set, giving distance and speed between two points.
 */
package app.geometry;

public class TimedPoint {
    public float x;
    public float y;
    public long time;

    public TimedPoint set(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
        return this;
    }

    public float distanceTo(TimedPoint other) {
        return (float) Math.hypot(other.x - x, other.y - y);
    }

    /** Pixels per millisecond from start to this point. */
    public float velocityFrom(TimedPoint start) {
        // A zero or negative time gap divides by 1, so 30 px over 0 ms reports 30 rather than
        // infinity.
        long diff = time - start.time;
        return distanceTo(start) / (diff > 0 ? diff : 1);
    }
}
