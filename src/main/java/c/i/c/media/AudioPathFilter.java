/*
 * Accepts a path only when it is non-empty, ends in .mp3 in any letter case, exists, and is a
 * regular file rather than a directory.
 */
package c.i.c.media;

import java.io.File;

import app.common.StringUtils;
import app.file.FileUtils;

public class AudioPathFilter implements PathFilter {
    @Override
    public boolean accept(String path) {
        if (!StringUtils.isEmpty(path) && path.toLowerCase().endsWith(".mp3")
                && FileUtils.isFileExists(path) && new File(path).isFile()) {
            return true;
        }
        return false;
    }
}
