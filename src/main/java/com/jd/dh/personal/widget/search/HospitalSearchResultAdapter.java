/*
 * Shows hospital search suggestions. Each row inflates personal_listitem_search_hospital and shows
 * the entity's hospitalName in its hospital text view, while data storage and click delivery come
 * from the base adapter.
 */
package com.jd.dh.personal.widget.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.personal.R;
import com.jd.dh.personal.bean.HospitalEntity;

public class HospitalSearchResultAdapter extends BaseSuggestionsAdapter<HospitalEntity> {

  public HospitalSearchResultAdapter() {
    super();
  }

  @Override
  public BaseSuggestionsViewHolder<HospitalEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Inflating with attachToRoot set to false lets RecyclerView attach the row itself, while the
    // parent still supplies the layout params.
    View view = inflater.inflate(R.layout.personal_listitem_search_hospital, parent, false);
    return new HospitalSearchResultViewHolder(view);
  }

  static class HospitalSearchResultViewHolder extends BaseSuggestionsViewHolder<HospitalEntity> {

    public TextView name;

    HospitalSearchResultViewHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.hospital);
    }

    @Override
    public void updateItem(HospitalEntity item) {
      name.setText(item.hospitalName);
    }
  }

}
