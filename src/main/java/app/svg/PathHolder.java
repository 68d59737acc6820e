/*
 * Pairs a StringBuilder with an SvgPath that starts out null.
 */
package app.svg;

public class PathHolder {
    public final StringBuilder builder = new StringBuilder();
    public SvgPath path = null;
}
