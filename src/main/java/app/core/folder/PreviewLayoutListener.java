/*
 * Global-layout listener that waits until rl_image has a width. It then copies that width and
 * height into the fragment's previewWidth and previewHeight and unregisters itself, so the copy
 * happens once.
 */
package app.core.folder;

import android.view.ViewTreeObserver;

import com.obmeren.fragment.FilterFragment;

/**
 * Once the filter screen's image area is laid out, keeps its size for the result dialog.
 */
public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FilterFragment fragment;

    public PreviewLayoutListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // A zero width means the view is not sized yet, so the listener stays registered for the
        // next layout pass.
        if (fragment.rl_image == null || fragment.rl_image.getWidth() == 0) {
            return;
        }
        fragment.previewWidth = fragment.rl_image.getWidth();
        fragment.previewHeight = fragment.rl_image.getHeight();
        fragment.rl_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
