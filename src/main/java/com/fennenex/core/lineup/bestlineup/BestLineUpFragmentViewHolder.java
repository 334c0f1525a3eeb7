/*
 * Holds the child views of the recommended-lineup layout, looked up once so BestLineUpFragment can
 * set texts, images, colours and visibility without searching the view tree each time. The fields
 * are package-private and written only in the constructor; the fragment reads them directly.
 */
package com.fennenex.core.lineup.bestlineup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.nfl.R;

class BestLineUpFragmentViewHolder {
    /**
     * The fragment gives it a three-column grid and a BestLineUpAdapter.
     */
    RecyclerView recyclerView;
    ImageView ivEmployee;
    ImageView ivClose;
    TextView tvSave;
    TextView tvDescription;
    TextView tvTitle;
    AutoScaleTextView tvStartPoints;
    AutoScaleTextView tvEndPoints;
    AutoScaleTextView tvDefensiveStartPoints;
    AutoScaleTextView tvDefensiveEndPoints;
    ImageView ivDefensivePoints;
    ImageView ivPoints;
    /**
     * Wraps the defense points row so the fragment can hide or show it as one unit.
     */
    LinearLayout llDefensePoints;
    LinearLayout llPoints;

    /**
     * The passed view is not kept. Each id must exist in the layout inflated in
     * BestLineUpFragment.onCreateView with the cast type; otherwise the field stays null or the
     * cast throws ClassCastException.
     */
    BestLineUpFragmentViewHolder(View view) {
        ivEmployee = (ImageView) view.findViewById(R.id.inc_alerta_alineacion_recomendada_iv_entrenador);
        ivClose = (ImageView) view.findViewById(R.id.inc_alineacion_recomendada_iv_close);
        tvTitle = (TextView) view.findViewById(R.id.inc_alerta_alineacion_recomendada_tv_titulo);
        tvDescription = (TextView) view.findViewById(R.id.inc_alerta_alineacion_recomendada_tv_texto);
        tvSave = (TextView) view.findViewById(R.id.inc_alerta_alineacion_recomendada_tv_guardar);
        tvStartPoints = (AutoScaleTextView) view.findViewById(R.id.inc_alerta_alineacion_remoendada_tv_puntos_iniciales);
        tvEndPoints = (AutoScaleTextView) view.findViewById(R.id.inc_alerta_alineacion_remoendada_tv_puntos_finales);
        tvDefensiveStartPoints = (AutoScaleTextView) view.findViewById(R.id.inc_alerta_alineacion_remoendada_tv_defensive_puntos_iniciales);
        tvDefensiveEndPoints = (AutoScaleTextView) view.findViewById(R.id.inc_alerta_alineacion_remoendada_tv_defensive_puntos_finales);
        ivDefensivePoints = (ImageView) view.findViewById(R.id.inc_alerta_alineacion_remoendada_iv_defensive_puntos);
        ivPoints = (ImageView) view.findViewById(R.id.inc_alerta_alineacion_remoendada_iv_puntos);
        recyclerView = (RecyclerView) view.findViewById(R.id.inc_alerta_alineacion_recyclerview);
        llDefensePoints = (LinearLayout) view.findViewById(R.id.inc_alerta_alineacion_recomendada_ll_defense_points);
        llPoints = (LinearLayout) view.findViewById(R.id.inc_alerta_alineacion_recomendada_ll_points);
    }
}
