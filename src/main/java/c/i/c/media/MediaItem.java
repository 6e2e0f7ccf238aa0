package c.i.c.media;

/**
 * Plain holder for one scanned file; dateModified is whatever int the scanner supplied.
 */
public class MediaItem {
    public String title;
    public String path;
    public int dateModified;

    public MediaItem(String title, String path, int dateModified) {
        this.title = title;
        this.path = path;
        this.dateModified = dateModified;
    }

    public int getDateModified() {
        return dateModified;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

}
