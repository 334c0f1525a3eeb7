package com.fennenex.core.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Rival;
import com.fennenex.data.game.GameData;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;

/**
 * One of the two player cards of the game intro (left = local team, right = away team): the
 * franchise shield, the player drawn in his shirt, his name and level and the team name. The
 * card content is inflated into the given container.
 */
public class GameIntroCard {

    private final View view;
    private ImageView ivShield;
    private PlayerView pvPlayer;
    private TextView tvName;
    private TextView tvLevel;
    private TextView tvTeam;

    public GameIntroCard(View view, int idFranchise, GameData.TeamType teamType) {
        this.view = view;
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0) {
            LayoutInflater.from(view.getContext()).inflate(R.layout.game_intro_card, (ViewGroup) view, true);
        }
        ivShield = view.findViewById(R.id.game_intro_card_iv_shield);
        pvPlayer = view.findViewById(R.id.game_intro_card_pv_player);
        tvName = view.findViewById(R.id.game_intro_card_tv_name);
        tvLevel = view.findViewById(R.id.game_intro_card_tv_level);
        tvTeam = view.findViewById(R.id.game_intro_card_tv_team);

        if (ivShield != null) {
            ImageDownloader.getInstance().getDownloaderShield().setImage(ivShield, idFranchise);
        }
    }

    public View getView() {
        return view;
    }

    /**
     * A null player (the lineup has fewer players at this index) leaves the card empty.
     */
    public void loadPlayer(Jugador player, Rival team) {
        if (player == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (pvPlayer != null)
            pvPlayer.drawPlayer(player);
        if (tvName != null)
            tvName.setText(player.getNombre() + " " + player.getApellido());
        if (tvLevel != null)
            tvLevel.setText(Lang.get("comun", "nivel") + " " + player.getLevel());
        if (tvTeam != null)
            tvTeam.setText(team == null ? "" : team.getNombre());
    }

    /**
     * Frees the card's drawables when the intro ends.
     */
    public void release() {
        LiberarMemoria.unbindDrawablesSingle(view);
    }
}
