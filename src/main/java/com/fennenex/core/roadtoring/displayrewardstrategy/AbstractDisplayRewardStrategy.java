/*
 * Base for strategies that each show one kind of prize inside a shared reward view. The
 * constructor looks up every prize widget in premiosView once and keeps it in a protected field,
 * so a subclass only touches the widgets for its own prize. execute runs the three subclass steps
 * in a fixed order: visibilities, then texts, then animation, so views are shown and filled before
 * they move. Each instance holds its own copy of the delay fields, so incrementing them in one
 * strategy does not shift another.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;
import com.fennenex.view.PlayerView;
import com.fennenex.view.planetview.PlanetView;

public abstract class AbstractDisplayRewardStrategy {
    protected View premiosView;
    protected ImageView cashImage;
    protected ImageView coinsImage;
    protected TextView playerName;
    protected TextView teamValue;
    protected PlayerView playerAvatar;
    protected TextView coinsTv;
    protected TextView cashTv;
    protected TextView equipmentName;
    protected ImageView equipmentImage;
    protected ImageView equipmentShadow;
    protected ImageView physicalObject;
    protected TextView physicalObjectText;
    protected ImageView playerLevelCircle;
    protected View cashContainer;
    protected View coinsContainer;
    protected View playerInfoContainer;
    protected View equipInfoContainer;
    protected View physicalObjectNameContainer;
    /**
     * Stagger step: each subclass's animate increments it and then delays its bubble fade by
     * delayMultiplier times delayValue.
     */
    protected int delayMultiplier;
    protected int delayValue;
    protected Context context;

    /**
     * Package-private, unlike the protected widgets, so only classes in this package can reach it.
     */
    PlanetView planetView;

    /**
     * An id missing from premiosView leaves its field null, and a subclass that then uses that
     * field throws NullPointerException.
     */
    public AbstractDisplayRewardStrategy(View premiosView, int delayMultiplier, int delayValue, Context context) {
        this.premiosView = premiosView;
        this.delayMultiplier = delayMultiplier;
        this.delayValue = delayValue;
        this.context = context;

        //Cash
        cashImage = (ImageView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_iv_cash);

        //Coins
        coinsImage = (ImageView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_iv_coins);

        //Player
        playerName = (TextView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_tv_jugador_nombre);
        teamValue = (TextView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_tv_jugador_teamvalue);
        playerAvatar = (PlayerView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_player);
        planetView = (PlanetView) premiosView.findViewById(R.id.inc_road_ring_reward_premio1_planetview);

        //Label Coins
        coinsTv = (TextView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_tv_coins);

        //Label Cash
        cashTv = (TextView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_tv_cash);

        //Label Equip
        equipmentName = (TextView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_tv_equip_name);
        equipmentImage = (ImageView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_iv_equipment);
        equipmentShadow = (ImageView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_iv_equipmentshadow);

        //Label Physical Object
        physicalObject = (ImageView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_iv_physicalobj);
        physicalObjectText = (TextView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_tv_physicalobj);

        //Player Level Circle
        playerLevelCircle = (ImageView) premiosView.findViewById(R.id.inc_road_ring_reward_premio_iv_playerlevel);

        //Cash
        cashContainer = premiosView.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_cash);

        //Coins
        coinsContainer = premiosView.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_coins);

        //Player container
        playerInfoContainer = premiosView.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_playerinfo);

        //Equipment container
        equipInfoContainer = premiosView.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_equip);

        //Physical Object container
        physicalObjectNameContainer = premiosView.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_physical);
    }

    /**
     * Subclasses supply the three steps but not their order, which stays fixed here.
     */
    public void execute(){
        setVisibilities();
        setTexts();
        animate();
    }

    public abstract void animate();

    public abstract void setTexts();

    public abstract void setVisibilities();
}
