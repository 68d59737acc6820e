/*
 * Orders files newest first by last-modified time; the adapter passed to the constructor is not
 * stored or used.
 */
package app.folder;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {

        long delta = ((File) o1).lastModified() - ((File) o2).lastModified();
        return delta > 0 ? (-1) : delta == 0 ? 0 : 1;
    }

    public FileTimeComparator(FoldersDialog.FolderAdapter adapter) {
    }
}
