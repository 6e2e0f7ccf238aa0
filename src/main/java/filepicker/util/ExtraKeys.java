/*
 * Names of the Intent extra keys; FilePickerBuilder.getPathFromIntent reads with pathExtra.
 */
package filepicker.util;

public class ExtraKeys {

    public static String pathsExtra = "paths";
    public static String pathExtra = "path";

}
