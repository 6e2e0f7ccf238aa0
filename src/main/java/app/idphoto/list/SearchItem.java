/*
 * Renders the search row: an input box whose hint comes from the entry's content, and a button.
 * The holder finds both views once in initView. bindView sets the hint and attaches the click
 * handler, which reads the box's text at click time and passes it to the view's onSearchText.
 */
package app.idphoto.list;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;

import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;

public class SearchItem extends AdapterItem<SearchItem.SearchData, SearchItem.SearchHolder> {

    public static class SearchData implements ItemModel{

        public PhotoDataInfo info;

        public SearchData(PhotoDataInfo info) {
            this.info = info;
        }
    }

    public static class SearchHolder implements ViewHolder{
        public EditText searchInput;
        public TextView searchButton;
    }

    public final PhotoListView view;

    public SearchItem(SearchData model, PhotoListView view) {
        super(model);
        this.view = view;
    }

    @Override
    public int getViewType() {
        // View type 0 keeps this row kind separate from the title (1) and photo (2) rows.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.id_photo_search_item;
    }

    @Override
    public void initView(int layoutPosition, View view, SearchHolder holder) {
        holder.searchButton  = (TextView) view.findViewById(R.id.id_photo_search_tv);
        holder.searchInput = (EditText) view.findViewById(R.id.search_path_et);
    }

    @Override
    public SearchHolder createViewHolder() {
        return new SearchHolder();
    }

    @Override
    public void bindView(int layoutPosition, View view, final SearchHolder holder) {
        holder.searchInput.setHint(getModel().info.getContent());

        holder.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, not at bind time; an empty box sends an empty
                // string.
                SearchItem.this.view.onSearchText(holder.searchInput.getText().toString());
            }
        });
    }
}
