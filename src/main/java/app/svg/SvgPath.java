/*
 * One SVG path element: an absolute move to the start point, then relative curve commands gathered
 * in commands.
 */
package app.svg;

public class SvgPath {
    public static final Character RELATIVE_CURVE = 'c';
    public static final Character MOVE_TO = 'M';

    public final Integer strokeWidth;
    public final IntPoint start;
    public IntPoint current;
    public final StringBuilder commands;

    public SvgPath(final IntPoint start, final Integer strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.start = start;
        this.current = start;
        commands = new StringBuilder();
        // commands begins with the relative-curve letter, so coordinates appended later are read
        // as its arguments.
        commands.append(RELATIVE_CURVE);
    }

    @Override
    public String toString() {
        // Example: start (10,20), width 3 and no appended commands give <path stroke-width="3"
        // d="M10,20c"/>.
        return "<path " +
                "stroke-width=\"" + strokeWidth + "\" " +
                "d=\"" + MOVE_TO + start + commands + "\"/>";
    }

}
