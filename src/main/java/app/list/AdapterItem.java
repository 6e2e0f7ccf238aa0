package app.list;

import android.view.View;

/**
 * Base class for adapter item.
 *
 * <p> This class must be inherited to customize the list item. </p>
 *
 */
public abstract class AdapterItem<T extends ItemModel, V extends ViewHolder>
{

    /**
     * Subclasses read the model through this field or getModel() when binding.
     */
    public T model;

    /**
     * Create item with item model.
     * <p>Usually, item model must implement {@link ItemModel}. </p>
     *
     * @param model the item model.
     */
    public AdapterItem(T model)
    {
        this.model = model;
    }

    /**
     * Get list item layout resource identifier.
     *
     * @return the list item layout resource identifier.
     */
    public abstract int getLayoutId();

    /**
     * Get list item view type.
     *
     * @return the item view type.
     */
    public abstract int getViewType();

    /**
     * Get view holder.
     *
     * @return call {@code new ViewHolder()} return it.
     */
    public abstract V createViewHolder();

    /**
     * Init the view of list item.
     *
     * <p> Common practice is to findViewById of item view and cache it. </p>
     *
     * @param position the position of item.
     * @param convertView the old view to reuse.
     * @param holder the view holder to reuse.
     */
    public abstract void initView(int position, View convertView, V holder);

    /**
     * Bind the view of list item.
     *
     * <p> Common practice is to bind data to view. </p>
     *
     * @param position the position of item.
     * @param convertView the old view to reuse.
     * @param holder the view holder to reuse.
     */
    public abstract void bindView(int position, final View convertView, final V holder);

    /**
     * Get the item model.
     *
     * @return the item model.
     */
    public T getModel()
    {
        return model;
    }
}
