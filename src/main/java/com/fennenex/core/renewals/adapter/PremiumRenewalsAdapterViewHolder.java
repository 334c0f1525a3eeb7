/*
 * Row for legend, limited and player-of-the-day players. After the base binding it tints the
 * background by type, shows the old coin price and tints the lights in the team colour. It then
 * rebuilds the layout constraints to pick the currency icon, the price and where they sit. The
 * background comes from a franchise URL, the shield from the ImageDownloader cache, and the
 * countdown reads the limited date.
 */
package com.fennenex.core.renewals.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class PremiumRenewalsAdapterViewHolder extends BaseRenewalsAdapterViewHolder {
    /**
     * Separate from the base class's private context, though both come from the same itemView.
     */
    private Context context;

    private ImageView ivBackground, ivType, ivLights, ivRenewalButton, ivCurrencyPrice;

    private TextView tvDaysLeftDesc, tvBefore, tvOldCoins, tvCoins;

    private RelativeLayout rlOldPrice;
    private ConstraintLayout clRoot;

    private View glCurrencyLeft, glCurrencyMiddle;

    PremiumRenewalsAdapterViewHolder(View itemView) {
        super(itemView);

        // Assumes the root of the premium row layout is a ConstraintLayout; any other root throws
        // ClassCastException.
        clRoot = (ConstraintLayout) itemView;
        context = itemView.getContext();

        ivBackground = itemView.findViewById(R.id.renewals_item_iv_background_base);
        ivType = itemView.findViewById(R.id.renewals_item_iv_type);

        tvDaysLeftDesc = itemView.findViewById(R.id.userrenewals_item_tv_days_left_label);
        tvBefore = itemView.findViewById(R.id.renewals_item_tv_old_before);
        tvOldCoins = itemView.findViewById(R.id.renewals_item_tv_old_coins);
        tvCoins = itemView.findViewById(R.id.renewals_item_tv_coins);

        ivLights = itemView.findViewById(R.id.renewals_item_iv_player_background_lights);
        ivRenewalButton = itemView.findViewById(R.id.renewals_item_iv_renewal_button);

        rlOldPrice = itemView.findViewById(R.id.renewals_item_rl_old);

        ivCurrencyPrice = itemView.findViewById(R.id.renewals_item_iv_coins);

        glCurrencyLeft = itemView.findViewById(R.id.guideline_coins_left);
        glCurrencyMiddle = itemView.findViewById(R.id.guideline_coins_middle);
    }

    @Override
    protected void fillDataInViews(Jugador player, RenewalsAdapter.Callback callback) {
        super.fillDataInViews(player, callback);

        loadBackgroundColor(player);

        tvDaysLeftDesc.setText(Lang.get("comun", "dias"));
        tvBefore.setText(Lang.get("subasta", "antes"));

        tvOldCoins.setText(String.format(Locale.getDefault(), "%,d", player.getEscudos_sin()));

        ivLights.setColorFilter(Functions.getColorPrincipalTeam());

        loadTypeData(player);
    }

    /**
     * Clones the current constraints, edits them and applies them at the end. Visibility is set
     * through the ConstraintSet because applyTo also applies the cloned visibility, which would
     * overwrite a direct setVisibility on rlOldPrice.
     */
    private void loadTypeData(Jugador player) {
        ConstraintSet constraintSet = new ConstraintSet();

        constraintSet.clone(clRoot);

        // Stays 0 and the constraints are left unchanged when none of the three flags is set; the
        // adapter creates this holder only when at least one is true.
        int currentPrice = 0;

        // The order here is player of the day, then legend, then limited. loadBackgroundColor
        // checks limited first, so a player that is both limited and player of the day gets the
        // day icon and price but the team-colour background.
        if(player.isPlayerOfTheDay()) {
            // Player of the day.
            ivType.setImageResource(R.drawable.icon_renewal_day);

            currentPrice = player.getPrecioPOTD();

            ivCurrencyPrice.setImageResource(R.drawable.icon_cash);

            constraintSet.setVisibility(rlOldPrice.getId(), View.GONE);
            // For player of the day the old price is hidden and the icon is anchored at the left
            // guideline. The other two types anchor it at the middle guideline, leaving room for
            // the visible old price.
            constraintSet.connect(ivCurrencyPrice.getId(), ConstraintSet.START, glCurrencyLeft.getId(), ConstraintSet.END);
        } else if(player.isLeyenda()) {
            // Legend player.
            ivType.setImageResource(R.drawable.icon_legend_renewal);

            currentPrice = player.getEscudos();

            ivCurrencyPrice.setImageResource(R.drawable.coins_icon_btn);

            constraintSet.setVisibility(rlOldPrice.getId(), View.VISIBLE);
            constraintSet.connect(ivCurrencyPrice.getId(), ConstraintSet.START, glCurrencyMiddle.getId(), ConstraintSet.END);
        } else if(player.isLimitado()) {
            // Limited player.
            ivType.setImageResource(R.drawable.icon_limited_renewal);

            currentPrice = player.getEscudos();

            ivCurrencyPrice.setImageResource(R.drawable.coins_icon_btn);

            constraintSet.setVisibility(rlOldPrice.getId(), View.VISIBLE);
            constraintSet.connect(ivCurrencyPrice.getId(), ConstraintSet.START, glCurrencyMiddle.getId(), ConstraintSet.END);
        }

        tvCoins.setText(String.format(Locale.getDefault(), "%,d", currentPrice));

        constraintSet.applyTo(clRoot);
    }

    private void loadBackgroundColor(Jugador player) {
        // Legend and the final fallback share the same colour; the fallback is reached only when
        // no flag is set.
        int backgroundColor = 0;

        if(player.isLimitado()) {
            backgroundColor = Functions.getColorPrincipalTeam();
        } else if(player.isLeyenda()) {
            backgroundColor = Color.rgb(189, 112, 60);
        } else if(player.isPlayerOfTheDay()) {
            backgroundColor = Color.rgb(206, 175, 93);
        } else {
            backgroundColor = Color.rgb(189, 112, 60);
        }

        ivBackground.setColorFilter(backgroundColor);
    }

    @Override
    void loadPlayerBackground(ImageView ivPlayerBackground) {
        // Joins the base URL, ".match_background_" and the unpadded franchise id, e.g. id 7 gives
        // "<base>.match_background_7.jpg", unlike the padded shield name.
        String url = String.format("%s.match_background_%s.jpg", ImageDownloader.getInstance().getUrl(false), Config.id_franquicia);

        ImageLoader.getInstance().displayImage(url, ivPlayerBackground);
    }

    @Override
    void loadShieldImage(String shieldUrl, ImageView ivPlayerBackgroundShield) {
        ImageDownloader.getInstance().setImageCache(shieldUrl, ivPlayerBackgroundShield);
    }

    @Override
    View getRenewalButtonView() {
        return ivRenewalButton;
    }

    @Override
    int getRemainingTime() {
        // Countdown source for premium rows, used by redrawCountdown in place of the auction end
        // value.
        return player.getFecha_limitedActual();
    }
}
