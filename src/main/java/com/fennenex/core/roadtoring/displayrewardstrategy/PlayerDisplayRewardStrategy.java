/*
 * Shows a player reward: the player's first and last name and formatted value are written, the
 * cash image and label are shown, and the avatar is loaded with the real team's front and back
 * shirt and animated in alongside the info block and level badge. The player is taken once from
 * the gift bonus in the constructor, and execute runs the three steps in a fixed order.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class PlayerDisplayRewardStrategy extends AbstractDisplayRewardStrategy
{
    private PlayerGiftBonus playerGiftBonus;
    private Jugador player;

    public PlayerDisplayRewardStrategy(View view, PlayerGiftBonus playerGiftBonus, int revPosInt, int delayValue, Context context)
    {
        super(view, revPosInt, delayValue, context);
        this.playerGiftBonus = playerGiftBonus;
        // Cached so every step reads the same player; a null bonus fails here at construction with
        // a NullPointerException.
        this.player = playerGiftBonus.getPlayer();
    }

    @Override
    public void setTexts()
    {
        String playerFullName = String.format("%s %s", this.player.getNombre(), this.player.getApellido());
        playerName.setText(playerFullName);
        teamValue.setText(Functions.formatearNumero(Double.valueOf(this.player.getPlayerValue())));
    }

    @Override
    public void setVisibilities()
    {
        cashImage.setVisibility(View.VISIBLE);
        cashTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void animate()
    {
        playerAvatar.setVisibility(View.VISIBLE);
        // The planet view is hidden here, though its image is still loaded from the current user's
        // planet id.
        planetView.setVisibility(View.GONE);
        planetView.loadPlanetImage(Usuario.getInstance().getPlanetId());
        playerAvatar.load(player.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(player.getId_equipo_real()),
                                          ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player.getId_equipo_real()));

        // Incremented before computing the start delay that the info container and the level
        // circle share, so both fade in together over 300 ms.
        delayMultiplier++;
        new SimpleAnimation()
                .newAnimation(playerAvatar, "translationY", -context.getResources().getDimensionPixelSize(R.dimen._100dp), 0)
                .setDuration(400)
                .addAnimation("alpha", 0f, 1f)
                .playWithLast()
                .newAnimation(playerInfoContainer, "alpha", 0,1)
                .setDuration(300)
                .setStartDelay(delayMultiplier * delayValue)
                .newAnimation(playerLevelCircle, "alpha", .0f,1)
                .setDuration(300)
                .setStartDelay(delayMultiplier * delayValue)
                .start();

        ImageDownloader.getInstance().getDownloaderLevel().setImage(playerLevelCircle, player.getLevel());
    }

    @Override
    public void execute()
    {
        // Visibilities first, then texts, then animation, which is also where the avatar, planet
        // and level images are loaded.
        setVisibilities();
        setTexts();
        animate();
    }
}
