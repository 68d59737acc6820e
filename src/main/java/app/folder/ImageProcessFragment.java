/*
 * Crop step. onCreateView adds a CornerView over the image, loads the page and posts showPage
 * until the frame has a size. showPage fits the page inside a 24dp margin, records ratio, left and
 * top, and seeds the handles from findCorners. On Scan, CropTask maps the handles back to page
 * pixels, orders them, warps off the main thread and passes the saved Uri on. Handle points are in
 * frame coordinates, while original stays in page pixels.
 */
package app.folder;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jrg.app.document.scanner.docscan.R;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

import app.core.folder.FilterSession;
import app.core.scan.ScanSettings;
import app.download.ThemeSettings;
import app.download.UiHelper;
import app.download.UriCallback;

/**
 * The crop step of every scan. Shows the picked page (argument "selectedBitmap": a Bitmap when
 * "type" is true, else a Uri that is read and then deleted), finds the page's four corners with
 * OpenCV (whose natives ScanActivity has loaded), lets the user drag them, and on "Scan" warps the
 * page to a rectangle and hands its Uri to the host's UriCallback.onFilePicked.
 */
public class ImageProcessFragment extends Fragment {
    public View rootView;
    public FrameLayout sourceFrame;
    public ImageView sourceImageView;
    public CornerView cornerView;
    public Button scanButton;
    /**
     * The full-size page, which the crop corners are mapped back to. It is null when loading
     * failed, and then Scan does nothing.
     */
    public Bitmap original;
    public UriCallback callback;
    /**
     * Set only when the page came from the image viewer; CropTask then registers it with
     * FilterSession.
     */
    public Uri viewerPage;
    /**
     * Page pixels per shown pixel, and where the shown page starts in the frame.
     */
    public float ratio = 1, left, top;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked at attach, so a wrong host fails at once rather than when a crop finishes.
        if (!(activity instanceof UriCallback)) {
            throw new ClassCastException("Activity must implement UriCallback");
        }
        this.callback = (UriCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_process, null);
        sourceFrame = rootView.findViewById(R.id.sourceFrame);
        sourceImageView = rootView.findViewById(R.id.sourceImageView);
        scanButton = rootView.findViewById(R.id.scanButton);
        // Added after the image view with FrameLayout's default match-parent size, so it covers
        // the frame and receives touches on top.
        cornerView = new CornerView(getActivity());
        sourceFrame.addView(cornerView);
        original = loadPage();
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that comes before showPage has run or after a failed load.
                if (original != null && cornerView.points != null) {
                    new CropTask().execute();
                }
            }
        });
        // Posted so that showPage runs after the first layout pass, when the frame has its width
        // and height.
        sourceFrame.post(new Runnable() {
            @Override
            public void run() {
                showPage();
            }
        });
        return rootView;
    }

    /**
     * A Uri from the image viewer is its own page file: once cropped, it is left to the filter
     * screen, which deletes it when the edit is done. Any other Uri is a hand-off copy, deleted at
     * once.
     */
    public Bitmap loadPage() {
        try {
            if (getArguments().getBoolean("type")) {
                return getArguments().getParcelable("selectedBitmap");
            }
            Uri uri = getArguments().getParcelable("selectedBitmap");
            Bitmap bitmap = ThemeSettings.loadBitmap(getActivity(), uri);
            if (ScanSettings.fromViewer) {
                // Cleared on read, so the next scan does not inherit the viewer's flag.
                ScanSettings.fromViewer = false;
                viewerPage = uri;
            } else {
                // Deleted only after decoding, when the bitmap already holds the pixels; the
                // hand-off file is gone from here on.
                getActivity().getContentResolver().delete(uri, null, null);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showPage() {
        if (original == null || sourceFrame.getWidth() == 0) {
            return;
        }
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        // The fit keeps the aspect ratio. A 1080×1600 frame with a 72 px margin at density 3
        // leaves 936×1456. A 3000×4000 page then takes min(0.312, 0.364) = 0.312 and is shown at
        // 936×1248.
        float scale = Math.min((sourceFrame.getWidth() - 2f * margin) / original.getWidth(),
                (sourceFrame.getHeight() - 2f * margin) / original.getHeight());
        int w = Math.max(1, Math.round(original.getWidth() * scale));
        int h = Math.max(1, Math.round(original.getHeight() * scale));
        Bitmap shown = Bitmap.createScaledBitmap(original, w, h, true);
        // With that example, ratio is 3000/936 ≈ 3.205, left is (1080-936)/2 = 72 and top is
        // (1600-1248)/2 = 176.
        ratio = original.getWidth() / (float) w;
        left = (sourceFrame.getWidth() - w) / 2f;
        top = (sourceFrame.getHeight() - h) / 2f;
        sourceImageView.setImageBitmap(shown);
        // The image view gets the scaled size and is centred, matching left and top, so the
        // handles line up with the image's pixels.
        sourceImageView.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        // Detection runs on the smaller shown copy. Its points are in shown pixels and are moved
        // into frame coordinates by the offset.
        PointF[] points = findCorners(shown);
        for (PointF p : points) {
            p.offset(left, top);
        }
        cornerView.bounds = new float[]{left, top, left + w, top + h};
        cornerView.points = points;
        cornerView.invalidate();
    }

    /**
     * The page's corners, top-left, top-right, bottom-right, bottom-left: the largest convex
     * four-cornered outline of the edges that covers at least a tenth of the image, else the
     * image's own corners.
     */
    public static PointF[] findCorners(Bitmap bitmap) {
        Mat rgba = new Mat(), gray = new Mat(), edges = new Mat();
        Utils.bitmapToMat(bitmap, rgba, false);
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.GaussianBlur(gray, gray, new Size(5, 5), 0);
        // Blurring first cuts noise; Canny uses thresholds 50 and 150, and dilation closes small
        // gaps so the page outline forms one contour.
        Imgproc.Canny(gray, edges, 50, 150);
        Imgproc.dilate(edges, edges, new Mat());
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        // Starting at a tenth of the image area means only a larger contour can win; a 936×1248
        // image needs more than 116812.8.
        double bestArea = bitmap.getWidth() * bitmap.getHeight() / 10.0;
        Point[] best = null;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray()), approx = new MatOfPoint2f();
            // A tolerance of 2% of the perimeter merges near-straight edges, so a page outline
            // reduces to four points.
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            Point[] corners = approx.toArray();
            double area = Imgproc.contourArea(approx);
            if (corners.length == 4 && area > bestArea && Imgproc.isContourConvex(new MatOfPoint(corners))) {
                bestArea = area;
                best = corners;
            }
        }
        rgba.release();
        gray.release();
        edges.release();
        // The fallback uses the last pixel index, so its corners lie on the image.
        float w = bitmap.getWidth() - 1, h = bitmap.getHeight() - 1;
        PointF[] points = new PointF[4];
        for (int i = 0; i < 4; i++) {
            points[i] = best != null ? new PointF((float) best[i].x, (float) best[i].y)
                    : new PointF(i == 1 || i == 2 ? w : 0, i >= 2 ? h : 0);
        }
        // approxPolyDP gives points in contour order, not in a fixed corner order, so order sorts
        // them.
        return order(points);
    }

    /**
     * Top-left has the smallest x + y, bottom-right the largest; top-right the largest x - y,
     * bottom-left the smallest.
     */
    public static PointF[] order(PointF[] p) {
        // Example with (10,10), (90,12), (88,95) and (8,92): the sums 20, 102, 183 and 100 give
        // top-left (10,10) and bottom-right (88,95). The differences 0, 78, -7 and -84 give
        // top-right (90,12) and bottom-left (8,92).
        PointF[] o = new PointF[4];
        for (PointF q : p) {
            if (o[0] == null || q.x + q.y < o[0].x + o[0].y) o[0] = q;
            if (o[2] == null || q.x + q.y > o[2].x + o[2].y) o[2] = q;
            if (o[1] == null || q.x - q.y > o[1].x - o[1].y) o[1] = q;
            if (o[3] == null || q.x - q.y < o[3].x - o[3].y) o[3] = q;
        }
        return o;
    }

    /**
     * Warps the quadrilateral (top-left, top-right, bottom-right, bottom-left) to a rectangle as
     * wide as its longer top or bottom side and as high as its longer left or right side.
     */
    public static Bitmap warp(Bitmap src, PointF[] p) {
        int w = (int) Math.max(Math.hypot(p[1].x - p[0].x, p[1].y - p[0].y), Math.hypot(p[2].x - p[3].x, p[2].y - p[3].y));
        int h = (int) Math.max(Math.hypot(p[3].x - p[0].x, p[3].y - p[0].y), Math.hypot(p[2].x - p[1].x, p[2].y - p[1].y));
        Mat in = new Mat(), out = new Mat();
        Utils.bitmapToMat(src, in, false);
        MatOfPoint2f from = new MatOfPoint2f(new Point(p[0].x, p[0].y), new Point(p[1].x, p[1].y),
                new Point(p[2].x, p[2].y), new Point(p[3].x, p[3].y));
        MatOfPoint2f to = new MatOfPoint2f(new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h));
        // Maps the source corners onto the rectangle's corners in the same order, so the points
        // must already be ordered.
        Mat transform = Imgproc.getPerspectiveTransform(from, to);
        Imgproc.warpPerspective(in, out, transform, new Size(w, h));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(out, result);
        in.release();
        out.release();
        transform.release();
        return result;
    }

    public class CropTask extends AsyncTask<Void, Void, Uri> {
        public PointF[] corners = new PointF[4];
        public Context context = getActivity();

        @Override
        public void onPreExecute() {
            UiHelper.showProgress(context);
            for (int i = 0; i < 4; i++) {
                PointF p = cornerView.points[i];
                // Converts from frame to page pixels by removing the offset and then scaling. With
                // the example values, a handle at (500, 800) maps to (428*3.205, 624*3.205) ≈
                // (1372, 2000).
                corners[i] = new PointF((p.x - left) * ratio, (p.y - top) * ratio);
            }
            // Sorted again because dragging can move handles past each other, so that points[0] is
            // no longer the top-left.
            corners = order(corners);
        }

        @Override
        public Uri doInBackground(Void... voids) {
            try {
                // A failed JPEG write returns a null Uri, which onPostExecute treats the same as
                // an exception.
                return ThemeSettings.saveBitmapToUri(context, warp(original, corners));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Uri uri) {
            UiHelper.dismissProgress();
            // On failure only the progress indicator closes, and the user stays on the crop step.
            if (uri != null) {
                // The viewer's page is registered only after a successful crop, so it is handed
                // over only for a finished edit.
                if (viewerPage != null) {
                    FilterSession.pendingUri = viewerPage;
                    FilterSession.hasPendingUri = true;
                }
                callback.onFilePicked(uri);
            }
        }
    }

    /**
     * The four corner handles over the shown page, joined by lines; a drag moves the nearest
     * handle, kept inside the page.
     */
    public static class CornerView extends View {
        public PointF[] points;
        public float[] bounds;
        public int dragging = -1;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public CornerView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (points == null) return;
            float density = getResources().getDisplayMetrics().density;
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            paint.setStrokeWidth(2 * density);
            for (int i = 0; i < 4; i++) {
                PointF a = points[i], b = points[(i + 1) % 4];
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
            for (PointF p : points) {
                canvas.drawCircle(p.x, p.y, 12 * density, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (points == null) return false;
            // The touch is clamped to bounds before use, so a handle never leaves the shown page.
            float x = Math.max(bounds[0], Math.min(bounds[2], event.getX()));
            float y = Math.max(bounds[1], Math.min(bounds[3], event.getY()));
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A down anywhere picks the nearest handle by straight-line distance, and a
                    // tie keeps the lower index.
                    dragging = 0;
                    for (int i = 1; i < 4; i++) {
                        if (Math.hypot(points[i].x - x, points[i].y - y) < Math.hypot(points[dragging].x - x, points[dragging].y - y)) {
                            dragging = i;
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (dragging >= 0) {
                        points[dragging].set(x, y);
                        invalidate();
                    }
                    return true;
                default:
                    // Up, cancel and other actions end the drag; returning true keeps the
                    // gesture's later events coming.
                    dragging = -1;
                    return true;
            }
        }
    }
}
