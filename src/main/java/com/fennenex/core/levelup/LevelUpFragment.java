/*
 * Shows the level-up reward screen as a layer on top of the host interface, built from a reward
 * JSON and the level reached, both passed in through newInstance. When the activity is ready, the
 * arguments are parsed into the shared static sube. A presenter is then built around the
 * activity's ad manager, and the screen either closes at once on an empty payload or starts the
 * enter animation and music. After that, a queued task fills images, reward, texts and listeners
 * and starts the presenter. The presenter drives the opt-in video block through the
 * LevelUpFragmentView callbacks, while a shared rewarded-loaded flag toggles that block's
 * visibility. Analytics and achievement calls run only when the screen is actually shown.
 */
package com.fennenex.core.levelup;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.ads.model.AdAction;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.audio.AudioManager;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.AppRate;
import com.fennenex.core.Jobs.OptinViewHolder;
import com.fennenex.core.MainActivity;
import com.fennenex.core.levelup.presenter.LevelUpFragmentPresenter;
import com.fennenex.core.levelup.presenter.LevelUpFragmentPresenterImpl;
import com.fennenex.core.levelup.presenter.LevelUpFragmentView;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.facebook.FacebookEvents;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.gameanalytics.sdk.GameAnalytics;
import com.squareup.picasso.Picasso;
import com.tapjoy.Tapjoy;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view side of the presenter pair; the host interface held in miInterfaz owns the
 * layer, back handling and fragment lifecycle.
 */
public class LevelUpFragment extends CommonFragment implements LevelUpFragmentView {

    /**
     * Static, so every instance shares it: loadData overwrites it, and onDestroy sets it to null
     * only while it still holds the data this instance loaded.
     */
    static JSONObject sube;
    /**
     * Lookup wrapper over the inflated layer; it is nulled in onDestroy, so delayed callbacks
     * check it before use.
     */
    public Views vw;
    /**
     * Level reached, read from the arguments; it is shown as text, checked against the rate-app
     * minimum and compared with 4 for the loyal-user events.
     */
    int lvl;
    /**
     * The object this instance parsed, kept so onDestroy can tell whether the shared sube still
     * belongs to it.
     */
    private JSONObject ownSube;

    /**
     * Holds the opt-in block's views; the presenter, the rewarded-loaded observer and the click
     * hook all go through it.
     */
    private OptinViewHolder optinViewHolder;

    /**
     * The framework re-creates fragments through this no-argument constructor, which is why all
     * input travels in the arguments Bundle and not in constructor parameters.
     */
    public LevelUpFragment(){}

    /**
     * Created only in initializeFragment, and only when an activity is attached.
     */
    private LevelUpFragmentPresenter presenter;

    /**
     * The JSON is stored as a string because a Bundle cannot hold a JSONObject; loadData parses it
     * back, so {"bonus":{...}} with level 7 round-trips as that text plus the int 7.
     */
    public static LevelUpFragment newInstance(JSONObject jsonObject,int levelReached){
        LevelUpFragment levelUpFragment = new LevelUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bonus",jsonObject.toString());
        bundle.putInt("level",levelReached);
        levelUpFragment.setArguments(bundle);
        return levelUpFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns only a placeholder layout; the real screen is a separate layer added in
        // onActivityCreated.
        return inflater.inflate(R.layout.vacio,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If inflation yields no view, the method returns before disabling back, parsing data or
        // creating the presenter.
        final View vResult = Layer.inflar(getActivity(), R.layout.inc_levelup, null, false);
        if(vResult == null) return;
        // Back is disabled while the screen is up; checkBackRunnable below routes back presses to
        // close instead.
        miInterfaz.setBackEnabled(false);
        // The layer gets its id from LayoutIds so that close can remove it by asking for the same
        // id again.
        vResult.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_levelup));
        miInterfaz.setLayer(vResult);

        vw = new Views(vResult);

        optinViewHolder = new OptinViewHolder((ConstraintLayout) vResult.findViewById(R.id.inc_levelup_optin));

        // loadData must run before initializeFragment because the presenter is handed the parsed
        // sube.
        loadData();
        initializeFragment();

        // An empty object such as {} means there is nothing to show, so the screen closes before
        // any animation, sound or tracking.
        if(sube.length() == 0) {
            close();
            return;
        }
        else
        {
            showEnterAnimation();
            AudioManager.getInstance().playSound(miInterfaz, R.raw.levelup_musica, AudioManager.SoundType.Music);
            // Queued on the view's message queue, so the animation and music start first and the
            // content is filled after the current UI pass.
            vResult.post(() -> {
                loadResources();
                setFranchiseColor();
                loadTexts();
                loadListeners();
                presenter.initialize();

                // The observer is bound to the view lifecycle owner, so it stops receiving updates
                // once the view is destroyed.
                Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance())
                                .getLoaded()
                                        .observe(getViewLifecycleOwner(), this::setVisibilityRewardedButton);
            });
        }
        // A back press while this runnable is registered performs the same close as the continue
        // button.
        miInterfaz.checkBackRunnable(true, new Runnable() {
            @Override
            public void run() {
                close();
            }
        });

        //Check achievements
        GPSAchievements.syncUserLevelAchievements();

        AttributionManager.getInstance().trackEvent("level_up");
        EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.LEVEL_UP));
        // Uses the user's current level from Usuario, not the lvl argument.
        GameAnalytics.addDesignEvent("level_progression", String.valueOf(Usuario.getInstance().getNivel()));
        Tapjoy.setUserLevel(Usuario.getInstance().getNivel());
        if(lvl == 4)
        {
            AttributionManager.getInstance().trackEvent("loyal_user_level_4");
            FacebookEvents.trackEvent("loyal_user_level_4");
        }
        // Runs after initializeFragment, so the opt-in click reaches an existing presenter.
        hookListeners();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the block keeps its space while no rewarded video is
     * loaded.
     */
    void setVisibilityRewardedButton(Boolean loaded) {
        if (optinViewHolder.getClOptin() != null) {
            optinViewHolder.getClOptin().setVisibility(loaded ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void hookListeners(){
        optinViewHolder.getClOptin().setOnClickListener(view -> presenter.onOptinButtonClick());
    }

    /**
     * Without an attached activity no presenter is created; otherwise the activity is cast to
     * MainActivity to get its ad manager.
     */
    private void initializeFragment() {
        if(getActivity() == null) {
            return;
        }
        MainAds mainAds = ((MainActivity)getActivity()).getMainAds();
        presenter = new LevelUpFragmentPresenterImpl(mainAds, sube);
        presenter.setView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sube == ownSube) sube = null;
        // Clearing vw makes the animation listeners and setRewardCoinsText skip their work after
        // destruction.
        vw = null;
    }

    @Override
    public void onDestroyView() {
        // The presenter is told before the framework tears the view down.
        presenter.onDestroyView();
        super.onDestroyView();
    }

    /**
     * On a parse failure the exception is only printed: sube keeps whatever it held before,
     * ownSube is unchanged, and lvl keeps its default of 0 on a fresh instance.
     */
    public void loadData(){
        final Bundle args = getArguments();

        try
        {
            sube = new JSONObject(args.getString("bonus",""));
            ownSube = sube;
            lvl = args.getInt("level");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void loadResources() {
        loadImages();
        loadPremio();
    }

    /**
     * The background goes through ImageDownloader's level-up section; the other images are local
     * drawables that Picasso fits to their measured views.
     */
    private void loadImages() {
        //Cargamos las imagenes
        ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView)vw.get(R.id.inc_levelup_iv_background), BackgroundDownloader.Section.LevelUp);
        Picasso.get().load(R.drawable.bg_levelup_over).fit().centerCrop().into((ImageView)vw.get(R.id.inc_levelup_iv_background_over));
        Picasso.get().load(R.drawable.focos_levelup1).fit().centerCrop().into((ImageView)vw.get(R.id.inc_levelup_iv_spotlight1));
        Picasso.get().load(R.drawable.focos_levelup2).fit().centerCrop().into((ImageView)vw.get(R.id.inc_levelup_iv_spotlight2));
        Picasso.get().load(R.drawable.levelup).fit().centerInside().into((ImageView)vw.get(R.id.inc_levelup_iv_levelup));
        Picasso.get().load(R.drawable.levelup_over).fit().centerInside().into((ImageView)vw.get(R.id.inc_levelup_iv_levelup_over));
    }

    /**
     * Picks which reward block to show from bonus.tipo. For example, {"tipo":2,"cantidad":500}
     * shows the cash/coins row with "+" and the formatted 500 and the cash drawable. A tipo not
     * listed here changes neither block's visibility.
     */
    private void loadPremio() {

        JSONObject bonus = Data.getInstance(sube).getJSONObject("bonus").toJSONObject();
        switch (Data.getInstance(bonus).getInt("tipo").toInt())
        {
            case 1:
                vw.get(R.id.inc_levelup_ll_cash_coins).setVisibility(View.VISIBLE);
                vw.get(R.id.inc_levelup_ll_powerup).setVisibility(View.GONE);
                ((TextView) vw.get(R.id.inc_levelup_tv_cash_coins)).setText("+"+ Functions.formatearNumero(Data.getInstance(bonus).getInt("cantidad").toInt()));
                Picasso.get().load(R.drawable.coins_levelup).fit().centerCrop().into((ImageView)vw.get(R.id.inc_levelup_iv_cash_coins));
                break;
            case 2:
                vw.get(R.id.inc_levelup_ll_cash_coins).setVisibility(View.VISIBLE);
                vw.get(R.id.inc_levelup_ll_powerup).setVisibility(View.GONE);
                ((TextView) vw.get(R.id.inc_levelup_tv_cash_coins)).setText("+"+ Functions.formatearNumero(Data.getInstance(bonus).getInt("cantidad").toInt()));
                Picasso.get().load(R.drawable.cash_levelup).fit().centerCrop().into((ImageView)vw.get(R.id.inc_levelup_iv_cash_coins));
                break;
            // Reuses the powerup container with the item_daily_estimulos views, filled from
            // datos.nombre, datos.desc and datos.imagen resolved through the CDN, and greys both
            // texts.
            case 3:
                vw.get(R.id.inc_levelup_ll_cash_coins).setVisibility(View.GONE);
                vw.get(R.id.inc_levelup_ll_powerup).setVisibility(View.VISIBLE);
                View ll_station = vw.get(R.id.inc_levelup_ll_powerup);
                ((TextView) ll_station.findViewById(R.id.item_daily_estimulos_tv_nombre)).setText(Data.getInstance(bonus).getJSONObject("datos").getString("nombre").toString());
                ((TextView) ll_station.findViewById(R.id.item_daily_estimulos_tv_desc)).setText(Data.getInstance(bonus).getJSONObject("datos").getString("desc").toString());
                ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(Data.getInstance(bonus).getJSONObject("datos").getString("imagen").toString()),
                        (ImageView) ll_station.findViewById(R.id.item_daily_estimulos_iv));
                ((TextView) ll_station.findViewById(R.id.item_daily_estimulos_tv_nombre)).setTextColor(Color.parseColor("#cccccc"));
                ((TextView) ll_station.findViewById(R.id.item_daily_estimulos_tv_desc)).setTextColor(Color.parseColor("#cccccc"));
                break;
            // Fills the powerup container as a player card from datos: name, team value in the
            // team's main colour, "x" plus the formatted partidos_valido and a localized word, a
            // position icon and the image.
            case 4:
                vw.get(R.id.inc_levelup_ll_cash_coins).setVisibility(View.GONE);
                vw.get(R.id.inc_levelup_ll_powerup).setVisibility(View.VISIBLE);
                View ll_player = vw.get(R.id.inc_levelup_ll_powerup);

                if (ll_player != null) {
                    ((TextView) ll_player.findViewById(R.id.item_daily_powerup_tv_name)).setText(Data.getInstance(bonus).getJSONObject("datos").getString("nombre").toString());
                    ((TextView) ll_player.findViewById(R.id.item_daily_powerup_tv_team_value)).setText(Functions.formatearNumero(Data.getInstance(bonus).getJSONObject("datos").getInt("team_value").toInt()));
                    ((TextView) ll_player.findViewById(R.id.item_daily_powerup_tv_team_value)).setTextColor(Functions.getColorPrincipalTeam());
                    ((TextView) ll_player.findViewById(R.id.item_daily_powerup_tv_amount)).setText("x" + Functions.formatearNumero(Data.getInstance(bonus).getJSONObject("datos").getInt("partidos_valido").toInt()) + " " + Lang.get("comun", "partidos"));
                    ((ImageView) ll_player.findViewById(R.id.item_daily_powerup_iv_pos)).setImageResource(Functions.getIdImgPosJugador(Data.getInstance(bonus).getJSONObject("datos").getInt("posicion").toInt()));
                    ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(Data.getInstance(bonus).getJSONObject("datos").getString("imagen").toString()),
                            (ImageView) ll_player.findViewById(R.id.item_daily_powerup_iv_main));
                }
                break;
            // The last case, so there is no following case to fall into.
            case 16:
                loadRenewalsDays(bonus);
        }
    }

    /**
     * Se carga el icono y texto de renovaciones cuando el bonus es de tipo 16
     */
    private void loadRenewalsDays(JSONObject bonus) {
        // Shows the amount with default-locale grouping plus a localized label; for example, 1200
        // in an English locale gives "+1,200 " followed by that label.
        vw.get(R.id.inc_levelup_ll_cash_coins).setVisibility(View.VISIBLE);
        vw.get(R.id.inc_levelup_ll_powerup).setVisibility(View.GONE);
        ((TextView) vw.get(R.id.inc_levelup_tv_cash_coins)).setText(String.format(Locale.getDefault(), "+%,d %s",
                Data.getInstance(bonus).getInt("cantidad").toInt(),
                Lang.get("contracts","days_left")));
        // The licensed-images flag selects which of the two day drawables is used.
        int imValue = Config.configLicensedImages ? R.drawable.days_levelup : R.drawable.days_levelup_nflpa;
        ((ImageView)vw.get(R.id.inc_levelup_iv_cash_coins)).setImageResource(imValue);
    }

    /**
     * Tints the banner and both spotlights with the team's main colour; the enter animation later
     * switches the second spotlight between secondary and main colours.
     */
    private void setFranchiseColor() {
        ((ImageView)vw.get(R.id.inc_levelup_iv_levelup)).setColorFilter(Functions.getColorPrincipalTeam());
        ((ImageView)vw.get(R.id.inc_levelup_iv_spotlight1)).setColorFilter(Functions.getColorPrincipalTeam());
        ((ImageView)vw.get(R.id.inc_levelup_iv_spotlight2)).setColorFilter(Functions.getColorPrincipalTeam());
    }

    /**
     * A non-empty desbloqueado object shows the unlocked row, labelled by matching
     * desbloqueado.referencia against known keys; "trabajos" shows the franchise nickname followed
     * by " CITY".
     */
    private void loadTexts() {
        if(Data.getInstance(sube).getJSONObject("desbloqueado").toJSONObject().length() > 0)
        {
            vw.get(R.id.inc_levelup_tv_unlocked_text).setVisibility(View.VISIBLE);
            vw.get(R.id.inc_levelup_tv_unlocked).setVisibility(View.VISIBLE);

            ((TextView)vw.get(R.id.inc_levelup_tv_unlocked_text)).setText(Lang.get("levelup", "has_desbloqueado"));

            if( Data.getInstance(sube).getJSONObject("desbloqueado").getString("referencia").toString().equals("liga") ) {
                ((TextView) vw.get(R.id.inc_levelup_tv_unlocked)).setText(Lang.get("seccion", "liga"));
            } else if( Data.getInstance(sube).getJSONObject("desbloqueado").getString("referencia").toString().equals("socios") ) {
                ((TextView) vw.get(R.id.inc_levelup_tv_unlocked)).setText(Lang.get("seccion", "socios"));
            } else if( Data.getInstance(sube).getJSONObject("desbloqueado").getString("referencia").toString().equals("mejorar_jugador") ) {
                ((TextView) vw.get(R.id.inc_levelup_tv_unlocked)).setText(Lang.get("seccion", "mejorar_jugador"));
            } else if( Data.getInstance(sube).getJSONObject("desbloqueado").getString("referencia").toString().equals("torneos") ) {
                ((TextView)vw.get(R.id.inc_levelup_tv_unlocked)).setText(Lang.get("seccion", "torneos"));
            } else if( Data.getInstance(sube).getJSONObject("desbloqueado").getString("referencia").toString().equals("mejorar_empleado") ) {
                ((TextView)vw.get(R.id.inc_levelup_tv_unlocked)).setText(Lang.get("seccion", "contratar_empleado"));
            } else if( Data.getInstance(sube).getJSONObject("desbloqueado").getString("referencia").toString().equals("market_players") ) {
                ((TextView)vw.get(R.id.inc_levelup_tv_unlocked)).setText(Lang.get("seccion", "mercado"));
            } else if( Data.getInstance(sube).getJSONObject("desbloqueado").getString("referencia").toString().equals("trabajos") ) {
                ((TextView)vw.get(R.id.inc_levelup_tv_unlocked)).setText(Config.equipos.get(Config.id_franquicia).getApodo() + " CITY");
            } else {
                // An unrecognized referencia hides the row with GONE, so it takes no space.
                vw.get(R.id.inc_levelup_tv_unlocked_text).setVisibility(View.GONE);
                vw.get(R.id.inc_levelup_tv_unlocked).setVisibility(View.GONE);
            }
        } else {
            // With nothing unlocked, the row is hidden with INVISIBLE, keeping its space in the
            // layout.
            vw.get(R.id.inc_levelup_tv_unlocked_text).setVisibility(View.INVISIBLE);
            vw.get(R.id.inc_levelup_tv_unlocked).setVisibility(View.INVISIBLE);
        }

        ((TextView)vw.get(R.id.inc_levelup_tv_level)).setText(String.format(Locale.getDefault(),"%,d",lvl));
        ((TextView)vw.get(R.id.inc_levelup_tv_reward_text)).setText(Lang.get("levelup","has_conseguido"));

        ((TextView)vw.get(R.id.inc_levelup_tv_continue)).setText(Lang.get("comun","continuar"));
    }

    private void loadListeners() {
        vw.get(R.id.inc_levelup_tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Data.getInstance(receivedData).getJSONObject("usuario").getJSONObject("sube_nivel").toJSONObject().length();

                // The rating prompt appears only when lvl reaches the configured minimum; with a
                // minimum of 5, levels 5 and above show it and level 4 does not.
                if(lvl >= Config.config_min_level_rate_app)
                {
                    AppRate appRate = new AppRate(miInterfaz);
                    appRate.show(true, "LevelUp");
                }
                close();
                // Posted after close has already removed the layer.
                EventBus.getDefault().post(new OnAdAction(AdAction.LEVEL_UP));
            }
        });
    }

    /**
     * Both spotlights flash twice (each flash fades in, then reverses once), then fade in and
     * stay. Next the overlay fades out, the banner and reward scale down from 3x, and the unlocked
     * row and continue button slide in from 1000 px. Start delays run from 0 to 3800 ms. Views
     * flagged with an initial visibility are hidden until their step starts.
     */
    private void showEnterAnimation() {

        new SimpleAnimation()
                .newAnimation(vw.get(R.id.inc_levelup_iv_spotlight1),"alpha",0,1).setDuration(200).setRepeatMode(ValueAnimator.REVERSE).setRepeatCount(1).setVisibilityInitial(View.GONE)
                .newAnimation(vw.get(R.id.inc_levelup_iv_spotlight2),"alpha",0,1).setStartDelay(500).setDuration(200).setRepeatMode(ValueAnimator.REVERSE).setRepeatCount(1).setVisibilityInitial(View.GONE).addListener(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be destroyed before this callback runs, so vw
                                // and the view are checked before the second spotlight is
                                // recoloured to the secondary colour.
                                if(vw != null && vw.get(R.id.inc_levelup_iv_spotlight2) != null)
                                    ((ImageView)vw.get(R.id.inc_levelup_iv_spotlight2)).setColorFilter(Functions.getColorSecundarioTeam());
                            }
                        },false)

                .newAnimation(vw.get(R.id.inc_levelup_iv_spotlight1),"alpha",0,1).setStartDelay(1000).setDuration(200).setRepeatMode(ValueAnimator.REVERSE).setRepeatCount(1)
                .newAnimation(vw.get(R.id.inc_levelup_iv_spotlight2),"alpha",0,1).setStartDelay(1000).setDuration(200).setRepeatMode(ValueAnimator.REVERSE).setRepeatCount(1).addListener(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the main colour on the second spotlight after its second flash,
                        // with the same destruction check.
                        if(vw != null && vw.get(R.id.inc_levelup_iv_spotlight2) != null)
                            ((ImageView)vw.get(R.id.inc_levelup_iv_spotlight2)).setColorFilter(Functions.getColorPrincipalTeam());
                    }
                },false)

                .newAnimation(vw.get(R.id.inc_levelup_iv_spotlight1),"alpha",0,1).setStartDelay(1500).setDuration(200)
                .newAnimation(vw.get(R.id.inc_levelup_iv_spotlight2),"alpha",0,1).setStartDelay(1500).setDuration(200)
                .newAnimation(vw.get(R.id.inc_levelup_iv_background_over),"alpha",1,0).setStartDelay(1900).setDuration(200)
                .newAnimation(vw.get(R.id.inc_levelup_rl_levelup),"scaleXY",3,1).setStartDelay(2000).setDuration(200).setVisibilityInitial(View.GONE)
                .newAnimation(vw.get(R.id.inc_levelup_ll_unlocked),"translationX",1000,0).setStartDelay(2600).setDuration(200).setVisibilityInitial(View.GONE)
                .newAnimation(vw.get(R.id.inc_levelup_ll_reward),"scaleXY",3,1).setStartDelay(3200).setDuration(200).setVisibilityInitial(View.GONE)
                .newAnimation(vw.get(R.id.inc_levelup_fl_continue),"translationY",1000,0).setStartDelay(3800).setDuration(200).setVisibilityInitial(View.INVISIBLE)
                .start();
    }

    /**
     * Clears the back runnable first, so a later back press cannot call close again, then removes
     * the layer by its id and finishes the fragment.
     */
    private void close() {
        miInterfaz.checkBackRunnable(true, null);
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_levelup));
        miInterfaz.finishFragment();
    }

    @Override
    public void hideOptinButton() {
        optinViewHolder.getClOptin().setVisibility(View.GONE);
    }

    @Override
    public void showOptinButton() {
        optinViewHolder.getClOptin().setVisibility(View.VISIBLE);
    }

    @Override
    public void setOptinTitleText(String text) {
        optinViewHolder.getTvOptinTitle().setText(text);
    }

    @Override
    public void setOptinVideoText(String text) {
        optinViewHolder.getTvOptinVideo().setText(text);
    }

    @Override
    public void loadOptinImage(int resourceId) {
        optinViewHolder.getIvOptinImage().setImageResource(resourceId);
    }

    @Override
    public void setOptinSubtitleText(String text) {
        optinViewHolder.getTvOptinSubtitle().setText(text);
    }

    @Override
    public void setRewardCoinsText(String coins) {
        // Guarded because the presenter may call back after onDestroy has nulled vw.
        if (vw != null && vw.get(R.id.inc_levelup_tv_cash_coins) != null) {
            ((TextView)vw.get(R.id.inc_levelup_tv_cash_coins)).setText(coins);
        }
    }

    @Override
    public void showDialogOnRewardedVideoFailedToLoad() {
        // Shows a localized "videos not available" alert with an empty second text, 0 and a
        // localized accept button with no listener, added as its own layer.
        View vAlert = Dialogs.createViewAlert(
                miInterfaz,
                Lang.get("shieldcash", "videos_no_disponibles"),
                "",
                0,
                Lang.get("comun", "btn_aceptar"), null);

        miInterfaz.setLayer(vAlert);
    }
}
