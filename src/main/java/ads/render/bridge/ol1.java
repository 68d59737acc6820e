package ads.render.bridge;

/**
 * The app's static helpers: native-library setup, storage, gallery, ads and sizes.
 */
public class ol1 {

    /** The folder of that name under the app's files, made if missing (RawData holds the font pack). */
    public static java.io.File N(android.content.Context context, String name) {
        java.io.File dir = new java.io.File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * The unattached text view a text sticker is drawn from: the text in colour e, typeface y,
     * alignment p (0 left, 1 centre, 2 right, 3 justified) and fill shader w or x.
     */
    public static android.widget.TextView f(android.content.Context context, String text, com.xiaopo.flying.sticker.StickerProperties properties) {
        android.widget.TextView textView = new android.widget.TextView(context);
        textView.setText(text);
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 32);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        if (properties.e != null) textView.setTextColor(android.graphics.Color.parseColor(properties.e));
        if (properties.y != null) textView.setTypeface(properties.y);
        textView.setGravity(properties.p == 1 ? android.view.Gravity.CENTER_HORIZONTAL : properties.p == 2 ? android.view.Gravity.END : android.view.Gravity.START);
        if (properties.p == 3 && android.os.Build.VERSION.SDK_INT >= 26) {
            textView.setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
        textView.getPaint().setShader(properties.w != null ? properties.w : properties.x);
        return textView;
    }
}
