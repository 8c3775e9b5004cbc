/*
 * Builds a Comparator that orders files by last-modified time: oldest first when constructed with
 * ascending true, newest first otherwise.
 */
package app.media.util;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator {
    private boolean ascending = true;

    public FileDateComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public Comparator<File> createComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // lastModified returns 0 for a missing or unreadable file, so such files sort as
                // oldest.
                Long lm1 = Long.valueOf(f1.lastModified());
                Long lm2 = Long.valueOf(f2.lastModified());
                if (ascending) {
                    return lm1.compareTo(lm2);
                }
                return lm2.compareTo(lm1);
            }
        };
    }
}
