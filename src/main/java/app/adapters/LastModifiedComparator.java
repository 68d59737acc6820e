/*
 * Orders File objects newest first by their last-modified time; the constructor ignores its
 * adapter argument.
 */
package app.adapters;

import java.io.File;
import java.util.Comparator;

public class LastModifiedComparator implements Comparator {

    public LastModifiedComparator(FolderListAdapter adapter) {
    }

    @Override
    public int compare(Object p1, Object p2) {
        File file1 = (File) p1;
        File file2 = (File) p2;
        long diff = file1.lastModified() - file2.lastModified();
        // Returns only the sign of the difference instead of casting it to int. For example, times
        // 2000 and 1000 give diff 1000, so -1 puts the newer file first.
        return diff > 0 ? -1 : (diff == 0 ? 0 : 1);
    }
}
