package app.search;

/**
 * Finds files with the given name suffixes under a folder, off the main thread.
 */
public interface FileSearcher {
    void setSuffixes(String[] suffixes);

    void startSearch(String rootDir, SearchListener listener);

    void stopSearch();
}
