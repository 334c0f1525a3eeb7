/*
 * Fills the rows of a rival list used for challenges. add replaces the content and rereads whether
 * the challenge tutorial mission is running, which suppresses the row entry animation. getView
 * inflates or reuses a row through ViewHolder and sets cost, name, level, a team-tinted bar and
 * arrow, the shield, a summer-league leader badge, reputation, the on-fire player, the VIP mark
 * and icons. Tapping the play area marks the rival as clicked and hands its id and server to the
 * fragment's procesarPartido. Taps on the shield, card or dark layer open the team sheet only when
 * the fragment is a Retos.
 */
package com.fennenex.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.Retos;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.core.teamfile.FichaEquipo;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.data.Rival;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.captain.CaptainImageView;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.ImageQuality;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.fennenex.view.VipImageView;

import java.util.ArrayList;

public class RivalesAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Rival> rivales;
    private final MiInterfaz miInterfaz;
    private final CommonFragment commonFragment;
    /**
     * Read once per add call, so it reflects the mission state when the list was last filled
     * rather than at each bind.
     */
    private boolean isTutorialMatches;

    public RivalesAdapter(Context context, MiInterfaz miInterfaz, CommonFragment commonFragment) {
        super();

        this.context = context;
        this.miInterfaz = miInterfaz;
        this.commonFragment = commonFragment;

        // The adapter owns this list and never swaps it, which lets add and clean work on the same
        // instance.
        rivales = new ArrayList<>();
    }

    /**
     * Clears first, so a second call replaces the rows instead of appending. Neither this nor
     * clean calls notifyDataSetChanged, so the caller refreshes the list.
     */
    public void add(ArrayList<Rival> rivales) {
        clean();

        this.rivales.addAll(rivales);
        isTutorialMatches = MissionController.getInstance().isMissionRunning(Mision.kTipoMisionTutorialReto);
    }

    @Override
    public int getCount() {
        return rivales.size();
    }

    public void clean() {
        rivales.clear();
    }

    @Override
    public Object getItem(int pos) {
        return rivales.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return rivales.get(pos).getId();
    }

    @Override
    public View getView(int pos, View view, ViewGroup grupo) {
        ViewHolder vh;
        final Rival rival = rivales.get(pos);

        // Inflated with the parent but not attached, so the parent's layout params apply while the
        // list itself adds the row.
        if (view == null) {
            // Inicializamos el holder
            view = LayoutInflater.from(context).inflate(R.layout.item_rival, grupo, false);
            vh = new ViewHolder();

            vh.item_rival_ll_contenedor = (RelativeLayout) view.findViewById(R.id.item_rival_rl_contenedor);
            vh.iv_franja = (ImageView) view.findViewById(R.id.item_rival_iv_bar);
            vh.iv_arrow = (ImageView) view.findViewById(R.id.item_rival_iv_arrow);
            vh.iv_escudo = (ImageView) view.findViewById(R.id.item_rival_iv_logo);
            vh.iv_summer = (ImageView) view.findViewById(R.id.item_rival_iv_summer);
            vh.iv_reputacion = (ImageView) view.findViewById(R.id.item_rival_iv_reputation);

            vh.tv_coste_reto = (TextView) view.findViewById(R.id.item_rival_tv_coste);
            vh.tv_nombre_usuario = (TextView) view.findViewById(R.id.item_rival_tv_name_user);
            vh.tv_level = (TextView) view.findViewById(R.id.item_rival_tv_level);

            vh.tv_player_onfire = (TextView) view.findViewById(R.id.item_rival_tv_playeronfire_name);
            vh.tv_value_player_onfire = (TextView) view.findViewById(R.id.item_rival_tv_player_value);
            vh.playerView = (PlayerView) view.findViewById(R.id.item_subasta_puja_pv_player);


            vh.ll_reto = (LinearLayout) view.findViewById(R.id.item_rival_ll_play);
            vh.tv_play = (TextView) view.findViewById(R.id.item_rival_tv_play);

            vh.v_dark_layer = view.findViewById(R.id.item_rival_v_dark_layer);
            vh.captainImageView = (CaptainImageView) view.findViewById(R.id.item_rival_captain);
            vh.vivVip = (VipImageView) view.findViewById(R.id.item_rival_viv_vip);
            vh.ivBackground = (ImageView) view.findViewById(R.id.item_rival_iv_bg);
            vh.ivEnergyIcon = (ImageView) view.findViewById(R.id.item_rival_iv_energy_icon);


            // The holder rides on the row's tag, so a recycled row skips every findViewById
            // lookup.
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // This team colour tints the bar, the arrow and the player value text.
        int color_team = Functions.getColorPrincipalTeam(rival.getFranchiseId(), rival.getVintagePrincipalColour());
        // A FranchiseBattle fragment selects the summer energy cost instead of the regular
        // challenge cost, and later the ticket icon.
        boolean isFranchiseBattle = commonFragment instanceof FranchiseBattle;

        // Coste del reto
        vh.tv_coste_reto.setText(Functions.formatearNumero(isFranchiseBattle ? Config.config_coste_summer_energia : Config.config_coste_reto_energia));
        vh.tv_nombre_usuario.setText(rival.getNombre());
        vh.tv_play.setText(context.getResources().getString(R.string.play));
        vh.tv_level.setText(Lang.get("comun", "nivel") + context.getResources().getString(R.string.espacio) + rival.getNivel());

        // Teñimos la franja
        Drawable img = context.getResources().getDrawable(R.drawable.matches_bar_back);
        // mutate gives this drawable its own state, so the colour filter does not spill onto other
        // users of the same cached resource.
        img.mutate().setColorFilter(color_team, PorterDuff.Mode.SRC_ATOP);
        Drawable img_2 = context.getResources().getDrawable(R.drawable.matches_bar_effects);
        // Crear layer
        Drawable[] layers = new Drawable[2];
        // Layer 0 is drawn first, so the effects overlay sits on top of the tinted background.
        layers[0] = img;
        layers[1] = img_2;
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        vh.iv_franja.setImageDrawable(layerDrawable);

        // Retinted on every bind, so a recycled row always takes the current rival's colour.
        vh.iv_arrow.getDrawable().mutate().setColorFilter(color_team, PorterDuff.Mode.SRC_ATOP);
        ImageDownloader.getInstance().getDownloaderRivalsShield().setImage(vh.iv_escudo, rival.getFranchiseId(), rival.getVintageLogo());

        // SUMMER LEAGUE
        // LÍDERES
        if (vh.iv_summer != null && Config.config_summer_recuadro_lider) {
            // The leader lookups can throw SQLiteException. In that case the badge keeps whatever
            // visibility the recycled row last had.
            try {
                int[] lideres_c = Liga.getInstance().getLideresConferencia();
                int[] lideres_d = Liga.getInstance().getLideresDivision();


                // Order is champion, then conference leader, then division leader. A stored
                // champion of -1 never matches. The leader arrays are indexed by number minus one,
                // so a team in division 3 is checked against lideres_d[2].
                if (Config.config_summer_campeon_liga != -1 && Config.config_summer_campeon_liga == rival.getFranchiseId()) {
                    vh.iv_summer.setVisibility(View.VISIBLE);
                    vh.iv_summer.setImageResource(R.drawable.leaders_home_champion_retos);
                }
                // Si es líder de conferencia
                else if (lideres_c[Config.equipos.get(rival.getFranchiseId()).getConferencia() - 1] == rival.getFranchiseId()) {
                    vh.iv_summer.setVisibility(View.VISIBLE);
                    vh.iv_summer.setImageResource(Functions.getSummerChampsDrawableRetos(true, Config.equipos.get(rival.getFranchiseId()).getConferencia()));
                }
                // Si es líder de división
                else if (lideres_d[Config.equipos.get(rival.getFranchiseId()).getDivision() - 1] == rival.getFranchiseId()) {
                    vh.iv_summer.setVisibility(View.VISIBLE);
                    vh.iv_summer.setImageResource(Functions.getSummerChampsDrawableRetos(false, Config.equipos.get(rival.getFranchiseId()).getDivision()));
                }
                // Si no es líder
                else {
                    vh.iv_summer.setVisibility(View.GONE);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }

        // Reputación
        if (rival.getReputacion().equals("false")) {
            // The literal string "false" hides the badge without parsing.
            vh.iv_reputacion.setVisibility(View.INVISIBLE);
        } else {
            vh.iv_reputacion.setVisibility(View.VISIBLE);

            String reputacion = rival.getReputacion();
            // An empty string becomes 0 and falls to the default case. Any non-numeric text throws
            // NumberFormatException.
            int valor = reputacion.equals("") ? 0 : Integer.parseInt(reputacion);

            // Values 1 to 5 map to bronze, silver, gold, champion and master. Anything else, such
            // as 7, hides the badge.
            switch (valor) {
                case 1:
                    vh.iv_reputacion.setImageResource(R.drawable.rivales_reputacion_bronce);
                    break;
                case 2:
                    vh.iv_reputacion.setImageResource(R.drawable.rivales_reputacion_plata);
                    break;
                case 3:
                    vh.iv_reputacion.setImageResource(R.drawable.rivales_reputacion_oro);
                    break;
                case 4:
                    vh.iv_reputacion.setImageResource(R.drawable.rivales_reputacion_champion);
                    break;
                case 5:
                    vh.iv_reputacion.setImageResource(R.drawable.rivales_reputacion_master);
                    break;
                default:
                    vh.iv_reputacion.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // Datos del player on fire
        final Jugador player_onFire = rival.getPlayer_onfire();

        // Cargamos la imagen del jugador on fire
        vh.playerView.load(player_onFire.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(player_onFire), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(player_onFire), ImageQuality.Low);

        vh.tv_value_player_onfire.setTextColor(color_team); // Color del valor

        // This default label is replaced by the player's nickname when an on-fire player exists.
        vh.tv_player_onfire.setText(Lang.get("comun", "player_on_fire"));


        if (player_onFire != null) {
            // The player value is formatted through a Double and drawn in the team colour set
            // above.
            vh.tv_value_player_onfire.setText(Functions.formatearNumero(Double.valueOf(player_onFire.getPlayerValue())));
            vh.tv_player_onfire.setText(player_onFire.getNickname());
            vh.playerView.setOnTouchListener(new DarkOnTouchListener());
            vh.playerView.setOnClickListener(v -> miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(player_onFire, rival, rival.getFranchiseId(), 0)));
        }

        // Driven by the rival's clicked flag rather than the view, so recycled rows show the right
        // darkened state.
        if (rival.isClicked()) {
            vh.v_dark_layer.setVisibility(View.VISIBLE);
        } else {
            vh.v_dark_layer.setVisibility(View.GONE);
        }
        // A final copy is needed because the anonymous listener captures it.
        final ViewHolder finalVh = vh;
        vh.ll_reto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Darkens at once and records the flag on the rival, so later binds of this row
                // stay darkened.
                finalVh.v_dark_layer.setVisibility(View.VISIBLE);
                rival.setClicked(true);
                commonFragment.procesarPartido(rival.getId(), rival.getServer());

            }
        });


        View.OnClickListener clickFicha = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a Retos fragment opens the team sheet; in any other fragment these taps do
                // nothing.
                if (commonFragment instanceof Retos) {
                    miInterfaz.cambiarDeFragment(new FichaEquipo(true, rival.getFranchiseId(), rival.getId(), rival.getServer()));
                }

            }
        };

        vh.iv_escudo.setOnClickListener(clickFicha);
        vh.item_rival_ll_contenedor.setOnClickListener(clickFicha);
        // The dark layer covers the row once clicked, so it needs the same listener for taps to
        // still open the sheet.
        vh.v_dark_layer.setOnClickListener(clickFicha);
        vh.captainImageView.loadImage(player_onFire);

        // Runs on every bind, including rows recycled while scrolling, unless the tutorial mission
        // was running at the last add.
        if (!isTutorialMatches) playPlayerEnterAnim(view);

        loadVipVisibility(rival, vh);

        // Offensive players get the standard grid background; all others get the defensive one.
        if (player_onFire.isOffensivePosition()) {
            vh.ivBackground.setImageResource(R.drawable.matches_grid_back);
        } else {
            vh.ivBackground.setImageResource(R.drawable.matches_grid_back_defensive);
        }

        if (commonFragment instanceof FranchiseBattle) {
            vh.ivEnergyIcon.setImageResource(R.drawable.icon_ticket_match_grid);
        } else {
            vh.ivEnergyIcon.setImageResource(R.drawable.matches_energy_mini_icon);
        }

        return view;
    }

    private void loadVipVisibility(Rival rival, ViewHolder vh) {
        // Only visibility types 0 and 1 are passed to the VIP view; other types leave it as the
        // recycled row had it.
        if (rival.getVipVisibilityType() == 0 || 1 == rival.getVipVisibilityType()) {
            vh.vivVip.loadVisibility(rival.getVipVisibilityType(), rival.getId());
        }
    }

    private void playPlayerEnterAnim(View view) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", .8f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", .8f, 1f);
        // The alpha has three keyframes, 0, 1 and 1, so the row reaches full opacity halfway
        // through and holds it while the scale finishes.
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f);

        // All three run together with the default duration, growing the row from 80% to full size
        // as it fades in.
        animSet.playTogether(anim1, anim2, anim3);
        animSet.start();
    }

    /**
     * Caches the row's child views once per inflated row.
     */
    private class ViewHolder {
        RelativeLayout item_rival_ll_contenedor;
        ImageView iv_franja;
        ImageView iv_arrow;
        ImageView iv_escudo;
        ImageView iv_summer;
        ImageView iv_reputacion;
        TextView tv_coste_reto;
        TextView tv_nombre_usuario;
        TextView tv_level;
        TextView tv_player_onfire;
        TextView tv_value_player_onfire;
        PlayerView playerView;
        LinearLayout ll_reto;
        TextView tv_play;
        View v_dark_layer;
        CaptainImageView captainImageView;
        VipImageView vivVip;
        ImageView ivBackground;
        ImageView ivEnergyIcon;
    }
}
