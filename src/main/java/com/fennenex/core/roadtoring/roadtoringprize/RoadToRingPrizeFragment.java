/*
 * Shows the prize a player has won for a sprint round, as a full-screen fragment with back
 * navigation locked. newInstance puts the round in the argument bundle. onActivityCreated builds
 * the presenter from that round and starts it, and loadData then fills the screen: it finds the
 * prize category that matches the round's own category, inflates a prize layout and passes each
 * gift bonus to a display strategy chosen by its type. The accept button calls closeFragment,
 * which finishes the fragment through the host interface.
 */
package com.fennenex.core.roadtoring.roadtoringprize;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.SpecialGiftBonus;
import com.fennenex.core.roadtoring.displayrewardstrategy.CashDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.CoinsDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.EquipmentDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.EventCurrency1DisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.EventCurrency2DisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.PhysicalObjDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.PlayerDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.RenewalsDaysDisplayRewardStrategy;
import com.fennenex.core.roadtoring.roadtoringprize.presenter.RoadToRingPrizeFragmentPresenter;
import com.fennenex.core.roadtoring.roadtoringprize.presenter.RoadToRingPrizeFragmentPresenterImpl;
import com.fennenex.core.roadtoring.roadtoringprize.presenter.RoadToRingPrizeFragmentView;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.PremiosCategoria;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class RoadToRingPrizeFragment extends EventsHeaderFragment implements RoadToRingPrizeFragmentView {

    /**
     * Bundle key that newInstance writes the round under and obtainSprintRound reads it back from.
     */
    private static final String KEY_SPRINT_ROUND = "key_sprint_round";

    /** Vars */
    private RoadToRingPrizeFragmentViewHolder viewHolder;
    private RoadToRingPrizeFragmentPresenter presenter;

    /**
     * The round goes into the fragment arguments rather than a field, so Android restores it when
     * it recreates the fragment.
     */
    public static RoadToRingPrizeFragment newInstance(Ronda ronda) {
        RoadToRingPrizeFragment roadToRingPrizeFragment = new RoadToRingPrizeFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SPRINT_ROUND, ronda);
        roadToRingPrizeFragment.setArguments(bundle);

        return roadToRingPrizeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.road_ring_recoger_premio, container, false);
        // The holder only makes the inflated root visible.
        viewHolder = new RoadToRingPrizeFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view already exists from onCreateView, so getView() is non-null when the presenter
        // starts and drives loadData.
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
    }

    private void initializeFragment() {
        // The presenter must be created and given this view before presenter.initialize() runs in
        // onActivityCreated.
        presenter = new RoadToRingPrizeFragmentPresenterImpl(obtainSprintRound());
        presenter.setView(this);
    }

    private Ronda obtainSprintRound() {
        // Returns null when the fragment was built without newInstance; the presenter then
        // receives a null round.
        if(getArguments() == null) return null;
        return (Ronda) getArguments().getSerializable(KEY_SPRINT_ROUND);
    }

    @Override
    public void loadData(Ronda sprintRound) {
        loadRecogerPremio(sprintRound);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    private void loadRecogerPremio(Ronda sprintRound) {
        // Returns without doing anything if the view is already gone, for example when loadData
        // arrives after the view was destroyed.
        if(getView() == null) return;
        View view = getView();
        // Turns off back navigation while the prize is shown, in line with isBackLocked, so the
        // accept button is the only way out.
        miInterfaz.setBackEnabled(false);
        // The background image key is the downloader's base URL, a ".", then the round's prize
        // image name.
        String urlImagenRing = ImageDownloader.getInstance().getUrl(true);
        ImageDownloader.getInstance().setImageCache(urlImagenRing + "." + sprintRound.getImagenPremios(), (ImageView) view.findViewById(R.id.road_ring_reward_recoger_premio_iv_bg));

        // Stays null if no category matches the round's category; then no prize view is inflated
        // and only the accept button is set up.
        PremiosCategoria premioResult = null;

        for (int i = 0; i < sprintRound.getPremiosCategorias().size(); i++) {
            PremiosCategoria premiosCategoria = sprintRound.getPremiosCategorias().get(i);
            // Takes the category whose name equals the round's category; the loop stops at the
            // first such category whose prize view inflates.
            if (premiosCategoria.getCategoria().equals(sprintRound.getCategoria())) {
                premioResult = premiosCategoria;

                for (int j = 0; j < premioResult.getPrizes().size(); j++) {
                    // If any prize is a player, the prize container's top margin is set to 0.
                    // Finding more than one player does the same thing again, with no further
                    // change.
                    if(premioResult.getPrizes().get(j).getType() == GiftBonusType.PLAYER) {
                        RelativeLayout rlPremio = view.findViewById(R.id.road_ring_recoger_premio_rl_premio);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlPremio.getLayoutParams();
                        layoutParams.topMargin = 0;
                        rlPremio.setLayoutParams(layoutParams);
                    }
                }

                // The category name picks the drawables: "+" becomes "p" for the big rank and is
                // dropped for the spinning back rank, so "A+" gives "ranks_ap" and "back_ranks_a".
                String categoria = premiosCategoria.getCategoria();

                ((ImageView) view.findViewById(R.id.road_ring_recoger_premio_iv_rank_big)).setImageResource(Functions.getResIdDrawable("ranks_"+categoria.replace("+", "p").toLowerCase()));

                ((TextView) view.findViewById(R.id.road_ring_recoger_premio_tv_enhorabuena)).setText(Lang.get("comun", "enhorabuena"));
                ((TextView) view.findViewById(R.id.road_ring_recoger_premio_tv_enhorabuena_subtitulo)).setText("- " + Lang.get("road_ring", "has_conseguido") + " -");

                ((RelativeLayout) view.findViewById(R.id.road_ring_recoger_premio_rl_textos_premios)).removeAllViews();
                // premioResult is non-null here, so getResourcePremio always returns the single
                // prize layout; the container was just emptied so that views from an earlier load
                // don't pile up.
                View vistaPremio = Layer.inflar(getActivity(), getResourcePremio(premioResult), (RelativeLayout) view.findViewById(R.id.road_ring_recoger_premio_rl_textos_premios), false);

                // If no view is inflated, this category is skipped and the search goes on with
                // later categories.
                if(vistaPremio != null) {
                    loadValoresPremios(vistaPremio, premioResult, true);

                    ((RelativeLayout) view.findViewById(R.id.road_ring_recoger_premio_rl_textos_premios)).addView(vistaPremio);

                    ImageView ivRank = view.findViewById(R.id.road_ring_recoger_premio_iv_back_rank_big);
                    ivRank.setVisibility(View.VISIBLE);
                    ivRank.setImageResource(Functions.getResIdDrawable("back_ranks_" + categoria.replace("+", "").toLowerCase()));
                    Animation animRotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_spinner);
                    ivRank.setAnimation(animRotate);
                    // Only the first matching category that produces a view is shown.
                    break;
                }
            }
        }

        // The round's color string goes through Color.parseColor, which throws
        // IllegalArgumentException on a value it can't parse, such as an empty string.
        view.findViewById(R.id.road_ring_recoger_premio_fl_aceptar).setBackgroundColor(Color.parseColor(sprintRound.getColor()));

        ((TextView) view.findViewById(R.id.road_ring_recoger_premio_tv_aceptar)).setText(Lang.get(R.string.common_btnAccept));
        // Since back is locked, this button is the normal way to leave the screen.
        view.findViewById(R.id.road_ring_recoger_premio_tv_aceptar).setOnClickListener(v -> closeFragment());
    }

    /**
     * Renders each prize into view. pos is a 1-based slot that moves up only for recognised types,
     * so [COINS, CASH] puts coins in slot 1 and cash in slot 2, and a prize of an unknown type
     * uses no slot.
     */
    private void loadValoresPremios(View view, PremiosCategoria premio, boolean animar) {
        int i = 1;
        int pos = 1;

        // Only five types set a flag. Renewal days and the two event currencies set none, so they
        // never stop the cash and coins layout change below.
        boolean jugadores = false;
        boolean monedas = false;
        boolean dinero = false;
        boolean equip = false;
        boolean obj_fis = false;

        for (i = 0; i < premio.getPrizes().size(); i++) {
            GiftBonus prize = premio.getPrizes().get(i);

            if(prize.getType() == GiftBonusType.PLAYER) {
                new PlayerDisplayRewardStrategy(view, (PlayerGiftBonus) prize, pos, 200, getActivity()).execute();
                jugadores = true;
                pos++;
            } else if(prize.getType() == GiftBonusType.COINS) {
                new CoinsDisplayRewardStrategy(view, (CoinsGiftBonus) prize, pos, 200, getActivity()).execute();
                monedas = true;
                pos++;
            } else if(prize.getType() == GiftBonusType.CASH) {
                new CashDisplayRewardStrategy(view, (CashGiftBonus) prize, pos, 200, getActivity()).execute();
                dinero = true;
                pos++;
            } else if(prize.getType() == GiftBonusType.EQUIPMENT) {
                new EquipmentDisplayRewardStrategy(view, (EquipmentGiftBonus) prize, pos, 200, getActivity()).execute();
                equip = true;
                pos++;
            } else if(prize.getType() == GiftBonusType.SPECIAL) {
                new PhysicalObjDisplayRewardStrategy(view, (SpecialGiftBonus) prize, pos, 200, getActivity()).execute();
                obj_fis = true;
                pos++;
            } else if(prize.getType() == GiftBonusType.RENEWALS_DAYS) {
                new RenewalsDaysDisplayRewardStrategy(view, (RenewalsDaysGiftBonus) prize, pos, 200, getActivity()).execute();
                pos++;
            } else if(prize.getType() == GiftBonusType.CURRENCY_1) {
                new EventCurrency1DisplayRewardStrategy(view, (Currency1GiftBonus) prize, pos, 200, getActivity()).execute();
                pos++;
            } else if(prize.getType() == GiftBonusType.CURRENCY_2) {
                new EventCurrency2DisplayRewardStrategy(view, (Currency2GiftBonus) prize, pos, 200, getActivity()).execute();
                pos++;
            }
        }

        // Only cash and/or coins shown: shift them apart so they don't overlap
        if(!jugadores && !obj_fis && !equip) {
            // With both present, cash loses its horizontal centring (a rule value of 0 removes it)
            // and is pinned left with a 50dp margin, and coins gets a 60dp right margin.
            if(dinero && monedas) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.findViewById(R.id.inc_road_ring_reward_premio_iv_cash).getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.leftMargin = (int) getActivity().getResources().getDimension(R.dimen._50dp);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.inc_road_ring_reward_premio_iv_coins).getLayoutParams();
                params2.rightMargin = (int) getActivity().getResources().getDimension(R.dimen._60dp);
            } else if(monedas) {
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.inc_road_ring_reward_premio_iv_coins).getLayoutParams();
                params2.rightMargin = (int) getActivity().getResources().getDimension(R.dimen._60dp);
            }
        }
    }

    /**
     * Returns 0 only for a null category. The one caller passes a non-null category, so it always
     * gets the prize layout.
     */
    private int getResourcePremio(PremiosCategoria premio) {
        if(premio == null) {
            return 0;
        } else {
            return R.layout.inc_road_ring_reward_premio1;
        }
    }

    /**
     * Always true, so the host blocks back presses while this screen is shown.
     */
    @Override
    public boolean isBackLocked() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
