/*
 * Collects file-picker options through the chained with-methods or the public fields, then opens
 * FilePickerActivity for a result. start() first checks that an Activity, framework Fragment or
 * support Fragment was supplied. It then builds the Intent from that host via createIntent(),
 * attaches the PickerParams bundle from buildBundle(), and launches from the same host so the
 * result comes back there. getPathFromIntent reads the path string back out of a result Intent.
 */
package filepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ixrovan.filepicker.R;
import com.ixrovan.filepicker.ui.FilePickerActivity;

import filepicker.params.PickerParams;
import filepicker.util.ExtraKeys;

public class FilePickerBuilder {

    /**
     * Only one host is used. When several are set, activity wins over fragment, which wins over
     * supportFragment, and createIntent and start apply the same order.
     */
    public Activity activity;
    public Fragment fragment;
    public androidx.fragment.app.Fragment supportFragment;

    public String path;
    public String title;

    /**
     * These defaults are resource ids from this library's R class, and buildBundle copies them
     * into PickerParams unchanged.
     */
    public int titleBarColor = R.color.drak_black;
    public int titleTextColor = R.color.white;
    public int closeIcon = R.mipmap.close;
    /**
     * maxCount and maxFileSize default to 0 and are copied unchanged into PickerParams.
     */
    public int maxCount;
    public boolean multiSelect = true;
    public boolean showHiddenFiles = true;
    public boolean allowCreateDir = true;
    /**
     * Defaults to 0; it is the request code the launching host's onActivityResult receives.
     */
    public int requestCode;
    public String subtitle;
    public String rootPath;
    public long maxFileSize;
    public int emptyTextRes = R.string.empty_text;
    public int emptyIconRes = R.mipmap.default_empty;
    public String[] extensions;

    /**
     * Returns null when the Intent holds no string under ExtraKeys.pathExtra, whose value is
     * "path".
     */
    public static String getPathFromIntent(Intent intent) {
        return intent.getStringExtra(ExtraKeys.pathExtra);
    }

    @NonNull
    public final Bundle buildBundle() {
        // A fresh PickerParams gets a copy of every option, so builder fields changed after this
        // call do not alter the returned Bundle.
        PickerParams params = new PickerParams();
        params.setPath(path);
        params.setTitleBarColor(titleBarColor);
        params.setTitleTextColor(titleTextColor);
        params.setCloseIcon(closeIcon);
        params.setMultiSelect(multiSelect);
        params.setTitle(title);
        params.setExtensions(extensions);
        params.setSubtitle(subtitle);
        params.setMaxCount(maxCount);
        params.setShowHiddenFiles(showHiddenFiles);
        params.setRootPath(rootPath);
        params.setMaxFileSize(maxFileSize);
        params.setAllowCreateDir(allowCreateDir);
        params.setEmptyTextRes(emptyTextRes);
        params.setEmptyIconRes(emptyIconRes);

        Bundle bundle = new Bundle();
        // The receiving side must read the same "param" key to get the PickerParams back.
        bundle.putSerializable("param", params);
        return bundle;
    }

    public final Intent createIntent() {
        Intent intent;

        // Requires one host to be set; start() checks this before it calls here.
        if (activity != null) {
            intent = new Intent(activity, FilePickerActivity.class);
        } else if (fragment != null) {
            // A Fragment supplies its hosting Activity as the Context for the Intent.
            intent = new Intent(fragment.getActivity(), FilePickerActivity.class);
        } else {
            intent = new Intent(supportFragment.getActivity(), FilePickerActivity.class);
        }

        return intent;
    }

    public void start() {
        if (activity == null && fragment == null && supportFragment == null) {
            throw new RuntimeException("You must pass Activity or Fragment by withActivity or " +
                    "withFragment or withSupportFragment method");
        }

        // The extras are added after createIntent, so the launched Intent carries the PickerParams
        // bundle.
        Intent intent = createIntent();
        intent.putExtras(buildBundle());

        // Launching through the host that createIntent chose delivers the result to that
        // Activity's or Fragment's onActivityResult, together with requestCode.
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            supportFragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Each with-method sets one field and returns this so calls chain; if a field is set twice,
     * the last value wins.
     */
    public FilePickerBuilder withShowHiddenFiles(boolean showHiddenFiles) {
        this.showHiddenFiles = showHiddenFiles;
        return this;
    }

    public FilePickerBuilder withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilePickerBuilder withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public FilePickerBuilder withRootPath(String rootPath) {
        this.rootPath = rootPath;
        return this;
    }

    public FilePickerBuilder withPath(String path) {
        this.path = path;
        return this;
    }

    public FilePickerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePickerBuilder withCloseIcon(int closeIcon) {
        this.closeIcon = closeIcon;
        return this;
    }

    public FilePickerBuilder withMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public FilePickerBuilder withEmptyIconRes(int emptyIconRes) {
        this.emptyIconRes = emptyIconRes;
        return this;
    }

    public FilePickerBuilder withTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }
}
