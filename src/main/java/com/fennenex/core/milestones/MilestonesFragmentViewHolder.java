/*
 * Finds the milestone overlay's widgets once in the inflated inc_hito view and keeps them in
 * package-private fields that MilestonesFragment reads directly.
 */
package com.fennenex.core.milestones;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.Jobs.OptinViewHolder;
import com.fennenex.nfl.R;

class MilestonesFragmentViewHolder {

    /**
     * Wraps the opt-in container, so the fragment can reach its title, subtitle, video text and
     * image.
     */
    OptinViewHolder optinViewHolder;

    ImageView ivMilestoneMilestone;
    TextView tvMilestoneCompleted, tvMilestoneTitle,
            tvMilestoneDescription, tvMilestoneTextReward,
            tvMilestoneReward, tvMilestoneCollect;

    ConstraintLayout clMilestoneOptin;

    MilestonesFragmentViewHolder(View view) {
        tvMilestoneCompleted = view.findViewById(R.id.inc_hito_tv_completado);
        ivMilestoneMilestone = view.findViewById(R.id.inc_hito_iv_hito);
        tvMilestoneTitle = view.findViewById(R.id.inc_hito_tv_titulo);
        tvMilestoneDescription = view.findViewById(R.id.inc_hito_tv_descripcion);
        tvMilestoneTextReward = view.findViewById(R.id.inc_hito_tv_recompensa_texto);
        tvMilestoneReward = view.findViewById(R.id.inc_hito_tv_recompensa);
        clMilestoneOptin = view.findViewById(R.id.inc_hito_recompensa_overlay_cl_optin);
        tvMilestoneCollect = view.findViewById(R.id.inc_hito_tv_recoger);

        // Created only after clMilestoneOptin has been found, because the wrapper is built from
        // that container.
        optinViewHolder = new OptinViewHolder(clMilestoneOptin);
    }

}
