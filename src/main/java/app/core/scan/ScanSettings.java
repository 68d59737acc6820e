/*
 * A single static flag, which ImageProcessFragment.loadPage clears when it finds it set.
 */
package app.core.scan;

/**
 * Scan-flow flags. fromViewer: the page handed to the scan flow is the image viewer's own file
 * (re-edit), so the crop step leaves it for the filter screen to delete when the edit is done.
 */
public class ScanSettings {
    public static boolean fromViewer = false;
}
