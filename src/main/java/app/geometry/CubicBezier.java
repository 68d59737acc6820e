/*
 * Cubic Bézier segment over four TimedPoints, reused through set, with per-axis evaluation and an
 * approximate length.
 */
package app.geometry;

public class CubicBezier {
    public TimedPoint start;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint end;

    /**
     * Bernstein form of one coordinate at parameter f: f=0 gives a and f=1 gives d; at f=0.5 the
     * weights are 1/8, 3/8, 3/8 and 1/8.
     */
    public double interpolate(float f, float a, float b, float c, float d) {
        return
                a * (1.0 - f) * (1.0 - f) * (1.0 - f)
                        + 3.0 * b * (1.0 - f) * (1.0 - f) * f
                        + 3.0 * c * (1.0 - f) * f * f
                        + d * f * f * f;
    }

    public CubicBezier set(TimedPoint start, TimedPoint control1, TimedPoint control2, TimedPoint end) {
        this.start = start;
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
        return this;
    }

    /** Length of the curve, measured along ten straight steps. */
    public float length() {
        float length = 0;
        double px = start.x, py = start.y;
        // Sums chords from t=0.1 to t=1.0. A straight segment from (0,0) to (30,40) with evenly
        // spaced controls gives exactly 50, while a curved one comes out slightly short.
        for (int i = 1; i <= 10; i++) {
            float t = i / 10f;
            double x = interpolate(t, start.x, control1.x, control2.x, end.x);
            double y = interpolate(t, start.y, control1.y, control2.y, end.y);
            length += Math.hypot(x - px, y - py);
            px = x;
            py = y;
        }
        return length;
    }
}
