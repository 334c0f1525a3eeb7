/*
 * Looks up every view the improve-player preview fragment touches, once, from the inflated layout,
 * and keeps them in package-private fields that the fragment reads directly. findViewById returns
 * null for an id the layout lacks, so each field is usable only when the inflated layout contains
 * its id.
 */
package com.fennenex.core.improveplayer.improveplayerpreview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.Jobs.OptinViewHolder;
import com.fennenex.nfl.R;

class ImprovePlayerPreviewViewHolder {
    RelativeLayout rlImprovePlayerPreviewContent;
    TextView tvImprovePlayerPreviewName;
    TextView tvImprovePlayerPreviewTime;
    TextView tvImprovePlayerPreviewPercentBefore;
    TextView tvImprovePlayerPreviewBefore;
    TextView tvImprovePlayerPreviewPercentAfter;
    TextView tvImprovePlayerPreviewAfter;
    ImageView ivImprovePlayerPreviewNowLevel;
    ImageView ivImprovePlayerPreviewAfterLevel;
    /**
     * The opt-in container; the same id also seeds optinViewHolder, so hiding this view hides the
     * whole opt-in group that holder fills.
     */
    ConstraintLayout clImprovePlayerPreviewImproveOptin;
    RelativeLayout rlImprovePlayerPreviewImprove;
    ImageView ivImprovePlayerPreviewImprove;
    ImageView ivImprovePlayerPreviewTypeImprove;
    TextView tvImprovePlayerPreviewImprove;
    AppCompatTextView tvImprovePlayerPreviewCost;
    ImageView ivImprovePlayerPreviewClose;
    OptinViewHolder optinViewHolder;

    /**
     * Needs the root inflated from mejorar_jugador_preview, since every id searched here must
     * exist in that inflated tree.
     */
    ImprovePlayerPreviewViewHolder(View v){
        rlImprovePlayerPreviewContent = v.findViewById(R.id.mejorar_jugador_preview_content);
        tvImprovePlayerPreviewName = v.findViewById(R.id.mejorar_jugador_preview_tv_nombre);
        tvImprovePlayerPreviewTime = v.findViewById(R.id.mejorar_jugador_preview_tv_tiempo);
        tvImprovePlayerPreviewPercentBefore = v.findViewById(R.id.mejorar_jugador_preview_tv_antes_percent);
        tvImprovePlayerPreviewBefore = v.findViewById(R.id.mejorar_jugador_preview_tv_antes);
        tvImprovePlayerPreviewPercentAfter = v.findViewById(R.id.mejorar_jugador_preview_tv_despues_percent);
        tvImprovePlayerPreviewAfter = v.findViewById(R.id.mejorar_jugador_preview_tv_despues);
        ivImprovePlayerPreviewNowLevel = v.findViewById(R.id.mejorar_jugador_preview_iv_level_ahora);
        ivImprovePlayerPreviewAfterLevel = v.findViewById(R.id.mejorar_jugador_preview_iv_level_despues);
        clImprovePlayerPreviewImproveOptin = v.findViewById(R.id.inc_improve_player_cl_optin);
        rlImprovePlayerPreviewImprove = v.findViewById(R.id.mejorar_jugador_preview_rl_mejorar);
        ivImprovePlayerPreviewImprove = v.findViewById(R.id.mejorar_jugador_preview_iv_mejorar);
        ivImprovePlayerPreviewTypeImprove = v.findViewById(R.id.mejorar_jugador_preview_iv_mejorar_type);
        tvImprovePlayerPreviewImprove = v.findViewById(R.id.mejorar_jugador_preview_tv_mejorar);
        tvImprovePlayerPreviewCost = v.findViewById(R.id.mejorar_jugador_preview_tv_coste_mejorar);
        ivImprovePlayerPreviewClose = v.findViewById(R.id.mejorar_jugador_preview_iv_close);
        // Looks up the same container again instead of reusing the field; OptinViewHolder then
        // supplies the title, subtitle, video text and image used by the fragment's opt-in
        // setters.
        optinViewHolder = new OptinViewHolder(v.findViewById(R.id.inc_improve_player_cl_optin));
    }
}
