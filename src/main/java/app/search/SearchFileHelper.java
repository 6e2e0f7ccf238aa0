package app.search;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Walks a folder tree on its own thread and reports each file whose name ends with one of the
 * suffixes (case-insensitive). A new search or stopSearch ends the running one; a stopped search
 * reports no completion.
 */
public class SearchFileHelper implements FileSearcher {

    public String[] suffixes = new String[0];
    public volatile Thread worker;

    @Override
    public void setSuffixes(String[] suffixes) {
        this.suffixes = suffixes;
    }

    @Override
    public synchronized void startSearch(final String rootDir, final SearchListener listener) {
        stopSearch();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread self = Thread.currentThread();
                List<File> found = new ArrayList<>();
                listener.onSearchStart();
                walk(new File(rootDir), self, found, listener);
                if (worker == self) {
                    listener.onSearchComplete(found);
                }
            }
        }, "SearchFileHelper");
        worker.start();
    }

    public void walk(File dir, Thread self, List<File> found, SearchListener listener) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (worker != self) {
                return;
            }
            if (child.isDirectory()) {
                walk(child, self, found, listener);
            } else if (matches(child.getName())) {
                found.add(child);
                listener.onFileFound(child);
            }
        }
    }

    public boolean matches(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void stopSearch() {
        worker = null;
    }
}
