/*
 * Runnable that applies one progress string from a BinaryDownloadTask to its bar and its percent
 * label; a non-numeric value is logged and changes neither.
 */
package app.download;

public class ProgressUpdater implements Runnable {
    public final String[] values;
    public final BinaryDownloadTask owner;

    public ProgressUpdater(BinaryDownloadTask owner, String[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            owner.progressBarRef.get().setProgress(Integer.parseInt(values[0]));
            owner.textRef.get().setText(Integer.parseInt(values[0]) + "%");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
