package app.search;

import java.io.File;
import java.util.List;

/**
 * Progress of a folder search; called on the search thread.
 */
public interface SearchListener {
    void onSearchStart();

    void onFileFound(File file);

    /**
     * Called on the search thread, like the other callbacks, so switch to the UI thread before
     * touching views.
     */
    void onSearchComplete(List<File> files);
}
