/*
 * ScanTask builds one for each accepted file, with title set to the file name without its
 * extension and path set to the full file path.
 */
package c.i.c.media;

/**
 * Plain holder for one scanned file; dateModified is in milliseconds.
 */
public class MediaItem {
    public String title;
    public String path;
    public long dateModified;

    public MediaItem(String title, String path, long dateModified) {
        this.title = title;
        this.path = path;
        this.dateModified = dateModified;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

}
