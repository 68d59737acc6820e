package app.geometry;

public class ControlPoints {
    public TimedPoint first;
    public TimedPoint second;
}
