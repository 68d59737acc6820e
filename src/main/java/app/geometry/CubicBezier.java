package app.geometry;

public class CubicBezier {
    public TimedPoint start;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint end;

    public double interpolate(float f, float a, float b, float c, float d) {
        return
                a * (1.0 - f) * (1.0 - f) * (1.0 - f)
                        + 3.0 * b * (1.0 - f) * (1.0 - f) * f
                        + 3.0 * c * (1.0 - f) * f * f
                        + d * f * f * f;
    }
}
