/*
 * Shows regions in a RecyclerView and narrows them by a text query. Tapping a row posts the
 * region's code to a server endpoint, then passes the region's name to the click listener. Two
 * lists are kept: the source list set by setData, and the shown list that the filter replaces.
 * getItemCount and onBindViewHolder read only the shown list. setData does not notify the view, so
 * the caller must call notifyDataSetChanged after it.
 */
package com.drabeto.vpn.regions.newlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fruit.vertex.vpn.R;
import com.google.gson.annotations.SerializedName;
import com.drabeto.vpn.regions.newlocation.data.Region;
import com.bribeza.networklibrary.http.librequest.BaseRequest;
import com.bribeza.networklibrary.http.librequest.RequestClient;
import com.drabeto.vpn.core.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.RegionViewHolder> implements Filterable {

  /**
   * Full list given to setData; the filter reads it but never changes it.
   */
  private List<Region> mSourceRegions = new ArrayList<>();
  /**
   * Rows actually shown. After setData it is the same object as the source list until a non-empty
   * query replaces it with a new list.
   */
  private List<Region>          mFilterRegions = new ArrayList<>();
  private                Context                                   mContext;
  private                OnItemClickListener                       mOnItemClickListener;

  public LocationListAdapter(Context context, OnItemClickListener listener) {
    mContext = context;
    mOnItemClickListener = listener;
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        String CharString = charSequence.toString();
        // An empty query shows the whole source list, sharing the same list object rather than a
        // copy. The shown list is swapped only in publishResults, on the UI thread.
        List<Region> filtered;
        if (CharString.isEmpty()) {
          filtered = mSourceRegions;
        } else {
          List<Region> filteredList = new ArrayList<>();
          for (Region region : mSourceRegions) {
            // Matching is a case-insensitive substring test with both sides trimmed; for example
            // the query " ger" becomes "ger" and matches both "Germany" and "Algeria".
            if (region.getName().trim().toLowerCase().contains(CharString.trim().toLowerCase())) {
              filteredList.add(region);
            }
          }
          filtered = filteredList;
        }
        FilterResults results = new FilterResults();
        results.values = filtered;
        return results;
      }

      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(CharSequence CharSequence, FilterResults filterResults) {
        // Runs on the UI thread after performFiltering; swapping the shown list and calling
        // notifyDataSetChanged redraws every row.
        mFilterRegions = (ArrayList<Region>) filterResults.values;
        notifyDataSetChanged();
      }
    };
  }

  @Override
  public int getItemCount() {
    return mFilterRegions.size();
  }

  /**
   * Both lists become the given object, with no copy and no notification. A query typed earlier is
   * not reapplied, so the full list shows until the filter runs again.
   */
  public void setData(List<Region> regions) {
    mSourceRegions = regions;
    mFilterRegions = mSourceRegions;
  }

  @Override
  public void onBindViewHolder(@NonNull RegionViewHolder holder, int position) {
    final Region region = mFilterRegions.get(position);
    // For a null entry the recycled row keeps the text and click listener from its previous
    // binding.
    if (region == null) {
      return;
    }

    holder.regionNameView.setText(region.getName());

    // A new listener is set on each bind, so a click refers to the region currently in this row.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Report the requested region code, then notify the listener
        WantRequest request = new WantRequest();
        request.want = region.getCode();
        // The request is only started here; the listener is called straight after, without waiting
        // for any response.
        RequestClient.getInstance()
            .post(ApiUrls.wantUrl,
                request, WantRequest.class, null);
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(region.getName());
        }
      }
    });
  }

  @NonNull
  @Override
  public RegionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    View v = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.list_item_reqest_new_location, viewGroup, false);
    return new RegionViewHolder(v);
  }

  /**
   * Receives the display name of the tapped region, not its code.
   */
  public interface OnItemClickListener {
    void onItemClick(String regionName);
  }

  public class RegionViewHolder extends RecyclerView.ViewHolder {
    public TextView regionNameView;

    public RegionViewHolder(@NonNull View itemView) {
      super(itemView);
      regionNameView = (TextView) itemView.findViewById(R.id.request_new_location_item_region_name_tv);
    }
  }

  /**
   * Request body whose own field is serialized under the key "want" and holds the region code.
   */
  private class WantRequest extends BaseRequest {
    @SerializedName("want")
    public String want;
  }
}
