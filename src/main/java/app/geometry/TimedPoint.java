package app.geometry;

public class TimedPoint {
    public float x;
    public float y;
    public long time;
}
