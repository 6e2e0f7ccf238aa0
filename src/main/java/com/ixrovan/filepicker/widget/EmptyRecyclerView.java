/*
 * A RecyclerView that shows a separate empty view while its adapter has no items and hides it
 * otherwise. setAdapter moves one shared data observer from the old adapter to the new one. That
 * observer calls updateEmptyState on full changes, inserts and removals, so the empty view follows
 * the item count without manual calls.
 */
package com.ixrovan.filepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
  public View emptyView;

  /**
   * The same observer instance is used for every adapter, so setAdapter must unregister it from
   * the previous adapter before registering it on the new one.
   */
  public AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
    @Override
    public void onChanged() {
      super.onChanged();
      onAdapterChanged(EmptyRecyclerView.this);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
      super.onItemRangeInserted(positionStart, itemCount);
      onAdapterChanged(EmptyRecyclerView.this);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
      super.onItemRangeRemoved(positionStart, itemCount);
      onAdapterChanged(EmptyRecyclerView.this);
    }
  };

  public EmptyRecyclerView(Context context) {
    super(context);
  }

  public static void onAdapterChanged(EmptyRecyclerView emptyRecyclerView) {
    emptyRecyclerView.updateEmptyState();
  }

  public final void updateEmptyState() {
    // Does nothing until both an empty view and an adapter are set, which is why setmEmptyView and
    // setAdapter each call this after storing their value.
    if (emptyView == null || getAdapter() == null) return;
    // Example: 3 items hides the empty view, and 0 items shows it.
    emptyView.setVisibility(getAdapter().getItemCount() > 0 ? GONE : VISIBLE);
  }

  @Override
  public void setAdapter(Adapter adapter) {
    final Adapter oldAdapter = getAdapter();
    if (oldAdapter != null) oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
    super.setAdapter(adapter);
    if (adapter != null) adapter.registerAdapterDataObserver(adapterDataObserver);
    updateEmptyState();
  }

  public void setmEmptyView(View emptyView) {
    this.emptyView = emptyView;
    updateEmptyState();
  }

  public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
