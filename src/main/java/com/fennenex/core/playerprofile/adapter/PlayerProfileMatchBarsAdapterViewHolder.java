/*
 * Binds one performance-bar row: its label, its formatted total, and the bar's colour and height.
 * The bar is drawn in the team's main colour when the row is the selected one and in the general
 * white colour otherwise. Its height is proportional to the row's total relative to the adapter's
 * largest total.
 */
package com.fennenex.core.playerprofile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.NBAInfo;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class PlayerProfileMatchBarsAdapterViewHolder extends RecyclerView.ViewHolder {
  private View root;
  private TextView tvValue;
  private TextView tvLastGames;
  private TextView tvNumMatches;
  private TextView tvMatches;
  private View llBar;

  PlayerProfileMatchBarsAdapterViewHolder(@NonNull View itemView) {
    super(itemView);
    root = itemView.findViewById(R.id.inc_performance_bar_cl_root);
    tvValue = itemView.findViewById(R.id.inc_performance_bar_tv_value);
    tvLastGames = itemView.findViewById(R.id.inc_performance_bar_tv_last_games);
    tvNumMatches = itemView.findViewById(R.id.inc_performance_bar_tv_num_matches);
    tvMatches = itemView.findViewById(R.id.inc_performance_bar_tv_matches);
    llBar = itemView.findViewById(R.id.inc_performance_bar_v_barra);
  }

  public void fillDataInViews(NBAInfo nbaInfo, PlayerProfileMatchBarsAdapter.OnItemClickListener onItemClickListener,
                              int selectedPos, int franchiseId, double maxValue, Boolean isLastItem) {
    // Reports the holder's adapter position at click time, not the position it had when it was
    // bound.
    root.setOnClickListener((v) -> onItemClickListener.onItemClick(nbaInfo, getAdapterPosition()));
    // Type 1 is labelled as a season; any other type is labelled as matches.
    tvMatches.setText((nbaInfo.getTipo() == 1) ? Lang.get("ficha_jugador", "temporada") : Lang.get("ficha_jugador", "partidos"));
    tvNumMatches.setText(nbaInfo.getTitle());
    // Shows two decimals with grouping in the default locale; for example, 1234.5 shows as
    // 1,234.50 in an English locale.
    tvValue.setText(String.format(Locale.getDefault(), "%,.2f", nbaInfo.getTotal()));
    tvLastGames.setTextColor(Functions.getColorPrincipalTeam(franchiseId));
    if (getAdapterPosition() == selectedPos) {
      llBar.setBackgroundColor(Functions.getColorPrincipalTeam(franchiseId));
    } else if (llBar.getContext() != null) {
      llBar.setBackgroundColor(ContextCompat.getColor(llBar.getContext(), R.color.blanco_general));
    }
    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llBar.getLayoutParams();
    // The height in dp is 45 on mobile (90 otherwise) times total / max, with a floor of 15 (or
    // 30). Example on mobile with a max of 30: a total of 30 gives 45dp, and a total of 10 gives
    // 15dp. A total of 5 gives 7.5, which is raised to 15dp. A zero max gives the floor.
    double newViewPadding = (maxValue > 0) ? (((Config.is_mobile ? 45 : 90) * nbaInfo.getTotal()) / maxValue) : 0;
    double maxMinViewPadding = (newViewPadding < (Config.is_mobile ? 15 : 30)) ? (Config.is_mobile ? 15 : 30) : newViewPadding;
    layoutParams.height = (int) Functions.convertDpToPixel((float) maxMinViewPadding);
    llBar.setLayoutParams(layoutParams);
    // The last-game label appears only on the final row of a list with more than one row.
    if (isLastItem && getAdapterPosition() > 0) {
      tvLastGames.setVisibility(View.VISIBLE);
      tvLastGames.setText(Lang.get("ficha_jugador", "ultimo_partido"));
    } else tvLastGames.setVisibility(View.GONE);
  }
}
