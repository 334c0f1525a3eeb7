/*
 * Looks up every widget of the planet-up layout once and holds it, so the fragment's setters and
 * PlayerPlanetUpAnimator can reach the widgets directly. The fields are package-private and are
 * read straight from the same package, and the whole holder is handed to the animator.
 */
package com.fennenex.core.playerplanetup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.ImageViewPulsado;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;
import com.fennenex.view.button.Button;

public class PlayerPlanetUpViewHolder {
    /**
     * Root of the inflated layout; the fragment posts the animator start on it.
     */
    View view;
    ImageView ivBackground;
    TextView tvName;
    /**
     * Frame A widgets: the old and normal stat blocks, their anchors, and two player views with
     * planet images. rlFrameA, ivSky, rlPlayerA and rlPlayerB are never touched by the fragment
     * itself; they only travel inside the holder.
     */
    RelativeLayout rlFrameA;
    ImageView ivSky;
    TextView tvOldPlanet;
    ImageView ivOldPlayerValue;
    TextView tvOldPlayerValue;
    TextView tvOldPlayerValueValue;
    ImageView ivOldLevel;
    TextView tvOldLevel;
    TextView tvOldLevelValue;
    View oldAnchor;
    TextView tvNormalPlanet;
    ImageView ivNormalPlayerValue;
    TextView tvNormalPlayerValue;
    TextView tvNormalPlayerValueValue;
    ImageView ivNormalLevel;
    TextView tvNormalLevel;
    TextView tvNormalLevelValue;
    View normalAnchor;
    RelativeLayout rlPlayerA;
    PlayerView pvPlayerA;
    ImageView ivPlayerAPlanet;
    RelativeLayout rlPlayerB;
    PlayerView pvPlayerB;
    ImageView ivPlayerBPlanet;
    TextView tvNewPlayer;

    /**
     * Frame B widgets for the new planet, name and anchor; rlFrameB, like vShine below, is not
     * used by the fragment directly.
     */
    RelativeLayout rlFrameB;
    ImageView ivNewPlanet;
    TextView tvNewName;
    TextView tvNewPlanet;
    View newAnchor;

    /**
     * Player-value and level icons with their captions and values for frame B; the icons get their
     * tint from the fragment's setters.
     */
    ImageView ivNewPlayerValue;
    TextView tvNewPlayerValue;
    ImageView ivNewLevel;
    TextView tvNewLevel;
    TextView tvNewPlayerValueValue;
    TextView tvNewLevelValue;

    /**
     * The new player's view, caption and level image; the level image is loaded from a URL by
     * ImageLoader.
     */
    PlayerView pvNewPlayer;
    TextView tvPlayerNewPlayer;
    ImageView ivNewPlayerLevel;

    Button btLineUp;
    View vShine;
    /**
     * ivClose gets its enlarged touch area and its click listener in hookCloseListener.
     */
    ImageViewPulsado ivClose;

    public PlayerPlanetUpViewHolder(View view) {
        this.view = view;

        // Each widget is looked up under the root passed in; the player-value fields are bound to
        // ids named team_value.
        ivBackground = find(view, R.id.player_planet_up_iv_background);
        tvName = find(view, R.id.player_planet_up_tv_name);
        rlFrameA = find(view, R.id.player_planet_up_rl_frame_a);
        ivSky = find(view, R.id.player_planet_up_iv_sky);
        tvOldPlanet = find(view, R.id.player_planet_up_tv_old_planet);
        ivOldPlayerValue = find(view, R.id.player_planet_up_frame_a_iv_old_team_value);
        tvOldPlayerValue = find(view, R.id.player_planet_up_frame_a_tv_old_team_value);
        tvOldPlayerValueValue = find(view, R.id.player_planet_up_frame_a_tv_old_team_value_value);
        ivOldLevel = find(view, R.id.player_planet_up_frame_a_iv_old_level);
        tvOldLevel = find(view, R.id.player_planet_up_frame_a_tv_old_level);
        tvOldLevelValue = find(view, R.id.player_planet_up_frame_a_tv_old_level_value);
        oldAnchor = find(view, R.id.player_planet_up_anchor_a_old);
        tvNormalPlanet = find(view, R.id.player_planet_up_tv_normal_planet);
        ivNormalPlayerValue = find(view, R.id.player_planet_up_frame_a_iv_normal_team_value);
        tvNormalPlayerValue = find(view, R.id.player_planet_up_frame_a_tv_normal_team_value);
        tvNormalPlayerValueValue = find(view, R.id.player_planet_up_frame_a_tv_normal_team_value_value);
        ivNormalLevel = find(view, R.id.player_planet_up_frame_a_iv_normal_level);
        tvNormalLevel = find(view, R.id.player_planet_up_frame_a_tv_normal_level);
        tvNormalLevelValue = find(view, R.id.player_planet_up_frame_a_tv_normal_level_value);
        normalAnchor = find(view, R.id.player_planet_up_anchor_a_normal);
        rlPlayerA = find(view, R.id.player_planet_up_frame_a_player_a);
        pvPlayerA = find(view, R.id.player_planet_up_frame_a_player_a_pv_player);
        ivPlayerAPlanet = find(view, R.id.player_planet_up_frame_a_player_a_planet);
        rlPlayerB = find(view, R.id.player_planet_up_frame_a_player_b);
        pvPlayerB = find(view, R.id.player_planet_up_frame_a_player_b_pv_player);
        ivPlayerBPlanet = find(view, R.id.player_planet_up_frame_a_player_b_planet);
        tvNewPlayer = find(view, R.id.player_planet_up_tv_normal_new_player);

        rlFrameB = find(view, R.id.player_planet_up_rl_frame_b);
        ivNewPlanet = find(view, R.id.player_planet_up_frame_b_planet);
        tvNewName = find(view, R.id.player_planet_up_frame_b_tv_name);
        tvNewPlanet = find(view, R.id.player_planet_up_tv_new_planet);
        newAnchor = find(view, R.id.player_planet_up_new_anchor);

        ivNewPlayerValue = find(view, R.id.player_planet_up_frame_b_iv_new_team_value);
        tvNewPlayerValue = find(view, R.id.player_planet_up_frame_b_tv_new_team_value);
        ivNewLevel = find(view, R.id.player_planet_up_frame_b_iv_new_level);
        tvNewLevel = find(view, R.id.player_planet_up_frame_b_tv_new_level);
        tvNewPlayerValueValue = find(view, R.id.player_planet_up_frame_b_tv_new_team_value_value);
        tvNewLevelValue = find(view, R.id.player_planet_up_frame_b_tv_new_level_value);

        pvNewPlayer = find(view, R.id.player_planet_up_frame_b_player_pv_player);
        tvPlayerNewPlayer = find(view, R.id.player_planet_up_frame_b_tv_new_player);
        ivNewPlayerLevel = find(view, R.id.player_planet_up_frame_b_player_level);

        btLineUp = find(view, R.id.player_planet_up_frame_b_bt_lineup);
        vShine = find(view, R.id.player_planet_up_iv_shine);
        ivClose = find(view, R.id.iv_close);
    }

    /**
     * Generic lookup whose target type is inferred from the assigned field. An id whose view has
     * another type fails with ClassCastException at the assignment, and an id missing from the
     * layout leaves the field null.
     */
    private <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
