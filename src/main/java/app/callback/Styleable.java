package app.callback;

import com.jrg.app.document.scanner.docscan.R;

/** The custom views' attribute sets (declare-styleable in res/values), as obtainStyledAttributes takes them. */
public class Styleable {
    /** Indices: 0 track colour, 1 track height, 2 text colour, 3 text padding, 4 text size, 5 progress colour, 6 progress height. */
    public static final int[] CustomHorizontalProgresStyle = R.styleable.CustomHorizontalProgresStyle;
}
