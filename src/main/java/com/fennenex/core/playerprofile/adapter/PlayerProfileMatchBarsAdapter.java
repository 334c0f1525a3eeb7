/*
 * Feeds a RecyclerView with one performance-bar row per NBAInfo item, inflating
 * inc_performance_bar and leaving each row's drawing to PlayerProfileMatchBarsAdapterViewHolder.
 * renderItems replaces the list, recomputes the largest and mean totals and picks a default row to
 * select. Each bind passes the holder the selection, the franchise colour id, the largest total
 * and a last-row flag. onItemSelected moves the highlight by refreshing only the two rows
 * involved.
 */
package com.fennenex.core.playerprofile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.NBAInfo;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class PlayerProfileMatchBarsAdapter extends RecyclerView.Adapter<PlayerProfileMatchBarsAdapterViewHolder> {
  /**
   * Index of the highlighted row; it stays -1 until renderItems sets it.
   */
  private int selectedPos = -1;
  private double maxValue = 0;
  private double averageValue = 0;
  private int franchiseId = -1;
  private List<NBAInfo> nbaInfoList = new ArrayList<>();
  private OnItemClickListener onItemClickListener;

  public PlayerProfileMatchBarsAdapter() {
    super();
  }

  @NonNull
  @Override
  public PlayerProfileMatchBarsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inc_performance_bar, parent, false);
    return new PlayerProfileMatchBarsAdapterViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull PlayerProfileMatchBarsAdapterViewHolder holder, int position) {
    NBAInfo nbaInfo = nbaInfoList.get(position);
    // Each bar's height is scaled against maxValue, so maxValue must be computed before any row
    // binds.
    holder.fillDataInViews(nbaInfo, onItemClickListener, selectedPos, franchiseId, maxValue, position == getItemCount() - 1);
  }

  @Override
  public int getItemCount() {
    return nbaInfoList.size();
  }

  public void renderItems(List<NBAInfo> nbaInfoList) {
    this.nbaInfoList = nbaInfoList;
    initMaxAndAvgValues(nbaInfoList);
    // The highlight defaults to the last row; lists of zero or one item get 0.
    selectedPos = (nbaInfoList.size() > 1) ? (nbaInfoList.size() - 1) : 0;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public void setFranchiseId(int franchiseId) {
    this.franchiseId = franchiseId;
  }

  public double getMaxValue() {
    return maxValue;
  }

  public double getAverageValue() {
    return averageValue;
  }

  public int getSelectedPos() {
    return selectedPos;
  }

  public void onItemSelected(int position) {
    int previousSelectedPos = selectedPos;
    selectedPos = position;
    // Only the old and the new row are rebound, which is enough to move the highlight colour.
    notifyItemChanged(previousSelectedPos);
    notifyItemChanged(selectedPos);
  }

  private void initMaxAndAvgValues(List<NBAInfo> nbaInfoList) {
    // The max starts at zero, so if every total is negative it stays 0. Example: totals 10, 20 and
    // 30 give a max of 30 and an average of 60 / 3 = 20. An empty list leaves both at 0.
    maxValue = 0;
    averageValue = 0;
    for (NBAInfo nbaInfo : nbaInfoList) {
      if (nbaInfo.getTotal() > maxValue) maxValue = nbaInfo.getTotal();
      averageValue += nbaInfo.getTotal();
    }
    if (!nbaInfoList.isEmpty()) averageValue /= nbaInfoList.size();
  }

  public interface OnItemClickListener {
    void onItemClick(NBAInfo nbaInfo, int index);
  }
}
