/*
 * Builds a rewards popup for one tournament and shows it as a layer on the fragment's interface.
 * showAvailable inflates the popup and sets the title, tournament name and division image. It then
 * adds one pager page for each gold, silver and bronze prize, in that order, links the page
 * indicator, posts an entry animation for the division image and finally calls setLayer. loadPrize
 * fills one page: it picks the star image by position, hides every reward row, then reveals and
 * fills the rows that match each prize item's type.
 */
package com.fennenex.core.tournaments.tournamentrewardinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.data.tournaments.Torneo;
import com.fennenex.data.tournaments.TorneoRewards;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;

import java.util.Locale;

public class TournamentRewardInfo {
    public static void showAvailable(Torneo torneo, int type, final CommonFragment fragment) {
        // Without rewards nothing is inflated or shown.
        if (torneo.getRewards() == null)
            return;

        TorneoRewards torneoRewards = torneo.getRewards();

        final View incTournamentRewardView = Layer.inflar(fragment.getActivity(), R.layout.inc_tournament_reward, null, false);
        if (incTournamentRewardView == null) return;

        // The id comes from LayoutIds for this layout, and the close button removes the layer
        // through the same lookup, so both calls must resolve to the same value.
        incTournamentRewardView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_tournament_reward));

        incTournamentRewardView.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        TextView tvTitle = (TextView) incTournamentRewardView.findViewById(R.id.inc_tournament_reward_tv_title);
        tvTitle.setText(Lang.get("road_ring", "recompensas"));

        ImageView ivClose = (ImageView) incTournamentRewardView.findViewById(R.id.inc_tournament_reward_iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing removes the layer by the id assigned above, not by a reference to this
                // view.
                fragment.miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_tournament_reward));
            }
        });

        TextView tvTournamentName = (TextView) incTournamentRewardView.findViewById(R.id.inc_tournament_reward_tv_tournament_name);
        // toUpperCase() here uses the device's default locale.
        tvTournamentName.setText(torneo.getName().toUpperCase());

        // Example: with type 1 and tournament id 3 the name is
        // "event_tournament_popup_packs_03.png"; any other type drops the "event_" prefix.
        // Config.cdn turns the name into a full URL, and ImageDownloader loads it into the
        // division image.
        String divisionCornerUrl = String.format(Locale.US,
                "%stournament_popup_packs_%02d.png",
                type == 1 ? "event_" : "",
                torneo.getId());
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(divisionCornerUrl),
                (ImageView) incTournamentRewardView.findViewById(R.id.inc_tournament_reward_iv_division));

        HorizontalPager horizontalPager =
                (HorizontalPager) incTournamentRewardView.findViewById(R.id.inc_tournament_reward_hp_container);
        horizontalPager.setItemDivider(1);
        // The pager is cleared before the prizes are added, so it shows only the pages this call
        // adds.
        horizontalPager.removeAllViews();

        // Each medal is optional: a null prize or a failed inflation adds no page, so the pager
        // holds zero to three pages, always in gold, silver, bronze order. The number passed to
        // loadPrize picks the star.
        TorneoRewards.TorneoPrize goldPrize = torneoRewards.getGold();

        if (goldPrize != null) {
            View itemTournamentReward = Layer.inflar(fragment.getActivity(), R.layout.item_tournament_reward, null, false);

            if (itemTournamentReward != null) {
                loadPrize(new TournamentRewardInfoItemViewHolder(itemTournamentReward), goldPrize, 1);
                horizontalPager.addView(itemTournamentReward);
            }
        }

        TorneoRewards.TorneoPrize silverPrize = torneoRewards.getSilver();

        if (silverPrize != null) {
            View itemTournamentReward = Layer.inflar(fragment.getActivity(), R.layout.item_tournament_reward, null, false);

            if (itemTournamentReward != null) {
                loadPrize(new TournamentRewardInfoItemViewHolder(itemTournamentReward), silverPrize, 2);
                horizontalPager.addView(itemTournamentReward);
            }
        }

        TorneoRewards.TorneoPrize bronzePrize = torneoRewards.getBronze();

        if (bronzePrize != null) {
            View itemTournamentReward = Layer.inflar(fragment.getActivity(), R.layout.item_tournament_reward, null, false);

            if (itemTournamentReward != null) {
                loadPrize(new TournamentRewardInfoItemViewHolder(itemTournamentReward), bronzePrize, 3);
                horizontalPager.addView(itemTournamentReward);
            }
        }

        LinearLayout separadorView =
                (LinearLayout) incTournamentRewardView.findViewById(R.id.inc_tournament_reward_ll_page_indicator);
        horizontalPager.setSeparadorView(separadorView);

        // The runnable goes onto the view's queue, so it runs after this method has finished and
        // setLayer below has run. The division image starts invisible, slides in from
        // R.dimen._100dp to the left and fades from alpha 0 to 1.
        incTournamentRewardView.post(new Runnable() {
            @Override
            public void run() {
                new SimpleAnimation()
                        .newAnimation(incTournamentRewardView.findViewById(R.id.inc_tournament_reward_iv_division),
                                "translationX",
                                -incTournamentRewardView.getResources().getDimension(R.dimen._100dp),
                                0f)
                        .addAnimation("alpha", 0f, 1f)
                        .setVisibilityInitial(View.INVISIBLE)
                        .start();
            }
        });

        // Until this call the popup is built but not shown.
        fragment.miInterfaz.setLayer(incTournamentRewardView);
    }

    /**
     * Fills one prize page. Position 1, 2 and 3 select the gold, silver and bronze star; any other
     * value falls through to the black star, which showAvailable never passes.
     */
    private static void loadPrize(TournamentRewardInfoItemViewHolder viewHolder,
                                  TorneoRewards.TorneoPrize prize,
                                  int position) {
        //prize cup
        switch (position) {
            case 1:
                viewHolder.ivCup.setImageResource(R.drawable.tournaments_reward_gold_star);
                break;
            case 2:
                viewHolder.ivCup.setImageResource(R.drawable.tournaments_reward_silver_star);
                break;
            case 3:
                viewHolder.ivCup.setImageResource(R.drawable.tournaments_reward_bronze_star);
                break;
            default:
                viewHolder.ivCup.setImageResource(R.drawable.tournaments_reward_black_star_02);
        }

        //prize description
        viewHolder.tvDescription.setText(Lang.get("torneos", "premio_torneo"));

        //prize event rewards
        viewHolder.clEventReward.setVisibility(View.GONE);

        //prize exp
        viewHolder.llExp.setVisibility(View.GONE);

        //prize coins
        viewHolder.llCoins.setVisibility(View.GONE);

        //prize renewal
        viewHolder.llRenewals.setVisibility(View.GONE);

        //prize cash
        viewHolder.llCash.setVisibility(View.GONE);

        //prize powerup
        viewHolder.llPowerup.setVisibility(View.GONE);

        TorneoRewards.TorneoPrizeItem prizeItem;

        // Every row was hidden above, so only the types found here become visible. The size is
        // read once before the loop. Types other than 1, 2, 4, 5, 16 and 904 show nothing, and a
        // repeated type overwrites its row with the last amount.
        for (int i = 0, size = prize.getPrizes().size(); i < size; i++) {
            prizeItem = prize.getPrizes().get(i);

            switch (prizeItem.getType()) {
                case 1:
                    viewHolder.llCoins.setVisibility(View.VISIBLE);
                    viewHolder.tvCoins.setText(Functions.formatearNumero(prizeItem.getAmount()));
                    break;
                case 2:
                    viewHolder.llCash.setVisibility(View.VISIBLE);
                    viewHolder.tvCash.setText(Functions.formatearNumero(prizeItem.getAmount()));
                    break;
                case 4:
                    viewHolder.llPowerup.setVisibility(View.VISIBLE);

                    // Type 4 carries a full equipment object in getData(), which is rebuilt as an
                    // Equipamiento to fill the powerup card. There is only one card per page, so a
                    // second type-4 item replaces the first.
                    Equipamiento equipamiento = new Equipamiento(prizeItem.getData());

                    viewHolder.equipmentViewHolder.tvName.setText(equipamiento.getNombre().toUpperCase());

                    // The team value goes through Double.valueOf, is formatted behind a plus sign,
                    // and takes its text color from Functions.getColorPrincipalTeam().
                    viewHolder.equipmentViewHolder.tvTeamValue
                            .setText(String.format("+%s", Functions.formatearNumero(Double.valueOf(equipamiento.getTeam_value()))));
                    viewHolder.equipmentViewHolder.tvTeamValue
                            .setTextColor(Functions.getColorPrincipalTeam());

                    // The text reads "x", then the formatted match count from
                    // getPartidos_valido(), a space, and the localized word from Lang.
                    viewHolder.equipmentViewHolder.tvAmount
                            .setText(String.format("x%s %s",
                                    Functions.formatearNumero(equipamiento.getPartidos_valido()),
                                    Lang.get("comun", "partidos")));

                    // The position icon depends on both the position and whether that position is
                    // defensive.
                    viewHolder.equipmentViewHolder.ivPosition
                            .setImageResource(Functions.getIdImgPosTienda(equipamiento.getPosicion(),
                                    equipamiento.isDefensivePosition()));

                    ImageDownloader.getInstance()
                            .setImageCache(Config.cdn.getFullName(equipamiento.getImagen()),
                                    viewHolder.equipmentViewHolder.ivImage);

                    break;
                case 5:
                    viewHolder.llExp.setVisibility(View.VISIBLE);
                    viewHolder.tvExp.setText(Functions.formatearNumero(prizeItem.getAmount()));
                    break;
                case 16:
                    viewHolder.llRenewals.setVisibility(View.VISIBLE);
                    viewHolder.tvRenewals.setText(Functions.formatearNumero(prizeItem.getAmount()));
                    break;
                case 904:
                    viewHolder.clEventReward.setVisibility(View.VISIBLE);
                    viewHolder.tvEventCups.setText(Functions.formatearNumero(prizeItem.getAmount()));
                    break;
            }
        }
    }
}
