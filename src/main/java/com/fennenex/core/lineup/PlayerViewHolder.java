/*
 * Binds one player's data to a lineup item view. The constructor looks up each child view once by
 * id, and fillDataInViews then writes every view from a Jugador: the drawn player, name, value,
 * subposition, captain image, two badge visibilities and a background chosen from the position
 * number. Because each call sets every view, a reused item view shows only the latest player, so
 * one holder can serve a row of a recycled list.
 */
package com.fennenex.core.lineup;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.fennenex.commons.ResizableImageView;
import com.fennenex.data.Jugador;
import com.fennenex.data.captain.CaptainImageView;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;

import java.util.Locale;

public class PlayerViewHolder {
    View itemView;
    AutoScaleTextView astvPlayerValue;
    AutoScaleTextView astvName;
    ResizableImageView ivPositionBackground;
    PlayerView playerView;
    AutoScaleTextView tvSubposition;
    CaptainImageView captainImageView;
    ImageView ivWarning;
    ImageView ivSuperstar;

    /**
     * Each lookup is cast to the type the layout is expected to hold; a view of another type
     * throws ClassCastException, and a missing id leaves the field null until fillDataInViews
     * fails on it.
     */
    public PlayerViewHolder(View itemView) {
        this.itemView = itemView;

        astvName = (AutoScaleTextView) itemView.findViewById(R.id.item_player_lineup_tv_name);
        astvPlayerValue = (AutoScaleTextView) itemView.findViewById(R.id.item_player_lineup_tv_playervalue);
        ivPositionBackground = (ResizableImageView) itemView.findViewById(R.id.item_player_iv_position_background);
        playerView = (PlayerView) itemView.findViewById(R.id.item_player_lineup_playerview);
        tvSubposition = (AutoScaleTextView) itemView.findViewById(R.id.item_player_lineup_tv_subposition);
        captainImageView = (CaptainImageView) itemView.findViewById(R.id.item_player_lineup_captain);
        ivWarning = (ImageView) itemView.findViewById(R.id.item_player_lineup_iv_warning);
        ivSuperstar = (ImageView) itemView.findViewById(R.id.item_player_lineup_iv_superstar);
    }

    public void fillDataInViews(Jugador jugador) {
        playerView.drawPlayer(jugador);
        astvName.setText(jugador.getNombreReducido());
        // Formats with grouping separators and two decimals in the device locale, so 1234.5 shows
        // as 1,234.50 under an English locale and 1.234,50 under a German one.
        astvPlayerValue.setText(String.format(Locale.getDefault(), "%,.2f", jugador.getPlayerValue()));
        ivPositionBackground.setImageResource(getPositionBackgroundResId(jugador.getPosicion()));
        tvSubposition.setText(jugador.getSubpositionType().getId());
        captainImageView.loadImage(jugador);
        loadWarningImage(jugador);
        loadSuperstarImage(jugador);
    }

    /**
     * Both branches set visibility so a recycled row never keeps the badge from its previous
     * player; GONE also frees the badge's space in the layout.
     */
    private void loadWarningImage(Jugador jugador) {
        if (jugador.isWarningPosition()) {
            ivWarning.setVisibility(View.VISIBLE);
        } else {
            ivWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-way rule as the warning badge, driven by the superstar flag.
     */
    private void loadSuperstarImage(Jugador jugador) {
        if (jugador.isSuperstar()) {
            ivSuperstar.setVisibility(View.VISIBLE);
        } else {
            ivSuperstar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps position numbers 1 through 8 to their background drawables; any other value falls
     * through the switch and returns 0, which is not a valid resource id.
     */
    @DrawableRes
    private int getPositionBackgroundResId(int posicion) {
        @DrawableRes int resId = 0;

        switch (posicion) {
            case 1:
                resId = R.drawable.lineup_center_player;
                break;
            case 2:
                resId = R.drawable.lineup_forward_player;
                break;
            case 3:
                resId = R.drawable.lineup_guard_player;
                break;
            case 4:
                resId = R.drawable.lineup_defensiveline_player;
                break;
            case 5:
                resId = R.drawable.lineup_linebackers_player;
                break;
            case 6:
                resId = R.drawable.lineup_defensivebacks_player;
                break;
            case 7:
                resId = R.drawable.lineup_kicker_player;
                break;
            case 8:
                resId = R.drawable.lineup_punter_player;
                break;
        }

        return resId;
    }
}
