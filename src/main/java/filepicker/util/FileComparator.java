/*
 * Orders directories before files, then by name ignoring case. For example, folder "z" sorts
 * before file "a.txt", and "apple" sorts before "Banana".
 */
package filepicker.util;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File f1, File f2) {

        if (f1 == f2) {
            return 0;
        }

        if (f1.isDirectory() && f2.isFile()) {
            return -1;
        }

        if (f1.isFile() && f2.isDirectory()) {
            return 1;
        }

        // Also reached when neither isDirectory nor isFile holds for one side, for example a path
        // missing from disk.
        return f1.getName().compareToIgnoreCase(f2.getName());
    }
}
