package ads.render.bridge;

/**
 * The app's static helpers: native-library setup, storage, gallery, ads and sizes.
 */
public class ol1 {
}
