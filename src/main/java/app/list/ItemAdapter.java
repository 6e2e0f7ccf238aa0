/*
 * Feeds a ListView from a list of AdapterItem objects, each of which supplies its own layout, view
 * type, holder and binding code. The add and remove methods change the list and call
 * notifyDataSetChanged; clear and setItem change it without notifying. getView asks the item at a
 * position for its view type and, for types 0 to 11, inflates that item's layout on first use,
 * lets the item create and fill a holder, and stores the holder as the view's tag. Every handled
 * call then binds the item's data and passes the view to the optional listener.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter.
 *
 * <p>Customize the list item by add an instance of {@link AdapterItem} class to this adapter.</p>
 */
public class ItemAdapter extends BaseAdapter
{
    /**
     * Lets outside code adjust each row after the adapter has produced it, without subclassing.
     */
    public interface OnGetViewListener
    {
        /**
         * Triggered while {@link android.widget.Adapter#getView} called.
         *
         * @param adapter the adapter producing the view.
         * @param position the position of the item.
         * @param convertView the item view.
         * @param parent the parent view group.
         */
        void onGetView(ItemAdapter adapter, int position, View convertView, ViewGroup parent);
    }

    /**
     * List order is display order: the index in this list is the position the ListView asks for.
     */
    public ArrayList<AdapterItem> items;

    public Context context;
    /**
     * Capped at 12 by the constructor and reported as getViewTypeCount, so every item's
     * getViewType must lie from 0 to this value minus one.
     */
    public int maxViewTypes;
    public OnGetViewListener listener;
    /**
     * Overwritten on every getView call, so it only holds the type of the most recent row
     * produced.
     */
    public int viewType;

    /**
     * Create list adapter instance.
     *
     * @param context the current context.
     * @param maxViewTypes max view type count, at most 12.
     */
    public ItemAdapter(Context context, int maxViewTypes)
    {
        this.context = context;
        // Example: a request for 20 becomes 12, while 5 stays 5; values at or below 12 pass
        // through unchanged, including zero or negative ones.
        this.maxViewTypes = maxViewTypes > 12 ? 12 : maxViewTypes;
        this.items = new ArrayList<AdapterItem>();
    }

    /**
     * Add a item to this adapter, notify data already changed.
     *
     * @param item the item to be added.
     *
     * @see BaseAdapter#notifyDataSetChanged()
     */
    public void addItem(AdapterItem item)
    {
        if (item == null) return;

        // Goes through the duplicate check, so adding an item already present changes nothing but
        // still notifies.
        addItemIfAbsent(item);

        notifyDataSetChanged();
    }

    /**
     * Batch add items to this adapter, notify data already changed.
     *
     * @param items the items to be added.
     *
     * @see BaseAdapter#notifyDataSetChanged()
     */
    public void addAll(List<? extends AdapterItem> items)
    {
        // A null list is ignored, and null elements inside it are skipped by addItemIfAbsent.
        if (items == null) return;

        for (AdapterItem item : items)
        {
            addItemIfAbsent(item);
        }

        // A single notification after the loop avoids refreshing the list once per item.
        notifyDataSetChanged();
    }

    /**
     * Remove all item in adapter.
     */
    public void clear()
    {
        // No notification here, so the caller must call notifyDataSetChanged before the ListView
        // shows the empty list.
        if (null != items)
        {
            items.clear();
        }
    }

    /**
     * Get all items in this adapter.
     *
     * @return the items in this adapter.
     */
    public ArrayList<AdapterItem> getItems()
    {
        // Returns the live list, not a copy, so changes made through it bypass notification.
        return items;
    }

    public void addItemIfAbsent(AdapterItem item)
    {
        if (item == null) return;
        // contains compares with equals by scanning the whole list, so a batch add of m items into
        // n costs about n times m comparisons.
        if (!items.contains(item))
        {
            items.add(item);
        }
    }

    /**
     * Replace a item in this adapter.
     * <p>Does not notify data set changed.</p>
     *
     * @param index the position of the item to replace.
     * @param item the new item.
     */
    public void setItem(int index, AdapterItem item)
    {
        // Only the lower bound is checked: an index at or past the size makes ArrayList.set throw
        // IndexOutOfBoundsException. The duplicate check is not used here, so one item can end up
        // at two positions.
        if (index < 0 || item == null) return;
        items.set(index, item);
    }

    /**
     * Remove a item in this adapter, notify data already changed.
     *
     * @param index the position of the item to remove.
     *
     * @see BaseAdapter#notifyDataSetChanged()
     */
    public void removeItem(int index)
    {
        // An out-of-range index is ignored without notifying.
        if (index > -1 && index < items.size())
        {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return items.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids shift when items are added or removed before a row.
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position)
    {
        // The ListView uses this value to pick which recycled view to pass back as convertView.
        return items.get(position).getViewType();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder mholder;
        // Each branch below runs the same steps, so the chain only decides which type numbers are
        // handled at all: 0 to 11.
        viewType = getItemViewType(position);
        if (0 == viewType)
        {
            if (convertView == null)
            {
                // Inflating with a null root means the layout_ attributes on the layout's root
                // element are not applied against the parent.
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                // The holder is created once per inflated view and kept in the tag, so initView
                // runs only for new views and not on reuse.
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                // The ListView recycles views by type, so the tag here was set by an item of the
                // same type, and its holder matches what this item's bindView expects.
                mholder = (ViewHolder) convertView.getTag();
            }
            // Binding runs on every call, new view or reused, because a recycled view still shows
            // the data of its previous position.
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (1 == viewType)
        {
            // Same steps as type 0; types 1 to 11 repeat them branch by branch.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (2 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (3 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (4 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (5 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (6 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (7 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (8 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (9 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (10 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            items.get(position).bindView(position, convertView, mholder);
        }
        else if (11 == viewType)
        {
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(
                        items.get(position).getLayoutId(), null);
                mholder = items.get(position).createViewHolder();
                items.get(position).initView(position, convertView, mholder);
                convertView.setTag(mholder);
            }
            else
            {
                mholder = (ViewHolder) convertView.getTag();
            }
            // For a view type outside 0 to 11, no branch runs and convertView is handed on
            // unchanged, which may be null.
            items.get(position).bindView(position, convertView, mholder);
        }
        // Optional hook invoked after each item view is produced.
        if (this.listener != null)
        {
            // Called even when no branch ran, so the listener can receive a null or unbound view.
            this.listener.onGetView(this, position, convertView, parent);
        }
        // Returns the view that was inflated or reused and then bound.
        return convertView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount()
    {
        // The ListView keeps one recycling pool per type up to this count.
        return maxViewTypes;
    }

    public void setItems(List<? extends AdapterItem> items)
    {
        if (items != null)
        {
            // Copying first keeps the call correct when the argument is this adapter's own list
            // from getItems. Without the copy, clear would empty the source before addAll reads
            // it, and the adapter would end up empty. Unlike addAll, duplicates are kept here.
            ArrayList<AdapterItem> copy = new ArrayList<AdapterItem>(items);
            this.items.clear();
            this.items.addAll(copy);
            notifyDataSetChanged();
        }
    }

}
