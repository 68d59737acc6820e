package ads.render.bridge;

/**
 * The app's static helpers: native-library setup, storage, gallery, ads and sizes.
 */
public class ol1 {

    /** The camera the preview runs; the shutter takes its next frame from it. */
    public static android.hardware.Camera d_5;

    /** Turns tapping on every tab of the strip on or off. */
    public static void z(com.google.android.material.tabs.TabLayout tabLayout, Boolean enabled) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).view.setClickable(enabled);
        }
    }

    /** Writes the bitmap to path (quality 100), creating the folders; true when it was written. */
    public static boolean r0(android.graphics.Bitmap bitmap, String path, android.graphics.Bitmap.CompressFormat format) {
        java.io.File file = new java.io.File(path);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
