/*
 * Path test used by ScanTask; a file is kept only when accept returns true.
 */
package c.i.c.media;

public interface PathFilter {
    boolean accept(String path);
}
