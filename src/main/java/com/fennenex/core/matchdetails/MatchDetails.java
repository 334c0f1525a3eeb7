/*
 * Shows the result screen of a finished football match: a scoreboard that counts up to the final
 * score, a victory or defeat background, team names and power values, any reward, and an
 * expandable panel with quarter scores, game leaders and team stats. The match JSON comes from the
 * newInstance arguments, or from DataHolder when the fragment is rebuilt, and onActivityCreated
 * picks the match object out of it by source type before running the view setup steps in a fixed
 * order. loadResources starts a slide-in animation whose end starts nextCounting; when both
 * counters reach the score, onEndCounting reveals the remaining widgets and opens any milestone
 * screen. The result also decides which ad and Tapjoy events are posted on EventBus, and leaving
 * the screen hands the data to the tournament updater and runs mission checks.
 */
package com.fennenex.core.matchdetails;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.ads.model.AdAction;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.DailyTaskController;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.matchdetails.presenter.MatchDetailsFragmentPresenter;
import com.fennenex.core.matchdetails.presenter.MatchDetailsFragmentPresenterImpl;
import com.fennenex.core.matchdetails.presenter.MatchDetailsFragmentView;
import com.fennenex.core.milestones.MilestonesFragment;
import com.fennenex.core.tournaments.tournamentrewards.TournamentRewardsFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Rival;
import com.fennenex.data.Usuario;
import com.fennenex.data.dataholder.DataHolder;
import com.fennenex.data.game.GameData;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.views.CircleProgressBarView;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("CanBeFinal")
public class MatchDetails extends CommonFragment implements MatchDetailsFragmentView
{
    /**
     * Bundle keys under which newInstance stores the match JSON as a string and the SourceType
     * value; loadData reads them back once and then clears the bundle.
     */
    private static final String RECEIVED_DATA = "received_data";
    private static final String SOURCE_TYPE = "source_type";

    /**
     * The match object chosen from receivedData in onActivityCreated, whose path differs by source
     * type; most view code reads its "local", "visitante", "resumen" and "recompensa" entries. It
     * is set to null in onDestroyView.
     */
    private JSONObject miPartidoJSON;
//variables
    private int ptosLocal, ptosVisit;
    /**
     * Parsed from the "local" and "visitante" entries of the match object; they supply names,
     * power values and franchise ids for crests and helmets.
     */
    private Rival localUser, awayUser;
    /**
     * Compares the local Rival's id with the current user's id; loadPowerLine uses it to decide
     * which side shows the user's own attack and defense values.
     */
    private boolean isLocalUser;
    /**
     * True when the local side's id in the raw match JSON equals the current user's id;
     * loadResources combines it with the score to pick victory or defeat.
     */
    private boolean casa = true;
    /**
     * Digit images indexed by the digit itself, so lcdNumbers[7] is the image for 7;
     * showLCDNumbers relies on exactly ten entries in 0 to 9 order.
     */
    private int[] lcdNumbers = {
            R.drawable.score_scoreboard_numberon_0,
            R.drawable.score_scoreboard_numberon_1,
            R.drawable.score_scoreboard_numberon_2,
            R.drawable.score_scoreboard_numberon_3,
            R.drawable.score_scoreboard_numberon_4,
            R.drawable.score_scoreboard_numberon_5,
            R.drawable.score_scoreboard_numberon_6,
            R.drawable.score_scoreboard_numberon_7,
            R.drawable.score_scoreboard_numberon_8,
            R.drawable.score_scoreboard_numberon_9,
    };
    /**
     * Two digit views per side, index 0 for tens and 1 for units, looked up in loadResources and
     * released in onDestroyView.
     */
    private ImageView[] lcdLocal = new ImageView[2];
    private ImageView[] lcdVisit = new ImageView[2];
    /**
     * Values currently shown on the scoreboard; nextCounting raises each by one per tick until it
     * equals ptosLocal or ptosVisit.
     */
    private int currentPtosLocal = 0, currentPtosVisit = 0;
    /**
     * Created in onActivityCreated, on the thread that runs the fragment callbacks; nextCounting
     * posts its 30 ms ticks through it.
     */
    private Handler countingHandler;
    /**
     * Built in loadResources and run by nextCounting when both counters reach their targets.
     */
    private Runnable onEndCounting;
    private boolean gamestatsAnimated = false;
    private boolean gameleadersAnimated = false;
    /**
     * statsShowed tells whether the stats panel is expanded; statsShowing makes the show-stats
     * button ignore taps while the collapse animation runs.
     */
    private boolean statsShowed = false;
    private boolean statsShowing = false;
    /**
     * Height of the expanded stats panel, -1 until the first expansion measures it; the collapse
     * animation runs from this value down to 0.
     */
    private int statsHeight = -1;
    /**
     * Only the franchise battle source sets this, from datos.puntos_victoria; when above 0 it
     * replaces the usual reward line.
     */
    private int victoryPoints;
    /**
     * Set by loadResources from the score; loadAds and sendTapjoyEvents read it at the end of that
     * method, so they must stay after the score check.
     */
    private boolean isVictory = false;
    /* Flags */
    private boolean hasBeenMilestoneLoaded;
    /* Views */
    private ConstraintLayout clButtonStats;
    /**
     * Label of the show-stats button, switched between the mas_info and menos_info texts by the
     * stats toggle.
     */
    private TextView tvButtonStats;
    /**
     * Holds the reward and stats views that loadDatosPartido and loadStats fill.
     */
    private MatchDetailsFragmentViewHolder viewHolder;
    /* Presenter */
    private MatchDetailsFragmentPresenter presenter;
    //region variables MVP
    private static int numDefeats = 0;
    /**
     * One of SourceType; selects the JSON path in onActivityCreated, the PL or PR labels, the
     * rewards screen and the events header.
     */
    private int sourceType;
    //endregion

    public static MatchDetails newInstance(JSONObject jsonObject)
    {
        // Defaults to SourceType.MATCH, where the match object lies directly under "datos".
        return newInstance(jsonObject, SourceType.MATCH);
    }

    public static MatchDetails newInstance(JSONObject jsonObject, @SourceType int sourceType)
    {
        final MatchDetails frag = new MatchDetails();
        final Bundle bundle = new Bundle();

        // A Bundle has no JSONObject slot, so the JSON goes in as a string and loadData parses it
        // back.
        bundle.putString(RECEIVED_DATA, jsonObject.toString());
        bundle.putInt(SOURCE_TYPE, sourceType);
        frag.setArguments(bundle);

        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.retos_resultado, container, false);
        // Built here so the view holder exists before onActivityCreated fills its views.
        viewHolder = new MatchDetailsFragmentViewHolder(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Both must run before the switch, which reads the presenter's setup and the receivedData
        // and sourceType that loadData fills.
        initializeFragment();
        loadData();

        // Each source nests the match differently: an EVENTS payload holds it at
        // Events.match.partido.datos, a FRANCHISE_BATTLE payload at datos.resultado.datos next to
        // its victory points. Any value outside the listed cases goes to loadExternalData, which
        // searches the payload.
        switch (sourceType)
        {
            case SourceType.MATCH:
                miPartidoJSON = Data.getInstance(receivedData).getJSONObject("datos").toJSONObject();
                break;
            case SourceType.REGULAR_TOURNAMENTS:
            case SourceType.EVENTS_TOURNAMENTS:
                miPartidoJSON = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("mi_partido").toJSONObject();
                break;
            case SourceType.EVENTS:
                miPartidoJSON = Data.getInstance(receivedData).getJSONObject("Events").getJSONObject("match").getJSONObject("partido").getJSONObject("datos").toJSONObject();
                break;
            case SourceType.HISTORICAL_MATCHES:
                miPartidoJSON = Data.getInstance(receivedData).getJSONObject("Matches").getJSONObject("datos").toJSONObject();
                break;
            case SourceType.FRANCHISE_BATTLE:
                miPartidoJSON = Data.getInstance(receivedData).getJSONObject("datos").getJSONObject("resultado").getJSONObject("datos").toJSONObject();
                victoryPoints = Data.getInstance(receivedData).getJSONObject("datos").getInt("puntos_victoria",0).toInt();
                break;
            default:
                loadExternalData();
                break;
        }

        // casa and isLocalUser both test whether the user is the local side; casa reads the raw
        // JSON, isLocalUser the Rival built from it.
        casa = (miPartidoJSON.optJSONObject("local").optInt("id") == Usuario.getInstance().getUserId());
        localUser = new Rival(miPartidoJSON.optJSONObject("local"));
        awayUser = new Rival(miPartidoJSON.optJSONObject("visitante"));

        isLocalUser = localUser.getId() == Usuario.getInstance().getUserId();
        countingHandler = new Handler();

        // Order matters: loadResources assigns tvButtonStats, which loadTextos then labels and the
        // stats listener relabels, and it creates onEndCounting before the counter can call it.
        setCabeceraLayout();
        loadResources();
        loadTextos();
        setListeners();
        loadDatosPartido();
        loadStats();
        checkLogros();

        // Posted so it runs after layout, when the scroll view and buttons have real heights;
        // called directly it would measure zero sizes.
        getView().post(this::loadFirstContainerSize);

        miInterfaz.launchImproveNotificationIfNeeded();
    }

    private void initializeFragment()
    {
        presenter = new MatchDetailsFragmentPresenterImpl();
        presenter.setView(this);
    }

    private void loadData()
    {
        // Missing or empty arguments mean the values come from DataHolder, as an earlier call to
        // this method stored them; they stay there until onDestroy cleans it.
        if (getArguments() == null || getArguments().size() == 0)
        {
            sourceType = (int) DataHolder.getData(this, "sourceType", Integer.class);
            receivedData = (JSONObject) DataHolder.getData(this, "receivedData", JSONObject.class);
        }
        else
        {
            // Without a stored JSON string the source falls back to MATCH and receivedData is left
            // as it is; a parse failure is only logged.
            if (getArguments() != null && getArguments().getString(RECEIVED_DATA) != null)
            {
                sourceType = getArguments().getInt(SOURCE_TYPE);

                try
                {
                    receivedData = new JSONObject(getArguments().getString(RECEIVED_DATA));
                }
                catch (JSONException e)
                {
                    Functions.myLog("error", e.getMessage());
                }
            }
            else
            {
                sourceType = SourceType.MATCH;
            }

            // After clearing, the bundle no longer carries the JSON string, and DataHolder holds
            // the values, which is why the first branch reads from it when the fragment is
            // rebuilt.
            getArguments().clear();

            DataHolder.setData(this, "sourceType", sourceType);
            DataHolder.setData(this, "receivedData", receivedData);
        }
    }

    private void loadExternalData()
    {
        // Tries, in order: the whole payload when there is no "datos", then datos.mi_partido, then
        // datos.sprint, then "datos" itself. For example {"datos":{"sprint":{...}}} yields the
        // sprint object.
        if (receivedData.optJSONObject("datos") == null)
        {
            miPartidoJSON = receivedData;
        }
        else
        {
            if (receivedData.optJSONObject("datos").optJSONObject("mi_partido") != null)
            {
                miPartidoJSON = receivedData.optJSONObject("datos").optJSONObject("mi_partido");
            }
            else
            {
                if (receivedData.optJSONObject("datos").optJSONObject("sprint") != null)
                {
                    miPartidoJSON = receivedData.optJSONObject("datos").optJSONObject("sprint");
                }
                else
                {
                    miPartidoJSON = receivedData.optJSONObject("datos");
                }
            }
        }
    }

    private void loadFirstContainerSize()
    {
        if(getView() == null)
            return;

        final View tvShowStats = getView().findViewById(R.id.retos_resultado_tv_showstats);
        final View tvContinue = getView().findViewById(R.id.retos_resultado_tv_continuar);
        final ScrollView sv = getView().findViewById(R.id.retos_resultado_sv_content);
        final ImageView iv = getView().findViewById(R.id.retos_resultado_iv_background);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // The background fills the scroll view minus the show-stats and continue buttons; a 1600
        // px scroll view with 120 px and 100 px buttons gives a 1380 px background.
        final int height = sv.getHeight() - tvShowStats.getHeight() - tvContinue.getHeight();

        params.height = height;
        iv.setLayoutParams(params);
        iv.requestLayout();

        // Runs here, after the size is set, so any rewards screen opens once layout is done.
        checkRewardsAndEquipments();
    }

    private void loadBackground(int resId)
    {
        if (getView() == null)
        {
            return;
        }

        final ImageView iv = getView().findViewById(R.id.retos_resultado_iv_background);

        // Posted so the image view has been measured before the post-processor reads its width and
        // height.
        iv.post(() ->
        {
            final ImageLoader imageLoader = ImageLoader.getInstance();
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .postProcessor(bmp ->
                    {
                        final int layoutWidth = iv.getWidth();
                        final int layoutHeight = iv.getHeight();

                        if (layoutWidth == 0 || layoutHeight == 0)
                        {
                            return bmp;
                        }

                        final Bitmap bitmapScaled = Bitmap.createBitmap(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmapScaled);
                        final Matrix matrix = new Matrix();

                        final float scale = (float) layoutWidth / bmp.getWidth();

                        matrix.postScale(scale, scale);
                        matrix.postTranslate(0, -((bmp.getHeight() * scale) - layoutHeight) / 2);

                        canvas.drawBitmap(bmp, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));

                        return bitmapScaled;
                    })
                    .build();

            imageLoader.displayImage("drawable://" + resId, iv, options);
        });
    }

    /**
     * Only the two tournament sources with a non-empty datos.recompensa open the rewards screen;
     * checkEquipments runs in both branches.
     */
    private void checkRewardsAndEquipments()
    {
        final JSONObject recompensaObj = Data.getInstance(receivedData)
                .getJSONObject("datos").getJSONObject("recompensa").toJSONObject();

        if ((SourceType.REGULAR_TOURNAMENTS == sourceType || SourceType.EVENTS_TOURNAMENTS == sourceType) && recompensaObj.length() > 0)
        {
            JSONObject recompensaJSON = new JSONObject();
            try
            {
                // This constructor copies only the "recompensa" and "torneo" entries of datos into
                // the new object; on failure the empty object created above is passed on.
                recompensaJSON = new JSONObject(Data.getInstance(receivedData).getJSONObject("datos").toJSONObject(), new String[]{"recompensa", "torneo"});
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Rewards screen type: 1 for event tournaments, 0 otherwise
            int type = 0;

            if (SourceType.EVENTS_TOURNAMENTS == sourceType)
            {
                type = 1;
            }

            // Opens the rewards screen over this one with the screen type and the trimmed reward
            // object.
            miInterfaz.cambiarDeFragment(TournamentRewardsFragment.newInstance(type, recompensaJSON));

            checkEquipments();
            updateVisualHeader(true);
        }
        else
        {
            checkEquipments();
        }
    }

    private void checkEquipments()
    {

    }

    /**
     * Runs only for payloads with a "datos" object; reads the summary through GameData and syncs
     * the Play Games victory achievements for a win outside tournaments.
     */
    private void checkLogros()
    {
        if(receivedData.optJSONObject("datos") == null)
            return;

        JSONObject gameDataJSON;
        final GameData gameData = new GameData(receivedData);
        gameDataJSON = gameData.getGameData().optJSONObject("resumen");

        // A local variable; the isVictory field is set separately in loadResources.
        final boolean isVictory = isVictory(gameDataJSON.optInt("id_equipo1"), gameDataJSON.optInt("id_equipo2"),
                gameDataJSON.optJSONObject("puntos1").optInt("points") , gameDataJSON.optJSONObject("puntos2").optInt("points"));

        if(isVictory && !gameData.isTorneo())
            GPSAchievements.syncMatchVictoryArchievements();
    }

    /**
     * Victory means one side's team id is the user's id and that side scored strictly more. With
     * ids 5 and 9, user 9 and points 14 to 21, the second test returns true; equal points return
     * false.
     */
    private boolean isVictory(int idTeam1, int idTeam2, int points1, int points2)
    {
        if(idTeam1 == Usuario.getInstance().getUserId() && points1 > points2) return true;
        else if(idTeam2 == Usuario.getInstance().getUserId() && points2 > points1) return true;
        else return false;
    }

    private void loadDatosPartido()
    {
        if (getView() == null)
        {
            return;
        }

        // Franchise battle points take precedence and hide the icon; otherwise the first
        // recompensa key present wins, in the order experiencia, presupuesto, victory_trophies,
        // with -1 marking an absent key. For {"experiencia":0,"presupuesto":500} the line shows 0
        // with the experience icon.
        if (victoryPoints > 0)
        {
            viewHolder.tvReward.setText(String.format(Locale.getDefault(), "+ %d %s", victoryPoints, Lang.get("retos", "puntos")));
            viewHolder.ivReward.setVisibility(View.GONE);
        }
        else if (miPartidoJSON.optJSONObject("recompensa") != null)
        {
            if (miPartidoJSON.optJSONObject("recompensa").optInt("experiencia", -1) != -1)
            {
                viewHolder.tvReward.setText(Functions.formatearNumero(miPartidoJSON.optJSONObject("recompensa").optInt("experiencia")));
                viewHolder.ivReward.setImageResource(R.drawable.ff_iconmini_experience);
            }
            else if (miPartidoJSON.optJSONObject("recompensa").optInt("presupuesto", -1) != -1)
            {
                viewHolder.tvReward.setText(Functions.formatearNumero(miPartidoJSON.optJSONObject("recompensa").optInt("presupuesto")));
                viewHolder.ivReward.setImageResource(R.drawable.ff_iconmini_cash);
            }
            else if (miPartidoJSON.optJSONObject("recompensa").optInt("victory_trophies", -1) != -1)
            {
                viewHolder.tvReward.setText(Functions.formatearNumero(miPartidoJSON.optJSONObject("recompensa").optInt("victory_trophies")));
                viewHolder.ivReward.setImageResource(R.drawable.icon_cup);
            }
        }

        String strPower1, strPower2;
        // Event sources label power as PL and hide the four powerline icons; all other sources use
        // PR and fill the attack and defense lines.
        if (SourceType.EVENTS == sourceType || SourceType.EVENTS_TOURNAMENTS == sourceType)
        {
            strPower1 = String.format(Locale.getDefault(), "PL %.2f", localUser.getPowerRoster());
            strPower2 = String.format(Locale.getDefault(), "%.2f PL", awayUser.getPowerRoster());

            getView().findViewById(R.id.retos_resultado_iv_local_powerline_offensive).setVisibility(View.GONE);
            getView().findViewById(R.id.retos_resultado_iv_local_powerline_defensive).setVisibility(View.GONE);
            getView().findViewById(R.id.retos_resultado_iv_visitant_powerline_offensive).setVisibility(View.GONE);
            getView().findViewById(R.id.retos_resultado_iv_visitant_powerline_defensive).setVisibility(View.GONE);
        }
        else
        {
            strPower1 = String.format(Locale.getDefault(), "PR %.2f", localUser.getPowerRoster());
            strPower2 = String.format(Locale.getDefault(), "%.2f PR", awayUser.getPowerRoster());

            loadPowerLine();
        }

        final TextView tvValueEq1 = getView().findViewById(R.id.retos_resultado_tv_value_eq1);
        final TextView tvValueEq2 = getView().findViewById(R.id.retos_resultado_tv_value_eq2);
        final TextView tvNameEq1 = getView().findViewById(R.id.retos_resultado_tv_nombre_eq1);
        final TextView tvNameEq2 = getView().findViewById(R.id.retos_resultado_tv_nombre_eq2);

        tvNameEq1.setText(localUser.getNombre());
        tvValueEq1.setText(strPower1);

        tvNameEq2.setText(awayUser.getNombre());
        tvValueEq2.setText(strPower2);
    }
    
    private void loadPowerLine()
    {
        if(getView() == null)
            return;

        String strLocalAttack, strLocalDefense;
        String strAwayAttack, strAwayDefense;

        // Only the user's own side shows real values, taken from Usuario rather than from the
        // match JSON; the other side shows "???". With "%,.2f" in an English locale, 1234.5 reads
        // "(PL 1,234.50)".
        if(isLocalUser)
        {
            strLocalAttack = String.format(Locale.getDefault(), "(PL %,.2f)", Usuario.getInstance().getPowerAttack());
            strLocalDefense = String.format(Locale.getDefault(), "(PL %,.2f)", Usuario.getInstance().getPowerDefense());
            strAwayAttack = "(??? PL)";
            strAwayDefense = "(??? PL)";
        }
        else
        {
            strLocalAttack = "(PL ???)";
            strLocalDefense =  "(PL ???)";
            strAwayAttack =  String.format(Locale.getDefault(), "(%,.2f PL)", Usuario.getInstance().getPowerAttack());
            strAwayDefense = String.format(Locale.getDefault(), "(%,.2f PL)", Usuario.getInstance().getPowerDefense());
        }

        final TextView tvlocalAttackPL = getView().findViewById(R.id.retos_resultado_tv_local_powerline);
        final TextView tvlocalDefensePL = getView().findViewById(R.id.retos_resultado_tv_local_powerline_defensive);
        tvlocalDefensePL.setText(strLocalDefense);

        final TextView tvAwayAttackPL = getView().findViewById(R.id.retos_resultado_tv_visitant_powerline);
        final TextView tvAwayDefensePL = getView().findViewById(R.id.retos_resultado_tv_visitant_powerline_defensive);
        tvAwayDefensePL.setText(strAwayDefense);

        tvlocalAttackPL.setText(strLocalAttack);
        tvAwayAttackPL.setText(strAwayAttack);

        final ImageView ivLocalDefense = getView().findViewById(R.id.retos_resultado_iv_local_powerline_defensive);
        final ImageView ivAwayDefense = getView().findViewById(R.id.retos_resultado_iv_visitant_powerline_defensive);

        // The defense text and icon on both sides follow the same unlock flag, so they appear or
        // hide together.
        if(Usuario.getInstance().isDefensiveUnlocked())
        {
            tvlocalDefensePL.setVisibility(View.VISIBLE);
            tvAwayDefensePL.setVisibility(View.VISIBLE);

            ivLocalDefense.setVisibility(View.VISIBLE);
            ivAwayDefense.setVisibility(View.VISIBLE);
        }
        else
        {
            tvlocalDefensePL.setVisibility(View.GONE);
            tvAwayDefensePL.setVisibility(View.GONE);

            ivLocalDefense.setVisibility(View.GONE);
            ivAwayDefense.setVisibility(View.GONE);
        }
    }

    /**
     * Reads tvButtonStats, which loadResources assigns, so this must run after it.
     */
    private void loadTextos()
    {
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("retos", "resumen_partido"));
        ((TextView) getView().findViewById(R.id.match_stats_tv_brief)).setText(Lang.get("torneos", "final").toUpperCase());
        ((TextView) getView().findViewById(R.id.match_stats_tv_brief_total)).setText(Lang.get("comun", "total"));
        ((TextView) getView().findViewById(R.id.retos_resultado_tv_continuar)).setText(Lang.get("comun", "continuar"));
        tvButtonStats.setText(Lang.get("retos", "mas_info"));
        ((TextView) getView().findViewById(R.id.retos_resultado_tv_masinfo_eq1)).setText(Lang.get("retos", "mas_info"));
        ((TextView) getView().findViewById(R.id.retos_resultado_tv_masinfo_eq2)).setText(Lang.get("retos", "mas_info"));
        ((TextView) getView().findViewById(R.id.retos_resultado_tv_info_home)).setText(Lang.get("retos", "pl_pr_info"));
        ((TextView) getView().findViewById(R.id.retos_resultado_tv_info_away)).setText(Lang.get("retos", "pl_pr_info"));
    }

    @Override
    public void onStop()
    {
        // Restores the menu and back navigation of the hosting interface when the screen stops.
        miInterfaz.setMenuActive(true);
        miInterfaz.setBackEnabled(true);
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void loadResources()
    {
        if(Config.configLicensedImages)
            ((ImageView) getView().findViewById(R.id.retos_resultado_iv_scoreboard_background)).setImageResource(R.drawable.score_scoreboard_above);

        // Both totals come from resumen.puntos1.points and resumen.puntos2.points and are the
        // targets of the scoreboard count.
        ptosLocal = Data.getInstance(miPartidoJSON).getJSONObject("resumen").getJSONObject("puntos1").getInt("points").toInt();
        ptosVisit = Data.getInstance(miPartidoJSON).getJSONObject("resumen").getJSONObject("puntos2").getInt("points").toInt();

        // The first branch covers the local side ahead, a win only when casa is true; the else
        // branch covers every other score, a win only when casa is false.
        if (ptosLocal > ptosVisit)
        {
            if (casa)
            {
                isVictory = true;
                // The licensed images flag picks between two background sets, as it does for the
                // scoreboard image above.
                loadBackground(!Config.configLicensedImages ? R.drawable.bg_resumen_victoria_nflpa : R.drawable.bg_resumen_victoria);//Fondo de victoria
                ((TextView) getView().findViewById(R.id.retos_resultado_tv_win)).setText(Lang.get("retos", "victoria"));
            }
            else
            {
                loadBackground(!Config.configLicensedImages ? R.drawable.bg_resumen_derrota_nflpa : R.drawable.bg_resumen_derrota);//Fondo de derrota
                ((TextView) getView().findViewById(R.id.retos_resultado_tv_win)).setText(Lang.get("retos", "derrota"));
            }
        }
        else
        {
            if (!casa)
            {
                isVictory = true;
                loadBackground(!Config.configLicensedImages ? R.drawable.bg_resumen_victoria_nflpa : R.drawable.bg_resumen_victoria);//Fondo de victoria
                ((TextView) getView().findViewById(R.id.retos_resultado_tv_win)).setText(Lang.get("retos", "victoria"));
            }
            else
            {
                loadBackground(!Config.configLicensedImages ? R.drawable.bg_resumen_derrota_nflpa : R.drawable.bg_resumen_derrota);//Fondo de derrota
                ((TextView) getView().findViewById(R.id.retos_resultado_tv_win)).setText(Lang.get("retos", "derrota"));
            }
        }

        View iv = getView().findViewById(R.id.retos_resultado_iv_background);
        // The background starts transparent and fades in over 300 ms.
        iv.setAlpha(0);
        ObjectAnimator.ofFloat(iv, "alpha", 0, 1).setDuration(300).start();

        // The boolean picks the left or right variant, matching the local and away positions;
        // helmets below use the same flag.
        ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView) getView().findViewById(R.id.retos_resultado_iv_escudo_eq1), localUser.getFranchiseId(), true);   //Cargo imagen del escudo del equipo 1
        ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView) getView().findViewById(R.id.retos_resultado_iv_escudo_eq2), awayUser.getFranchiseId(), false);   //Cargo imagen del escudo del equipo 2
        final ImageView leftHelmet = getView().findViewById(R.id.retos_resultado_iv_helmet_eq1);
        final ImageView rightHelmet = getView().findViewById(R.id.retos_resultado_iv_helmet_eq2);

        Functions.setHelmet(localUser.getFranchiseId(), true, leftHelmet);
        Functions.setHelmet(awayUser.getFranchiseId(), false, rightHelmet);

        // Both LCD containers use the same child ids, so each digit is looked up inside its own
        // container.
        lcdLocal[0] = (ImageView) getView().findViewById(R.id.retos_resultado_ll_lcd_eq1).findViewById(R.id.retos_resultado_iv_number1);
        lcdLocal[1] = (ImageView) getView().findViewById(R.id.retos_resultado_ll_lcd_eq1).findViewById(R.id.retos_resultado_iv_number2);
        lcdVisit[0] = (ImageView) getView().findViewById(R.id.retos_resultado_ll_lcd_eq2).findViewById(R.id.retos_resultado_iv_number1);
        lcdVisit[1] = (ImageView) getView().findViewById(R.id.retos_resultado_ll_lcd_eq2).findViewById(R.id.retos_resultado_iv_number2);

        // Digits stay hidden until the slide-in ends, so no images show before counting starts.
        lcdLocal[0].setVisibility(View.INVISIBLE);
        lcdLocal[1].setVisibility(View.INVISIBLE);
        lcdVisit[0].setVisibility(View.INVISIBLE);
        lcdVisit[1].setVisibility(View.INVISIBLE);

        getView().findViewById(R.id.retos_resultado_rl_content).setVisibility(View.INVISIBLE);
        // The result panel slides down from 100dp above while fading in; its end listener starts
        // the count and then shows the digits.
        new SimpleAnimation()
                .newAnimation(getView().findViewById(R.id.retos_resultado_rl_resultado), "translationY", -getResources().getDimension(R.dimen._100dp), 0)
                .setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE)
                .setVisibilityInitial(View.INVISIBLE)
                .addAnimation("alpha", 0, 1).playWithLast()
                .addListener(new Runnable() {
                    @Override
                    public void run() {
                        nextCounting();
                        lcdLocal[0].setVisibility(View.VISIBLE);
                        lcdLocal[1].setVisibility(View.VISIBLE);
                        lcdVisit[0].setVisibility(View.VISIBLE);
                        lcdVisit[1].setVisibility(View.VISIBLE);
                    }
                }, false)
                .start();



        final View tvContinue = getView().findViewById(R.id.retos_resultado_tv_continuar);
        tvContinue.setVisibility(View.INVISIBLE);

        clButtonStats = getView().findViewById(R.id.retos_resultado_cl_more_info);
        tvButtonStats = getView().findViewById(R.id.retos_resultado_tv_showstats);
        clButtonStats.setVisibility(View.INVISIBLE);

        // Runs from a Handler tick after the view may already be gone or the fragment removed,
        // hence the guard. It chains the helmet slide-ins, the win text pop-in, the reward pop-in
        // and the continue and stats buttons sliding up, then shows the content and checks
        // milestones.
        onEndCounting = new Runnable() {
            @Override
            public void run() {
                if(getView() == null || isRemoving()) return;
                final SimpleAnimation anim = new SimpleAnimation();
                anim.newAnimation(leftHelmet,"translationX", -leftHelmet.getWidth(), 0).setVisibilityInitial(View.INVISIBLE).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE);
                anim.newAnimation(rightHelmet,"translationX", leftHelmet.getWidth(), 0).setVisibilityInitial(View.INVISIBLE).setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).playWithLast();
                anim.newAnimation(getView().findViewById(R.id.retos_resultado_tv_win),"scaleXY", 0, 1).setVisibilityInitial(View.INVISIBLE).playAfterLast();
                anim.addAnimation("alpha", 0, 1).playWithLast();
                // The reward animates only for experience or trophies above 0 or for victory
                // points above 0; a budget-only reward is not part of this sequence.
                if ((miPartidoJSON.optJSONObject("recompensa") != null && (miPartidoJSON.optJSONObject("recompensa").optInt("experiencia") > 0 || miPartidoJSON.optJSONObject("recompensa").optInt("victory_trophies") > 0)) || victoryPoints > 0)
                {
                    anim.newAnimation(getView().findViewById(R.id.retos_resultado_ll_recompensa), "scaleXY", 0, 1).setVisibilityInitial(View.INVISIBLE).playAfterLast().setInterpolator(SimpleAnimation.INTERPOLATOR_DECELERATE).setDuration(300);
                }

                anim.addAnimation("alpha", 0, 1).playWithLast();
                anim.newAnimation(tvContinue,"translationY", tvContinue.getHeight(), 0).setVisibilityInitial(View.INVISIBLE).playWithLast();
                anim.addAnimation("alpha", 0, 1).playWithLast();
                anim.newAnimation(clButtonStats,"translationY", tvContinue.getHeight(), 0).setVisibilityInitial(View.INVISIBLE).playWithLast();
                anim.addAnimation("alpha", 0, 1).playWithLast();

                anim.start();

                getView().findViewById(R.id.retos_resultado_rl_content).setVisibility(View.VISIBLE);
                checkMilestones();
            }
        };

        // Both read isVictory, which the score check above has just set.
        loadAds();
        sendTapjoyEvents();
    }

    private void sendTapjoyEvents()
    {
        // Only a win posts the Tapjoy event.
        if (isVictory)
            EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.EVENT_PLAYER_WON_MATCH));
    }

    private void loadAds()
    {
        launchInterstitial();
    }

    /**
     * Fills the stats panel: color and name per side, points per quarter from resumen puntos1_1 to
     * puntos1_4 and puntos2_1 to puntos2_4, then the totals.
     */
    private void loadStats()
    {
        final View view = getView().findViewById(R.id.retos_resultado_ll_stats);
        final JSONObject gameData = Data.getInstance(miPartidoJSON).getJSONObject("resumen").toJSONObject();
//TABLA
        // TEAMS
        // home
        view.findViewById(R.id.match_stats_v_eq1_color).setBackgroundColor(Functions.getColorPrincipalTeam(miPartidoJSON.optJSONObject("local").optInt("id_franquicia")));
        ((TextView) view.findViewById(R.id.match_stats_tv_eq1_name)).setText(miPartidoJSON.optJSONObject("local").optString("nombre"));
        // away
        view.findViewById(R.id.match_stats_v_eq2_color).setBackgroundColor(Functions.getColorPrincipalTeam(miPartidoJSON.optJSONObject("visitante").optInt("id_franquicia")));
        ((TextView) view.findViewById(R.id.match_stats_tv_eq2_name)).setText(miPartidoJSON.optJSONObject("visitante").optString("nombre"));

        // PUNTOS
        // home
        ((TextView) view.findViewById(R.id.match_stats_tv_eq1_q1_ptos)).setText(gameData.optInt("puntos1_1") + "");
        ((TextView) view.findViewById(R.id.match_stats_tv_eq1_q2_ptos)).setText(gameData.optInt("puntos1_2") + "");
        ((TextView) view.findViewById(R.id.match_stats_tv_eq1_q3_ptos)).setText(gameData.optInt("puntos1_3") + "");
        ((TextView) view.findViewById(R.id.match_stats_tv_eq1_q4_ptos)).setText(gameData.optInt("puntos1_4") + "");
        ((TextView) view.findViewById(R.id.match_stats_tv_eq1_total_ptos)).setText(gameData.optJSONObject("puntos1").optInt("points") + "");
        // away
        ((TextView) view.findViewById(R.id.match_stats_tv_eq2_q1_ptos)).setText(gameData.optInt("puntos2_1") + "");
        ((TextView) view.findViewById(R.id.match_stats_tv_eq2_q2_ptos)).setText(gameData.optInt("puntos2_2") + "");
        ((TextView) view.findViewById(R.id.match_stats_tv_eq2_q3_ptos)).setText(gameData.optInt("puntos2_3") + "");
        ((TextView) view.findViewById(R.id.match_stats_tv_eq2_q4_ptos)).setText(gameData.optInt("puntos2_4") + "");
        ((TextView) view.findViewById(R.id.match_stats_tv_eq2_total_ptos)).setText(gameData.optJSONObject("puntos2").optInt("points") + "");

// DETALLES DEL PARTIDO
        Equipo team1 = Config.equipos.get(miPartidoJSON.optJSONObject("local").optInt("id_franquicia"));
        // A franchise missing from Config.equipos gives an empty title instead of failing;
        // otherwise the title is the name and nickname joined by a space.
        Equipo team2 = Config.equipos.get(miPartidoJSON.optJSONObject("visitante").optInt("id_franquicia"));
        // teams
        String team1Name = team1 == null ? "" : String.format("%s %s",team1.getNombre(),team1.getApodo());
        String team2Name = team2 == null ? "" : String.format("%s %s",team2.getNombre(),team2.getApodo());

        // LIDERES DE LOS EQUIPOS
        // load team stats
        JSONArray team1Stats = miPartidoJSON.optJSONObject("resumen").optJSONArray("puntos1_stats");
        JSONArray team2Stats = miPartidoJSON.optJSONObject("resumen").optJSONArray("puntos2_stats");
        // Without both leader arrays, the leaders header, team names and list are hidden.
        if(team1Stats == null || team2Stats == null)
        {
            ((View) viewHolder.tvGameLeaders.getParent()).setVisibility(View.GONE);
            viewHolder.tvGameLeadersTeam1Name.setVisibility(View.GONE);
            viewHolder.llGameLeaders.setVisibility(View.GONE);
            viewHolder.tvGameLeadersTeam2Name.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tvGameLeaders.setText(Lang.get("retos", "lideres_juego"));

            viewHolder.tvGameLeadersTeam1Name.setText(team1Name);
            viewHolder.tvGameLeadersTeam2Name.setText(team2Name);

            // Array positions map to columns: 0 pass, 1 rush, 2 reception, the same index for both
            // teams.
            loadLeaderPlayersColumn(viewHolder.vGameleadersPass, team1Stats.optJSONObject(0), team2Stats.optJSONObject(0));
            loadLeaderPlayersColumn(viewHolder.vGameleadersRush, team1Stats.optJSONObject(1), team2Stats.optJSONObject(1));
            loadLeaderPlayersColumn(viewHolder.vGameleadersRec, team1Stats.optJSONObject(2), team2Stats.optJSONObject(2));
        }

        // STATS 
        JSONObject gameStats = miPartidoJSON.optJSONObject("resumen").optJSONObject("stats");
        // The same hiding rule applies to the team stats section when resumen.stats is absent.
        if(gameStats == null)
        {
            ((View) viewHolder.tvGamestats.getParent()).setVisibility(View.GONE);
            viewHolder.tvGamestatsTeam1Name.setVisibility(View.GONE);
            viewHolder.llGameStats.setVisibility(View.GONE);
            viewHolder.tvGamestatsTeam2Name.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.tvGamestats.setText(Lang.get("retos","game_stats"));

            viewHolder.tvGamestatsTeam1Name.setText(team1Name);
            viewHolder.tvGamestatsTeam2Name.setText(team2Name);

            // The numbers are StatType values: 1 offensive yards, 2 turnovers, 3 time of
            // possession.
            loadGameStatsColumn(viewHolder.vGamestatsOffYds, 1, gameStats);
            loadGameStatsColumn(viewHolder.vGamestatsTurnOvers, 2, gameStats);
            loadGameStatsColumn(viewHolder.vGamestatsTimePoss, 3, gameStats);
        }
    }

    private void loadLeaderPlayersColumn(@NonNull final View view, @NonNull final JSONObject leaderPlayer1, @NonNull final JSONObject leaderPlayer2)
    {
        int type1 = leaderPlayer1.optInt("Type");
        int type2 = leaderPlayer2.optInt("Type");

        // When both leaders share a type the title is one label; otherwise both labels are joined
        // as "first/second".
        if(type1 == type2)
        {
            ((TextView) view.findViewById(R.id.item_match_stats_player_tv_stat)).setText(getStatTitleByType(type1));
        }
        else
        {
            ((TextView) view.findViewById(R.id.item_match_stats_player_tv_stat)).setText(String.format("%s/%s",getStatTitleByType(type1),getStatTitleByType(type2)));
        }

        loadPlayerStats(view, true, leaderPlayer1);
        loadPlayerStats(view, false, leaderPlayer2);
    }

    /**
     * Unknown types take the pass title, the same as PASS.
     */
    private String getStatTitleByType(@LeaderPlayerType int type)
    {
        String statTitle;
        switch (type)
        {
            case LeaderPlayerType.RUSH:
                statTitle = Lang.get("ficha_jugador","yardas_avance_short");
                break;
            case LeaderPlayerType.RECEPTION:
                statTitle = Lang.get("ficha_jugador","yardas_recepcion_short");
                break;
            case LeaderPlayerType.PASS:
            default:
                statTitle = Lang.get("ficha_jugador","yardas_pase_short");
                break;
        }
        return statTitle;
    }

    /**
     * Fills one side of a leader column. The leader is found by id in the team's plantilla; when
     * no player matches, the method returns and leaves that side untouched.
     */
    private void loadPlayerStats(@NonNull final View view, final boolean isTeam1, @NonNull final JSONObject leaderPlayer)
    {
        // load ids
        View portrait, stats, statsLbl, line, name;
        if(isTeam1)
        {
            portrait = view.findViewById(R.id.item_match_stats_player_portrait1);
            name = view.findViewById(R.id.item_match_stats_player_name1);
            line = view.findViewById(R.id.item_match_stats_player_line1);
            stats = view.findViewById(R.id.item_match_stats_player_stats1);
            statsLbl = view.findViewById(R.id.item_match_stats_player_stats_lbls1);
        }
        else
        {
            portrait = view.findViewById(R.id.item_match_stats_player_portrait2);
            name = view.findViewById(R.id.item_match_stats_player_name2);
            line = view.findViewById(R.id.item_match_stats_player_line2);
            stats = view.findViewById(R.id.item_match_stats_player_stats2);
            statsLbl = view.findViewById(R.id.item_match_stats_player_stats_lbls2);
        }
        TextView stat1 = stats.findViewById(R.id.item_match_stats_player_tv_stat1);
        TextView stat2 = stats.findViewById(R.id.item_match_stats_player_tv_stat2);
        TextView stat3 = stats.findViewById(R.id.item_match_stats_player_tv_stat3);

        // load team player
        JSONObject team = miPartidoJSON.optJSONObject(isTeam1 ? "local" : "visitante");
        int teamId = team.optInt("id_franquicia");

        // load player
        int id = leaderPlayer.optInt("id_player");
        JSONObject player = null;
        JSONArray players = team.optJSONArray("plantilla");
        for (int i = 0; i < players.length(); i++)
        {
            JSONObject p = players.optJSONObject(i);
            if(p.optInt("id") == id)
            {
                player = p;
                break;
            }
        }
        if(player == null) return;

        // First initial plus uppercased surname: nombre "Tom" and apellidos "Brady" give "T.
        // BRADY".
        String playerName = String.format("%s. %s",player.optString("nombre").substring(0,1),player.optString("apellidos").toUpperCase());

        // load stats
        String statName, statValue;
        // The first stat depends on type: carries ("att") for rush, receptions ("rec") for
        // reception, completions ("comp", formatted) for pass and unknown types; yards and
        // touchdowns always follow.
        int type = leaderPlayer.optInt("Type");
        switch (type)
        {
            case LeaderPlayerType.RUSH:
                statName = getString(R.string.matchdetails_stats_car);
                statValue = leaderPlayer.optString("att");
                break;
            case LeaderPlayerType.RECEPTION:
                statName = getString(R.string.matchdetails_stats_rec);
                statValue = leaderPlayer.optString("rec");
                break;
            case LeaderPlayerType.PASS:
            default:
                statName = getString(R.string.matchdetails_stats_cp_at);
                statValue = Functions.formatearNumero(leaderPlayer.optDouble("comp"));
                break;
        }

        // print stats
        ((TextView) statsLbl.findViewById(R.id.item_match_stats_player_tv_stat1_lbl)).setText(statName);
        stat1.setText(statValue);
        ((TextView) name.findViewById(R.id.item_match_stats_player_tv_name)).setText(playerName);
        ((TextView) statsLbl.findViewById(R.id.item_match_stats_player_tv_stat2_lbl)).setText(getString(R.string.matchdetails_stats_yds));
        stat2.setText(leaderPlayer.optString("yds"));
        ((TextView) statsLbl.findViewById(R.id.item_match_stats_player_tv_stat3_lbl)).setText(getString(R.string.matchdetails_stats_tds));
        stat3.setText(leaderPlayer.optString("tds"));

        // change color
        stat1.setTextColor(Functions.getColorPrincipalTeam(teamId));
        stat2.setTextColor(Functions.getColorPrincipalTeam(teamId));
        stat3.setTextColor(Functions.getColorPrincipalTeam(teamId));
        line.setBackgroundColor(Functions.getColorPrincipalTeam(teamId));
        ((ImageView) portrait.findViewById(R.id.item_match_stats_player_iv_circle)).setColorFilter(Functions.getColorPrincipalTeam(teamId));

        // draw player
        PlayerView pv = portrait.findViewById(R.id.item_match_stats_player_inc_player);
        // Draws the matched roster entry as a player figure; invalidate asks for a redraw with it.
        pv.drawPlayer(new Jugador(player));
        pv.invalidate();
    }

    private void loadGameStatsColumn(@NonNull final View view, @StatType int type, @NonNull final JSONObject gameStats)
    {
        View team1Stat = view.findViewById(R.id.item_match_stats_player_s1);
        View team2Stat = view.findViewById(R.id.item_match_stats_player_s2);

        // Team values come from the "1" and "2" entries of resumen.stats, read under "off", "to"
        // or "pos" by type.
        JSONObject team1Data = gameStats.optJSONObject("1");
        JSONObject team2Data = gameStats.optJSONObject("2");

        //map values
        String stat = "";
        int team1Value = 0;
        int team2Value = 0;

        switch (type)
        {
            case StatType.OFFYDS:
                stat = getString(R.string.matchdetails_gamestats_offyds);
                team1Value = team1Data.optInt("off");
                team2Value = team2Data.optInt("off");
                break;
            case StatType.TURNOVERS:
                stat = getString(R.string.matchdetails_gamestats_turnovers);
                team1Value = team1Data.optInt("to");
                team2Value = team2Data.optInt("to");
                break;
            case StatType.TIME_POSSESION:
                stat = getString(R.string.matchdetails_gamestats_timeposs);
                team1Value = team1Data.optInt("pos");
                team2Value = team2Data.optInt("pos");
                break;
        }

        // print values

        int total = team1Value+team2Value;

        ((TextView) view.findViewById(R.id.item_match_stats_gamestat_tv_stat)).setText(stat);

        loadGameStats(team1Stat, type, true, team1Value, total);
        loadGameStats(team2Stat, type, false, team2Value, total);
    }

    private void loadGameStats(@NonNull final View view,@StatType int type, final boolean isTeam1, final int value, final int total)
    {
        JSONObject team = miPartidoJSON.optJSONObject(isTeam1 ? "local" : "visitante");
        int teamId = team.optInt("id_franquicia");

        ((ImageView) view.findViewById(R.id.inc_match_stats_stat_iv_circle)).setColorFilter(Functions.getColorPrincipalTeam(teamId));
        TextView value_ = view.findViewById(R.id.inc_match_stats_stat_tv_number);
        CircleProgressBarView percentValue = view.findViewById(R.id.inc_match_stats_stat_pb_circle);
        percentValue.setStrokeWidth(getResources().getDimension(R.dimen._15dp));
        percentValue.setColor(Functions.getColorPrincipalTeam(teamId));
        // A zero total gives 0 percent on both sides instead of dividing by zero.
        float percent = total > 0 ? (float) value / total : 0f;
        percentValue.setProgress(percent*100);

        if(type == StatType.TIME_POSSESION)
        {
            // Possession values are seconds, turned into time text.
            value_.setText(Functions.getFormattedTextFromSecs(Math.round(value), false, true));
        }
        else
        {
            value_.setText(Functions.formatearNumero(value));
        }
    }

    /**
     * Each tick, 30 ms apart, raises each counter by one until it reaches its target, so a 24 to
     * 17 score finishes after 24 ticks, about 720 ms, with the visitor stopping at 17. A 0 to 0
     * score ends on the first tick.
     */
    private void nextCounting()
    {
        countingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(currentPtosLocal < ptosLocal) currentPtosLocal++;
                if(currentPtosVisit < ptosVisit) currentPtosVisit++;

                showLCDNumbers(lcdLocal, currentPtosLocal);
                showLCDNumbers(lcdVisit, currentPtosVisit);

                if(currentPtosLocal == ptosLocal && currentPtosVisit == ptosVisit)
                {
                    onEndCounting.run();
                }
                else nextCounting();
            }
        }, 30);
    }

    private void showLCDNumbers(ImageView[] lcds, int n)
    {
        // Zero-pads to two digits: 7 becomes "07", so the tens view shows 0 and the units view 7.
        String number = String.format(Locale.getDefault(), "%02d", n);
        lcds[0].setImageResource(lcdNumbers[Integer.parseInt(number.substring(0, 1))]);
        lcds[1].setImageResource(lcdNumbers[Integer.parseInt(number.substring(1, 2))]);
    }

    private void setListeners()
    {
        hookInfoListeners();

        final ImageView leftArrow = getView().findViewById(R.id.retos_resultado_iv_more_info_left_arrow);
        final ImageView rightArrow = getView().findViewById(R.id.retos_resultado_iv_more_info_right_arrow);

       getView().findViewById(R.id.retos_resultado_tv_showstats).setOnClickListener(v -> {
           // Taps are ignored while the collapse runs. Expanding sets wrap_content and posts the
           // rest so the height is measured after layout.
           if(statsShowing) return;
           final View view = getView().findViewById(R.id.retos_resultado_ll_stats);

           view.setVisibility(View.VISIBLE);
           view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
           view.requestLayout();

           view.post(() ->
           {
               if (!statsShowed)
               {
                   // The height is measured only on the first expansion and reused by every later
                   // collapse.
                   if (statsHeight == -1)
                   {
                       statsHeight = view.getHeight();
                   }

                   statsShowed = true;
                   statsShowing = false;
                   ((ScrollView) getView().findViewById(R.id.retos_resultado_sv_content)).smoothScrollTo(0, (int) view.getY());

                   tvButtonStats.setText(Lang.get("retos", "menos_info"));
                   if (!gameleadersAnimated)
                   {
                       Functions.myLog("sam", "ANIMAMOS GAMELEADERS");
                       gameleadersAnimated = true;
                   }

                   // Arrows rotate 180 degrees while expanded and back to 0 when the panel
                   // collapses.
                   leftArrow.setRotation(180);
                   rightArrow.setRotation(180);
               }
               else
               {
                   // Collapse animates the height from statsHeight to 0; statsShowing stays true
                   // until the listener resets the state, arrows and label.
                   new SimpleAnimation()
                           .newAnimation(view, "height", statsHeight, 0)
                           .addListener(() ->
                           {
                               statsShowed = false;
                               statsShowing = false;

                               leftArrow.setRotation(0);
                               rightArrow.setRotation(0);

                               tvButtonStats.setText(Lang.get("retos", "mas_info"));
                           }, false)
                           .start();

                   statsShowing = true;
               }
           });
       });

        // Continue closes this fragment through the hosting interface.
        getView().findViewById(R.id.retos_resultado_tv_continuar).setOnClickListener(v -> miInterfaz.finishFragment());


    }

    private void hookInfoListeners()
    {
        if(getView() == null)
            return;

        final TextView tvInfoHome = getView().findViewById(R.id.retos_resultado_tv_info_home);
        final TextView tvInfoAway = getView().findViewById(R.id.retos_resultado_tv_info_away);

        final View btnInfoHome = getView().findViewById(R.id.retos_resultado_bt_left_info);
        final View btnInfoAway = getView().findViewById(R.id.retos_resultado_bt_right_info);

        // Enlarges each info button's touch area by 40dp per side through a touch delegate on its
        // parent, posted so its bounds are known.
        final int areaPadding = (int) Functions.convertDpToPixel(40);

        btnInfoHome.post(Functions.getTouchDelegateRun((View) btnInfoHome.getParent(), btnInfoHome, areaPadding, areaPadding, areaPadding, areaPadding));
        btnInfoAway.post(Functions.getTouchDelegateRun((View) btnInfoAway.getParent(), btnInfoAway, areaPadding, areaPadding, areaPadding, areaPadding));

        // Each button toggles its own tip and closes the other one; tapping the container closes
        // both.
        btnInfoHome.setOnClickListener(v -> {
            if(tvInfoAway.getVisibility() == View.VISIBLE){
                tvInfoAway.setVisibility(View.GONE);
            }
            if(tvInfoHome.getVisibility() == View.VISIBLE){
                tvInfoHome.setVisibility(View.GONE);
                return;
            }
            tvInfoHome.setVisibility(View.VISIBLE);
        });

        btnInfoAway.setOnClickListener(v -> {
            if(tvInfoHome.getVisibility() == View.VISIBLE){
                tvInfoHome.setVisibility(View.GONE);
            }
            if(tvInfoAway.getVisibility() == View.VISIBLE){
                tvInfoAway.setVisibility(View.GONE);
                return;
            }
            tvInfoAway.setVisibility(View.VISIBLE);
        });

        getView().findViewById(R.id.retos_resultado_info_container).setOnClickListener(v -> {
            if(tvInfoHome.getVisibility() == View.VISIBLE){
                tvInfoHome.setVisibility(View.GONE);
            }
            if(tvInfoAway.getVisibility() == View.VISIBLE){
                tvInfoAway.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onDestroyView()
    {
        // Runs before super so getView still returns the view for LiberarMemoria; receivedData is
        // passed to idr before the view goes.
        miPartidoJSON = null;
        idr.updateTorneos(receivedData);
        idr.updateRoadTTRing();

        LiberarMemoria.unbindDrawablesSingle(lcdLocal[0]);
        LiberarMemoria.unbindDrawablesSingle(lcdLocal[1]);
        LiberarMemoria.unbindDrawablesSingle(lcdVisit[0]);
        LiberarMemoria.unbindDrawablesSingle(lcdVisit[1]);

        LiberarMemoria.unbindDrawablesSingle(clButtonStats);
        LiberarMemoria.start(getView().findViewById(R.id.retos_resultado_ll_stats));

        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // Removes the values loadData stored, so only a rebuilt view, not a new fragment, reuses
        // them.
        DataHolder.clean(this);
        super.onDestroy();
    }

    private void launchInterstitial() {
        // Win or loss picks the ad action posted on EventBus.
        if (isVictory) {
            EventBus.getDefault().post(new OnAdAction(AdAction.WIN_MATCH));
        } else {
            EventBus.getDefault().post(new OnAdAction(AdAction.LOST_MATCH));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        final MissionController missionController = MissionController.getInstance();

        // The daily task check runs only when the mission controller returns false.
        if (!missionController.launchRecogerLastMision(miInterfaz, iMisiones, getActivity())) {
            DailyTaskController.getInstance().launchRecogerLastMision(miInterfaz, iMisiones, getActivity());
        }

        loadSubirNivel();
    }

    /**
     * Only the first entry of datos.hito opens MilestonesFragment; an empty array sets the flag to
     * false.
     */
    private void checkMilestones()
    {
        final JSONArray milestones = Data.getInstance(receivedData)
                .getJSONObject("datos")
                .getJSONArray("hito")
                .toJSONArray();

        if (milestones.length() == 0)
        {
            hasBeenMilestoneLoaded = false;
        }
        else
        {
            final JSONObject milestone = Data.getInstance(milestones)
                    .getJSONObject(0)
                    .toJSONObject();

            miInterfaz.cambiarDeFragment(MilestonesFragment.newInstance(milestone.toString()));
            hasBeenMilestoneLoaded = true;
        }
    }

    @Override
    protected boolean hasToShowEventsHeader()
    {
        // Event matches and event tournaments show the events header.
        return (sourceType == SourceType.EVENTS || sourceType == SourceType.EVENTS_TOURNAMENTS);
    }

    public boolean isFranchiseBattle(){
        return SourceType.FRANCHISE_BATTLE == sourceType;
    }

    //region anotaciones control
    @IntDef({SourceType.MATCH, SourceType.REGULAR_TOURNAMENTS, SourceType.EVENTS_TOURNAMENTS, SourceType.EVENTS, SourceType.HISTORICAL_MATCHES, SourceType.FRANCHISE_BATTLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType
    {
        // Values for SourceType; with SOURCE retention the annotation only lets lint check
        // callers, and the value travels as a plain int in the bundle.
        int MATCH = 1;
        int REGULAR_TOURNAMENTS = 2;
        int EVENTS_TOURNAMENTS = 3;
        int EVENTS = 4;
        int HISTORICAL_MATCHES = 5;
        int FRANCHISE_BATTLE = 6;
    }

    @IntDef({LeaderPlayerType.PASS, LeaderPlayerType.RUSH, LeaderPlayerType.RECEPTION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LeaderPlayerType
    {
        // Compared with the "Type" field of each leader entry in puntos1_stats and puntos2_stats.
        int PASS = 1;
        int RUSH = 2;
        int RECEPTION = 3;
    }

    @IntDef({StatType.OFFYDS, StatType.TURNOVERS, StatType.TIME_POSSESION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatType
    {
        // Passed by loadStats to loadGameStatsColumn to pick the label and the JSON key.
        int OFFYDS = 1;
        int TURNOVERS = 2;
        int TIME_POSSESION = 3;
    }
    //endregion
}
