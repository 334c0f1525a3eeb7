/*
 * Caches the superstar widgets of the player profile card, looked up once by id. Package classes
 * read the fields directly instead of repeating findViewById.
 */
package com.fennenex.core.playerprofile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.fennenex.nfl.R;

public class PlayerProfileViewHolder {

    TextView tvSuperstar;
    ImageView ivSuperstar;
    /**
     * A ConstraintLayout Group applies visibility to all the views it references, so the superstar
     * widgets can be shown or hidden together.
     */
    Group gpSuperstar;
    ImageView ivSuperstarPoints;
    TextView tvSuperstarPointsValue;
    TextView tvSuperstarPointsTitle;
    Group gpSuperstarPoints;

    /**
     * The view must contain these ids; any id it lacks leaves its field null.
     */
    public PlayerProfileViewHolder(View view) {
        tvSuperstar = view.findViewById(R.id.inc_ficha_jugador_tv_superstar);
        ivSuperstar = view.findViewById(R.id.inc_ficha_jugador_iv_superstar);
        gpSuperstar = view.findViewById(R.id.inc_ficha_jugador_gp_superstar);
        ivSuperstarPoints = view.findViewById(R.id.inc_ficha_jugador_iv_superstar_points);
        tvSuperstarPointsValue = view.findViewById(R.id.inc_ficha_jugador_tv_superstar_points_value);
        tvSuperstarPointsTitle = view.findViewById(R.id.inc_ficha_jugador_tv_superstar_points_title);
        gpSuperstarPoints = view.findViewById(R.id.inc_ficha_jugador_gp_superstar_points);
    }
}
