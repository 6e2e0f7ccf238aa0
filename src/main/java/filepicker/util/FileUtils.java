/*
 * Listing and size helpers for files. listFiles2 lists a directory through a FileFilter, drops
 * names that start with a dot and sorts the rest with FileComparator. listFilesBySize then removes
 * regular files outside a size bound, measuring each with getFileLength. formatFileSize turns a
 * byte count into short text.
 */
package filepicker.util;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FileUtils {

    /**
     * Returns -1 for a null, missing or directory argument, which callers can tell apart from an
     * empty file's 0.
     */
    public static long getFileLength(File file) {
        if (!isValidFile(file)) {
            return -1;
        }

        return file.length();
    }

    /**
     * @param largerAndEqual 文件大小是否大于等于参数size的文件
     */
    public static List<File> listFilesBySize(String path, FileFilter fileFilter, boolean largerAndEqual, long size) {
        List<File> files = listFiles2(path, fileFilter);
        Iterator<File> iterator = files.iterator();
        while (iterator.hasNext()) {
            File file = iterator.next();
            // Directories are kept whatever the bound; only regular files are measured.
            if (file.isFile()) {
                long length = getFileLength(file);
                // When largerAndEqual is true, files with length >= size are kept; otherwise files
                // with length <= size are kept. For example, with size 1024 a 500-byte file is
                // removed in the first mode and kept in the second.
                if (largerAndEqual) {
                    if (length < size) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while walking the list.
                        iterator.remove();
                    }
                } else {
                    if (length > size) {
                        iterator.remove();
                    }
                }
            }
        }

        return files;
    }

    public static List<File> listFiles2(String root, FileFilter filter) {

        File[] files = new File(root).listFiles(filter);
        List<File> fileResult = new ArrayList<>();

        // listFiles returns null when root is not a readable directory, which becomes an empty
        // list here.
        if (files == null) {
            return new ArrayList<>();
        }

        for (int i = 0; i < files.length; i++) {
            // Dot-prefixed names are dropped unconditionally, after the filter has already run.
            if (!files[i].getName().startsWith(".")) {//过滤隐藏文件
                fileResult.add(files[i]);
            }
        }

        Collections.sort(fileResult, new FileComparator());

        return fileResult;
    }


    public static String formatFileSize(long size) {
        // Zero and negative sizes return "0" with no unit, since their log10 would be undefined.
        if (size <= 0) {
            return "0";
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the largest whole power of 1024 not above size. For example, 5000 gives 1
        // and 5000/1024 ≈ 4.88, shown as "5 KB"; 1023 gives 0 and "1023 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public static boolean isValidFile(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            return false;
        }

        return true;
    }
}
