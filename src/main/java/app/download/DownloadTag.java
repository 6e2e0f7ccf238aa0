package app.download;

/**
 * 描述: 下载命名规则
 */
public class DownloadTag {
    /**
     * fileName组成 md5 + "#&#" + size + "#&#" + fileName;
     */
    public String md5;
    public String fileSize;
    public String fileName;


    public DownloadTag() {
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * For a tagged name, drops the last four characters of the name part, e.g.
     * "abc#&#10#&#song.mp3" gives "song".
     */
    public static String getNameFromTag(String name) {
        if (!name.contains("#&#")) {
            return name;
        } else {
            DownloadTag tag = DownloadTag.parseTag(name);
            name = tag.fileName;
            // Throws if the name part is shorter than four characters.
            return name.substring(0, name.length() - 4);
        }
    }

    public static String buildTag(String md5, long size, String name) {
        return md5 + "#&#" + size + "#&#" + name;
    }

    public static DownloadTag parseTag(String tag) {
        // Any text after a third separator is dropped; fewer than three parts throws.
        String[] parts = tag.split("#&#");
        DownloadTag downloadTag = new DownloadTag();
        downloadTag.md5 = parts[0];
        downloadTag.fileSize = parts[1];
        downloadTag.fileName = parts[2];
        return downloadTag;
    }
}
