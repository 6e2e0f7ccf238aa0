/*
 * Accepts directories, and accepts files whose names end with a configured extension in
 * all-lowercase or all-uppercase form. A null or empty extension list accepts everything.
 */
package filepicker.filter;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFileFilter implements FileFilter {

    public String[] extensions;

    public ExtensionFileFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file) {
        // Directories always pass, so directory entries stay listed whatever the extensions are.
        if (file.isDirectory()) {
            return true;
        }

        if (extensions != null && extensions.length > 0) {
            for (int i = 0; i < extensions.length; i++) {
                // Example: with {"pdf"}, "a.pdf" and "a.PDF" pass but "a.Pdf" does not. Because
                // the entry has no dot, "notpdf" also passes.
                if (file.getName().endsWith(extensions[i].toLowerCase())
                        || file.getName().endsWith(extensions[i].toUpperCase())) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }
}
