/*
 * Renders the rows of a player's per-match statistics: match rows, an average row and a header
 * row, each with six stat slots. Each execute method looks up the six slot views of the given row
 * into an instance array, hides all six, then calls a subclass hook that shows and fills only the
 * slots its position uses. The arrays are rebound on every call, so a hook always reads views of
 * the row being drawn. Match rendering adds each shown value into pif.accPoints and the average
 * hook divides those sums by pif.games, so the average reflects only matches rendered before it.
 */
package com.fennenex.data.playermatchesupdatepoints.strategies;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.updatevalue.PlayerInfo;
import com.fennenex.data.playermatchesupdatepoints.PlayerMatchesUpdatePoints;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.nfl.R;

import java.util.Locale;

abstract class AbstractBaseDisplayMatchStrategyImpl implements DisplayMatchStrategy {

    /**
     * Slot views of the row being drawn, indexed 0 to 5 in layout order; each array is filled by
     * its bind method at the start of the matching execute call, and the subclass hooks address
     * slots by these indices.
     */
    AutoScaleTextView[] tvStats = new AutoScaleTextView[6];
    AutoScaleTextView[] tvAverage = new AutoScaleTextView[6];
    TextView[] tvHeaders = new TextView[6];

    @Override
    public void executeMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif) {
        // Binding must come first: hideAllStats and the subclass hook both read tvStats, which
        // holds only nulls before the first call.
        bindTextViewStats(match);
        // The score is shown as home then visitor, e.g. home 24 and visitor 17 give "24 - 17".
        match.setVisibility(View.VISIBLE);
        ((TextView) match.findViewById(R.id.item_update_value_line_tv_result_win)).setText(mlmp.getResult());
        ((TextView) match.findViewById(R.id.item_update_value_line_tv_vs)).setText(mlmp.getVs());
        ((TextView) match.findViewById(R.id.item_update_value_line_tv_result)).setText(String.format(Locale.getDefault(), "%s - %s", mlmp.getHome_score(), mlmp.getVisitor_score()));
        ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView) match.findViewById(R.id.item_update_value_line_iv_shield), mlmp.getRival(), true);
        // Hiding all six first means any slot the subclass does not fill stays INVISIBLE, which
        // unlike GONE keeps its space in the layout; it also clears visibility left from an
        // earlier render of the same view.
        hideAllStats();
        renderMatchStats(match, mlmp, pif);
    }

    private void bindTextViewStats(View match) {
        tvStats[0] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_line_tv_stat1));
        tvStats[1] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_line_tv_stat2));
        tvStats[2] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_line_tv_stat3));
        tvStats[3] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_line_tv_stat4));
        tvStats[4] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_line_tv_stat5));
        tvStats[5] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_line_tv_stat6));
    }

    private void hideAllStats() {
        for (AutoScaleTextView stat : tvStats) stat.setVisibility(View.INVISIBLE);
    }

    /**
     * Renderizar las estadisticas por posicion
     *
     * @param mlmp es el objeto con las estadisticas del partido
     * @param pif  es el objeto con las estadisticas parciales
     */
    protected abstract void renderMatchStats(View match, PlayerMatchesUpdatePoints mlmp, PlayerInfo pif);

    void loadStat(TextView tvStat, String stat) {
        tvStat.setVisibility(View.VISIBLE);
        tvStat.setText(stat);
    }

    void loadAverageData(TextView tvStat, String stat) {
        tvStat.setVisibility(View.VISIBLE);
        tvStat.setText(stat);
    }

    @Override
    public void executeAverage(View match, PlayerInfo pif) {
        bindAverageViews(match);
        hideAllAverageViews();
        renderAverageViews(pif);
    }

    /**
     * Render de la media por posicion
     *
     * @param pif es el objeto con las estadisticas parciales
     */
    abstract void renderAverageViews(PlayerInfo pif);

    private void hideAllAverageViews() {
        for (AutoScaleTextView av : tvAverage) av.setVisibility(View.INVISIBLE);
    }

    private void bindAverageViews(View match) {
        tvAverage[0] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_tv_av1));
        tvAverage[1] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_tv_av2));
        tvAverage[2] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_tv_av3));
        tvAverage[3] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_tv_av4));
        tvAverage[4] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_tv_av5));
        tvAverage[5] = ((AutoScaleTextView) match.findViewById(R.id.item_update_value_tv_av6));
    }

    @Override
    public void executeHeader(View match) {
        // Same bind, hide, fill order as the match row; each shown subclass fills the same header
        // indices as the stat indices its renderMatchStats uses, so labels sit over their values.
        bindHeadersViews(match);
        hideAllHeadersViews();
        renderHeadersViews();
    }

    /**
     * Render de los headers por posicion
     */
    protected abstract void renderHeadersViews();

    private void hideAllHeadersViews() {
        for (TextView tvHeader : tvHeaders) tvHeader.setVisibility(View.INVISIBLE);
    }

    private void bindHeadersViews(View match) {
        tvHeaders[0] = ((TextView) match.findViewById(R.id.item_update_value_tv_stat1_header));
        tvHeaders[1] = ((TextView) match.findViewById(R.id.item_update_value_tv_stat2_header));
        tvHeaders[2] = ((TextView) match.findViewById(R.id.item_update_value_tv_stat3_header));
        tvHeaders[3] = ((TextView) match.findViewById(R.id.item_update_value_tv_stat4_header));
        tvHeaders[4] = ((TextView) match.findViewById(R.id.item_update_value_tv_stat5_header));
        tvHeaders[5] = ((TextView) match.findViewById(R.id.item_update_value_tv_stat6_header));
    }

    void loadHeaderData(TextView tvHeader, String header) {
        tvHeader.setVisibility(View.VISIBLE);
        tvHeader.setText(header);
    }

}
