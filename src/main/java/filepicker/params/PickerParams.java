/*
 * Serializable carrier for the picker options. FilePickerBuilder.buildBundle fills it field by
 * field and stores it in a Bundle, and each value has a getter. The fields are public, so they can
 * be read directly as well as through the getters.
 */
package filepicker.params;

import java.io.Serializable;

public class PickerParams implements Serializable {

    public String title;
    public String subtitle;
    public String rootPath;
    public String path;
    /**
     * The array reference is stored as given, so changing that array after setExtensions also
     * changes what this object holds.
     */
    public String[] extensions;
    /**
     * Defaults to false here while the builder defaults to true; objects made through buildBundle
     * always carry the builder's value.
     */
    public boolean multiSelect;
    /**
     * This default applies only to objects constructed directly, because buildBundle overwrites it
     * with the builder's value.
     */
    public boolean showHiddenFiles = true;
    public boolean allowCreateDir;
    /**
     * The int appearance fields hold Android resource ids, since the builder's defaults come from
     * R.color, R.mipmap and R.string.
     */
    public int titleBarColor;
    public int titleTextColor;
    public int closeIcon;
    public int maxCount;
    public long maxFileSize;
    public int emptyTextRes;
    public int emptyIconRes;

    public int getEmptyIconRes() {
        return emptyIconRes;
    }

    public int getEmptyTextRes() {
        return emptyTextRes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitleBarColor(int titleBarColor) {
        this.titleBarColor = titleBarColor;
    }

    public String getTitle() {
        return title;
    }

    public int getCloseIcon() {
        return closeIcon;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCloseIcon(int closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setShowHiddenFiles(boolean showHiddenFiles) {
        this.showHiddenFiles = showHiddenFiles;
    }

    public void setEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
    }

    public void setEmptyTextRes(int emptyTextRes) {
        this.emptyTextRes = emptyTextRes;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setExtensions(String[] extensions) {
        this.extensions = extensions;
    }

    public void setAllowCreateDir(boolean allowCreateDir) {
        this.allowCreateDir = allowCreateDir;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public String[] getExtensions() {
        return extensions;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getPath() {
        return path;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public boolean isShowHiddenFiles() {
        return showHiddenFiles;
    }

    public boolean isAllowCreateDir() {
        return allowCreateDir;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
