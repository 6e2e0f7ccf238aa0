/*
 * Builds a folder browser entirely in code: a title bar, a list of the current folder's entries
 * with an empty view, and a choose button. onCreate reads PickerParams from the "param" extra and
 * opens a start folder. open() sets current, refills the shared files list and refreshes the
 * adapter. Taps on folder rows and back presses both go through open(), so current names the
 * folder on screen. In multi-select mode, taps on file rows toggle absolute paths in selected, and
 * choose() returns those paths together with current.
 */
package com.ixrovan.filepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovan.filepicker.R;
import com.ixrovan.filepicker.widget.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import filepicker.filter.ExtensionFileFilter;
import filepicker.params.PickerParams;
import filepicker.util.ExtraKeys;
import filepicker.util.FileUtils;

/**
 * Folder/file picker started by FilePickerBuilder: lists the folder (folders first), opens a
 * folder on tap, goes up with back, and returns the shown folder under "path" (and, with
 * multiSelect, the ticked files under "paths").
 */
public class FilePickerActivity extends Activity {
    private PickerParams params;
    /**
     * The folder on screen; set only by open() and read by choose() and onBackPressed().
     */
    private File current;
    private TextView pathText;
    private EmptyRecyclerView list;
    /**
     * Entries of current, filled by open() and read by the adapter by position.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * Absolute paths ticked in multi-select mode; open() does not clear it, so ticks survive
     * moving between folders.
     */
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = (PickerParams) getIntent().getSerializableExtra("param");
        // A missing extra falls back to default params, so every later getter call has an object
        // to work on.
        if (params == null) {
            params = new PickerParams();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // A zero id means not set; a non-zero value goes to getColor, so it must be a colour
        // resource id, not an ARGB value.
        bar.setBackgroundColor(getResources().getColor(params.getTitleBarColor() != 0 ? params.getTitleBarColor() : R.color.drak_black));
        int pad = dp(12);
        bar.setPadding(pad, pad, pad, pad);
        ImageView close = new ImageView(this);
        close.setImageResource(params.getCloseIcon() != 0 ? params.getCloseIcon() : R.mipmap.close);
        close.setOnClickListener(v -> finish());
        bar.addView(close, new LinearLayout.LayoutParams(dp(28), dp(28)));
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setPadding(pad, 0, 0, 0);
        int textColor = getResources().getColor(params.getTitleTextColor() != 0 ? params.getTitleTextColor() : R.color.white);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setTextColor(textColor);
        // An empty title falls back to the subtitle.
        title.setText(!TextUtils.isEmpty(params.getTitle()) ? params.getTitle() : params.getSubtitle());
        titles.addView(title);
        pathText = new TextView(this);
        pathText.setTextColor(textColor);
        titles.addView(pathText);
        // Width 0 with weight 1 lets the titles take all the width left of the close icon.
        bar.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout empty = new LinearLayout(this);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        ImageView emptyIcon = new ImageView(this);
        emptyIcon.setImageResource(params.getEmptyIconRes() != 0 ? params.getEmptyIconRes() : R.mipmap.default_empty);
        empty.addView(emptyIcon);
        TextView emptyText = new TextView(this);
        emptyText.setText(params.getEmptyTextRes() != 0 ? params.getEmptyTextRes() : R.string.empty_text);
        empty.addView(emptyText);
        // The empty view and the list both get height 0 and weight 1, sharing the space between
        // the bar and the button.
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        list = new EmptyRecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new FileAdapter());
        list.setmEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button choose = new Button(this);
        choose.setText(R.string.picker_choose_folder);
        choose.setOnClickListener(v -> choose());
        root.addView(choose);
        setContentView(root);
        // open() writes to pathText and the list's adapter, so it can only run after both views
        // exist.
        open(startFolder());
    }

    /**
     * Tries path, then rootPath, and takes the first one that is non-empty and an existing
     * directory; e.g. an empty path and a rootPath naming a folder gives that folder. With
     * neither, the external storage root is used.
     */
    private File startFolder() {
        for (String candidate : new String[]{params.getPath(), params.getRootPath()}) {
            if (!TextUtils.isEmpty(candidate) && new File(candidate).isDirectory()) {
                return new File(candidate);
            }
        }
        return Environment.getExternalStorageDirectory();
    }

    private void open(File folder) {
        current = folder;
        pathText.setText(folder.getAbsolutePath());
        files.clear();
        ExtensionFileFilter filter = new ExtensionFileFilter(params.getExtensions());
        // A positive max size switches to the size-limited listing; 0 or below lists every entry
        // that passes the extension filter.
        files.addAll(params.getMaxFileSize() > 0
                ? FileUtils.listFilesBySize(folder.getAbsolutePath(), filter, false, params.getMaxFileSize())
                : FileUtils.listFiles2(folder.getAbsolutePath(), filter));
        list.getAdapter().notifyDataSetChanged();
    }

    private void choose() {
        Intent data = new Intent();
        // Returns the folder on screen, not a tapped file; in single-select mode file taps do
        // nothing, so this folder is the whole result.
        data.putExtra(ExtraKeys.pathExtra, current.getAbsolutePath());
        if (params.isMultiSelect()) {
            data.putStringArrayListExtra(ExtraKeys.pathsExtra, selected);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Goes up one level while a parent exists and can be read; at the top, or below an
        // unreadable parent, back closes the picker without a result.
        File parent = current.getParentFile();
        if (parent != null && parent.canRead()) {
            open(parent);
        } else {
            super.onBackPressed();
        }
    }

    private void onFileClicked(File file) {
        if (file.isDirectory()) {
            open(file);
            return;
        }
        if (!params.isMultiSelect()) {
            return;
        }
        String path = file.getAbsolutePath();
        // remove returns true when the path was already ticked, so a second tap unticks it.
        // Example: maxCount 3 with 3 ticked: a fourth file shows the toast and is not added, but
        // unticking still works because remove runs first.
        if (selected.remove(path)) {
            list.getAdapter().notifyDataSetChanged();
        } else if (params.getMaxCount() > 0 && selected.size() >= params.getMaxCount()) {
            Toast.makeText(this, getString(R.string.picker_max_count, params.getMaxCount()), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Same rounding as dip2px: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rows are plain TextViews built in code with one view type; the holder has no fields because
     * text is set straight on itemView.
     */
    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(dp(16), dp(14), dp(16), dp(14));
            row.setTextSize(16);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            File file = files.get(position);
            TextView row = (TextView) holder.itemView;
            // Folders get a folder mark, ticked files a check mark, other files none; ticks are
            // matched by absolute path.
            String mark = file.isDirectory() ? "📁 " : (selected.contains(file.getAbsolutePath()) ? "☑ " : "");
            row.setText(mark + file.getName() + (file.isFile() ? "  (" + FileUtils.formatFileSize(file.length()) + ")" : ""));
            // The listener captures this row's File, so rebinding a recycled row replaces it with
            // the new entry.
            row.setOnClickListener(v -> onFileClicked(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
