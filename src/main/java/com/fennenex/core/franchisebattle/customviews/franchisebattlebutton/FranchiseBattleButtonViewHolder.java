/*
 * Holds references to the franchise battle button's child views, looked up once after inflation,
 * and a list of running animators that are stopped together when the view detaches.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

class FranchiseBattleButtonViewHolder {

    /* --- Vars --- */

    View vButton;

    AppCompatTextView tvTitle;

    AppCompatTextView tvStatus;

    ImageView ivDescriptionBackground;

    AppCompatTextView tvStatusTimer;

    /**
     * Animators registered for this button; stopAnimations empties the list.
     */
    private List<Animator> animations;


    /* --- Constructor --- */

    FranchiseBattleButtonViewHolder(View view) {
        vButton = view.findViewById(R.id.franchise_battle_button_v_button);
        tvTitle = view.findViewById(R.id.franchise_battle_button_tv_title);
        tvStatus = view.findViewById(R.id.franchise_battle_button_tv_status);
        ivDescriptionBackground = view.findViewById(R.id.franchise_battle_button_iv_background_mask);
        tvStatusTimer = view.findViewById(R.id.franchise_battle_button_tv_status_timer);

        animations = new ArrayList<>();
    }


    /* --- Lifecycle --- */

    void stopAnimations() {
        for (Animator animation : animations) {
            // Listeners are removed first so end() fires no end callbacks. end() then jumps each
            // animator to its final values before the cancel.
            animation.removeAllListeners();
            animation.end();
            animation.cancel();
        }
        // Clearing drops the stopped animators so they are not stopped again on a later detach.
        animations.clear();
    }

}
