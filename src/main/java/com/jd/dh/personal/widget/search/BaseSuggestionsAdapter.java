/*
 * Generic RecyclerView adapter base for a list of values of type T: it owns the data list and
 * routes clicks, while subclasses create the view holders and fill each row through updateItem. A
 * row click travels from the item view's OnClickListener, through the private per-holder listener
 * installed at bind time, to the public OnSuggestionClickListener along with the clicked value.
 */
package com.jd.dh.personal.widget.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSuggestionsAdapter<T> extends
    RecyclerView.Adapter<BaseSuggestionsAdapter.BaseSuggestionsViewHolder<T>> {

  @Override
  public void onBindViewHolder(BaseSuggestionsViewHolder<T> holder, int position) {
    // This bounds check keeps an out-of-range position from reaching data.get, in which case the
    // row is left with its earlier contents.
    if (position >= 0 && position < getItemCount()) {
      holder.updateItem(data.get(position));
    }
    // The value is looked up when the click happens, using the holder's current adapter position,
    // so a click after inserts or removals maps to the item now in that row.
    holder.setOnViewHolderClickListener(new OnViewHolderClickListener() {
      @Override
      public void onViewHolderClickListener(BaseSuggestionsViewHolder holder, int position) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder with no current
        // position, and this check drops such clicks.
        if (position >= 0 && position < getItemCount()) {
          T value = data.get(position);
          if (suggestionClickListener != null) {
            suggestionClickListener.onSuggestionClicked(BaseSuggestionsAdapter.this, value);
          }
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list, as before any setData or appendData call, counts as zero rows.
    return data != null ? data.size() : 0;
  }

  protected List<T> data;

  public BaseSuggestionsAdapter() {

  }

  /**
   * Stores the caller's list itself, so later changes made through either reference show up in the
   * adapter.
   */
  public void setData(List<T> data) {
    this.data = data;
  }

  public List<T> getData() {
    return data;
  }

  /**
   * Null input is ignored, and a missing list is created first so that appending works before any
   * setData call.
   */
  public void appendData(List<T> newData) {
    if (newData != null) {
      if (data == null) {
        data = new ArrayList<>();
      }
      data.addAll(newData);

    }
  }

  public void clear() {
    if (data != null) {
      data.clear();
    }
  }

  public interface OnSuggestionClickListener<T> {

    void onSuggestionClicked(BaseSuggestionsAdapter<T> adapter, T value);
  }

  public static abstract class BaseSuggestionsViewHolder<T> extends RecyclerView.ViewHolder {

    private OnViewHolderClickListener clickListener;

    BaseSuggestionsViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is set by onBindViewHolder, so clicks on a row that has not been bound
          // yet are ignored.
          if (clickListener != null) {
            clickListener.onViewHolderClickListener(BaseSuggestionsViewHolder.this, getAdapterPosition());
          }
        }
      });
    }

    public abstract void updateItem(T value);

    void setOnViewHolderClickListener(OnViewHolderClickListener listener) {
      clickListener = listener;
    }
  }

  private interface OnViewHolderClickListener {

    void onViewHolderClickListener(BaseSuggestionsViewHolder holder, int position);
  }

  private OnSuggestionClickListener<T> suggestionClickListener;

  public void setSuggestionClickListener(OnSuggestionClickListener<T> suggestionClickListener) {
    this.suggestionClickListener = suggestionClickListener;
  }

}
