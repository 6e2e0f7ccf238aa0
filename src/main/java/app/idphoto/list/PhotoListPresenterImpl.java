/*
 * Connects a PhotoListView to its own PhotoModelImpl. Requests go to the model with one shared
 * PhotoLoadCallback, which shows the loading state on start. On load, it turns each PhotoDataInfo
 * into a list row and hands the rows to the view. The built rows are kept in items so a later dpi
 * change can be pushed into their models in place.
 */
package app.idphoto.list;

import android.content.Context;

import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;

import java.util.ArrayList;
import java.util.List;

import app.list.AdapterItem;

/**
 * Presenter for one view, bound to its own model instance.
 */
public class PhotoListPresenterImpl implements PhotoListPresenter {

    public final PhotoListView view;
    public final PhotoModel model;
    public final PhotoLoadCallback callback;

    /**
     * Null until the first load finishes, and replaced as a whole on each onLoaded.
     */
    public List<AdapterItem> items;

    public PhotoListPresenterImpl(PhotoListView view) {
        this.view = view;
        this.model = new PhotoModelImpl();
        this.callback = createCallback(view.getActivity());
    }

    /**
     * Built once in the constructor from the view's activity, so every dpi read during row
     * building uses that context.
     */
    public final PhotoLoadCallback createCallback(final Context context) {
        return new PhotoLoadCallback() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onLoaded(List<PhotoDataInfo> items) {
                // A fresh list is made each time. A null or empty input yields an empty list that
                // still goes to the view, clearing the rows.
                PhotoListPresenterImpl.this.items = new ArrayList<AdapterItem>();

                if (items != null && items.size() > 0) {

                    for (PhotoDataInfo info : items) {
                        // Info types map to rows: 0 is the search box, 1 a category title, and 2
                        // and 3 a photo size. Any other type is dropped. Title and size rows get
                        // the current dpi, read from the model for each item.
                        switch (info.getType()) {
                            case 0:
                                SearchItem searchItem = new SearchItem(new SearchItem.SearchData(info), view);
                                PhotoListPresenterImpl.this.items.add(searchItem);
                                break;
                            case 1:
                                TitleItem titleItem = new TitleItem(new TitleItem.TitleData(info, model.getDpi(context)));
                                PhotoListPresenterImpl.this.items.add(titleItem);
                                break;
                            case 2:
                            case 3:
                                PhotoContentItem photoItem = new PhotoContentItem(
                                        new PhotoContentItem.ContentData(info, model.getDpi(context)), view);
                                PhotoListPresenterImpl.this.items.add(photoItem);
                                break;
                        }
                    }
                }

                view.showItems(PhotoListPresenterImpl.this.items);
            }
        };
    }

    @Override
    public void setDpi(int dpi) {
        model.setDpi(dpi);

        // After storing the new dpi, this updates the title count and photo scale of each kept
        // row. The view is not asked to redraw here, so the change appears when rows are bound
        // again.
        if (items != null && items.size() != 0) {
            for (AdapterItem item : items) {
                if (item instanceof TitleItem) {
                    ((TitleItem)item).getModel().count = dpi;
                } else if (item instanceof PhotoContentItem) {
                    ((PhotoContentItem)item).getModel().scale = dpi;
                }
            }
        }
    }

    @Override
    public int getDpi(Context context) {
        return model.getDpi(context);
    }

    @Override
    public void search(String keyword) {
        model.search(keyword, callback);
    }

    @Override
    public void loadCache(Context context, String filePath) {
        model.loadCache(context, filePath, callback);
    }

    @Override
    public void cancel() {
        model.cancel();
    }
}
