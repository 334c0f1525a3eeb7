/*
 * Keeps the current set of daily tasks parsed from JSON, with a countdown until new ones arrive,
 * and builds the layers that show them. loadDailyTasks fills the single shared list; the list
 * screen, the collect overlay and the navigation on tap all read it, or for tournaments read
 * TournamentMissionController. Each task's status picks its route: in-progress tasks open a
 * fragment or store section, and reward-pending tasks get a collect overlay. When no task is in
 * progress, the timer t ticks once a second and shows the time left, derived from countdown and
 * lastDataTimestamp. When that reaches zero, the timer asks iMisiones to refresh and then rebuilds
 * the list.
 */
package com.fennenex.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.audio.AudioManager;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Jobs.JobsMain;
import com.fennenex.core.Retos;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.improveplayer.ImprovePlayer;
import com.fennenex.core.tournaments.Torneos;
import com.fennenex.data.DailyTask;
import com.fennenex.data.Lang;
import com.fennenex.data.Mision;
import com.fennenex.interfaces.IMisiones;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.views.CircleProgressBarView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.fennenex.data.DailyTask.k_DAILYTASK_STATE_IN_PROGRESS;
import static com.fennenex.data.DailyTask.k_DAILYTASK_STATE_REWARD_PENDING;

public class DailyTaskController {

    /**
     * Created by the first getInstance call and kept in this static field afterwards, so the task
     * list and timers are shared by every caller.
     */
    private static DailyTaskController instance;
    /**
     * Holds in-progress and completed tasks together, in load order; the two getList methods split
     * it by status rather than keeping separate lists.
     */
    private List<DailyTask> lista_DailyTasks;
    /**
     * Seconds left until new tasks, as reported at lastDataTimestamp; the screen subtracts the
     * time elapsed since then instead of decrementing this field.
     */
    private long countdown;
    /**
     * Wall-clock milliseconds at which countdown was stored; zero until the first load.
     */
    private long lastDataTimestamp;
    /**
     * Drives the once-per-second countdown on the empty-list screen. A cancelled java.util.Timer
     * cannot schedule again, so the code swaps in a new Timer before scheduling.
     */
    private Timer t;
    private Timer tDesc;

    /**
     * Both timers are created here, so t can be cancelled safely even before any list has been
     * shown.
     */
    private DailyTaskController(){
        countdown = 0;
        lastDataTimestamp = 0;
        t = new Timer();
        tDesc = new Timer();
        lista_DailyTasks = new ArrayList<>();
    }

    public static DailyTaskController getInstance() {
        if(instance == null)
            instance = new DailyTaskController();
        return instance;
    }

    /**
     * Replaces the whole list: entries of tasks come first, then completedTasks, and that order is
     * the display order. A null array is skipped, so two nulls leave the list empty. For example,
     * 3 tasks plus 2 completed give a list of 5.
     */
    public void loadDailyTasks(JSONArray tasks, JSONArray completedTasks, long countdown){
        lista_DailyTasks.clear();
        if(tasks != null)
            for(int i = 0; i < tasks.length(); i++){
                JSONObject obj = tasks.optJSONObject(i);
                DailyTask dailyTask = new DailyTask(obj);
                lista_DailyTasks.add(dailyTask);
            }
        if(completedTasks != null)
            for(int i = 0; i < completedTasks.length(); i++){
                JSONObject obj = completedTasks.optJSONObject(i);
                DailyTask dailyTask = new DailyTask(obj);
                lista_DailyTasks.add(dailyTask);
            }

        // Stored together with the receive time, so a countdown of 3600 read 90 seconds later
        // shows 3510.
        this.countdown = countdown;
        this.lastDataTimestamp = System.currentTimeMillis();
    }

    /**
     * Builds a new list on each call, keeping stored order, so callers can change it without
     * touching the stored tasks.
     */
    public List<DailyTask> getListaCurrentDailyTasks() {
        List<DailyTask> lista = new ArrayList<>();
        for(DailyTask dailyTask : lista_DailyTasks) {
            if(dailyTask.getStatus() == k_DAILYTASK_STATE_IN_PROGRESS)
            lista.add(dailyTask);
        }
        return lista;
    }

    /**
     * The exact complement of the in-progress filter: reward-pending and any other status end up
     * here. Each stored task therefore appears in exactly one of the two lists.
     */
    public List<DailyTask> getListaCompletedDailyTasks() {
        List<DailyTask> lista = new ArrayList<>();
        for(DailyTask dailyTask : lista_DailyTasks) {
            if(dailyTask.getStatus() != k_DAILYTASK_STATE_IN_PROGRESS)
                lista.add(dailyTask);
        }
        return lista;
    }

    public void launchMision(final MiInterfaz miInterfaz, final IMisiones iMisiones, Context cxt) {
        // With TYPE_NORMAL the tournament id is never read, so -1 only fills the parameter.
        launchDailyTasksList(miInterfaz, iMisiones, cxt, Mision.MissionTypes.TYPE_NORMAL, -1);
    }

    /**
     * Routes by status: in-progress tasks navigate away and reward-pending tasks open the collect
     * overlay. Any other status does nothing, so tapping a completed task has no effect.
     */
    void launchDailyTask(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt, DailyTask dailyTask){
        if(dailyTask.getStatus() == k_DAILYTASK_STATE_IN_PROGRESS)
            gotoDailyTask(miInterfaz, iMisiones, cxt, dailyTask);
        else if(dailyTask.getStatus() == k_DAILYTASK_STATE_REWARD_PENDING)
            loadDailyTaskRecoger(miInterfaz, iMisiones, cxt, dailyTask);
    }

    /**
     * For TYPE_NORMAL both lists come from this controller; for any other type they come from
     * TournamentMissionController, filtered by tournamentId. The completed list is rendered only
     * when at least one task is current; otherwise the countdown screen replaces the whole list
     * area.
     */
    void launchDailyTasksList(final MiInterfaz miInterfaz, final IMisiones iMisiones, final Context cxt, Mision.MissionTypes missionTypes, final int tournamentId){
        final View layerView = Layer.inflar(cxt, R.layout.inc_dailytasks_lista, miInterfaz.getParentViewContainer(), false);
        // A failed inflation returns before any listener, timer or layer is set up.
        if(layerView == null) return;
        // The fixed id lets removeLayerById and the back handler's getLastLayer checks find this
        // layer again.
        layerView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista));

        List<DailyTask> listaCurrentDailyTasks = missionTypes == Mision.MissionTypes.TYPE_NORMAL ?
                getListaCurrentDailyTasks() :
                TournamentMissionController.getInstance().getListaCurrentMisionesByTournamentId(tournamentId);
        final List<DailyTask> listaCompletedDailyTasks = missionTypes == Mision.MissionTypes.TYPE_NORMAL ?
                getListaCompletedDailyTasks() :
                TournamentMissionController.getInstance().getListaCompletedMisionesByTournamentId(tournamentId);
        ((TextView)layerView.findViewById(R.id.inc_misiones_lista_tv_titulo)).setText(missionTypes == Mision.MissionTypes.TYPE_TOURNAMENT ? Lang.get("misiones", "tareas") : Lang.get("misiones", "daily_tasks"));
        ((TextView)layerView.findViewById(R.id.inc_misiones_lista_tv_completed_titulo)).setText(Lang.get("misiones", "completadas"));
        ((TextView) layerView.findViewById(R.id.inc_dailytasks_lista_tv_num_missions)).setText(Lang.get(R.string.mission_tasks));
        ((TextView)layerView.findViewById(R.id.inc_dailytasks_lista_iv_num_missions)).setText(listaCurrentDailyTasks.size()+"");
        ((ImageView)layerView.findViewById(R.id.inc_dailytasks_lista_iv_girl_background)).setColorFilter(Functions.getColorPrincipalTeam());

        if(listaCurrentDailyTasks.size() > 0){
            layerView.findViewById(R.id.inc_dailytasks_lista_sv_container).setVisibility(View.VISIBLE);
            layerView.findViewById(R.id.inc_dailytasks_lista_rl_notasks).setVisibility(View.GONE);
            ((ImageView)layerView.findViewById(R.id.inc_dailytasks_lista_iv_girl)).setImageResource(R.drawable.daily_tasks_girl_1);
            //Load all daily tasks
            LinearLayout linLay_container = (LinearLayout) layerView.findViewById(R.id.inc_dailytasks_lista_ll_container);
            // The last argument is true only for TYPE_TOURNAMENT; it hides rewards and the delete
            // option on the items.
            loadItemsDailyTaskList(miInterfaz, iMisiones, cxt, linLay_container, listaCurrentDailyTasks, missionTypes == Mision.MissionTypes.TYPE_TOURNAMENT);
            final LinearLayout linLay_completed_container = (LinearLayout) layerView.findViewById(R.id.inc_dailytasks_lista_ll_completed_container);
            View linLay_completed_header = layerView.findViewById(R.id.inc_dailytasks_lista_ll_completed_header);
            if(listaCompletedDailyTasks.size() > 0) {
                linLay_completed_container.setVisibility(View.VISIBLE);
                linLay_completed_header.setVisibility(View.VISIBLE);
                loadItemsDailyTaskList(miInterfaz, iMisiones, cxt, linLay_completed_container, listaCompletedDailyTasks, missionTypes == Mision.MissionTypes.TYPE_TOURNAMENT);
                // The header collapses and expands the completed section. The arrow turns 180
                // degrees while the section is open.
                linLay_completed_header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linLay_completed_container.setVisibility(linLay_completed_container.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                        // Visibility is read after the toggle above, so the rotation follows the
                        // new state.
                        v.findViewById(R.id.inc_dailytasks_lista_ll_completed_open).setRotation(linLay_completed_container.getVisibility() == View.VISIBLE ? 180f : 0f);
                    }
                });
            }
            else {
                linLay_completed_container.setVisibility(View.GONE);
                layerView.findViewById(R.id.inc_dailytasks_lista_ll_completed_header).setVisibility(View.GONE);
            }
        }
        else{
            // The empty state: no current tasks, so the timer counts down to the next batch.
            layerView.findViewById(R.id.inc_dailytasks_lista_rl_notasks).setVisibility(View.VISIBLE);
            layerView.findViewById(R.id.inc_dailytasks_lista_sv_container).setVisibility(View.GONE);
            //Load the countdown
            t.cancel();
            t = new Timer();
            ((TextView)layerView.findViewById(R.id.inc_dailytasks_lista_tv_tiempo_label)).setText(Lang.get("misiones", "nuevas_tareas_en"));
            ((AnimationDrawable)((ImageView)layerView.findViewById(R.id.inc_dailytasks_lista_iv_cronometro)).getDrawable()).start();
            ((ImageView)layerView.findViewById(R.id.inc_dailytasks_lista_iv_girl)).setImageResource(R.drawable.daily_tasks_girl_2);
            final TextView tv_dailytasks_bocadillo_titulo = ((TextView)layerView.findViewById(R.id.inc_dailytasks_lista_iv_bocadillo_titulo));
            tv_dailytasks_bocadillo_titulo.setText(Lang.get("trabajos", "good_job"));
            tv_dailytasks_bocadillo_titulo.setTextColor(Functions.getColorPrincipalTeam());
            ((TextView)layerView.findViewById(R.id.inc_dailytasks_lista_iv_bocadillo_cuerpo)).setText(Lang.get("misiones", "ya_completado_todas"));
            layerView.findViewById(R.id.inc_dailytasks_lista_rl_bocadillo).setVisibility(View.VISIBLE);
            // First tick at once, then every 1000 ms. run executes on the Timer's own thread, so
            // view updates are posted through runOnUiThread, which relies on miInterfaz being an
            // Activity.
            t.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    final MiInterfaz interfazTmp = miInterfaz;
                    ((Activity)interfazTmp).runOnUiThread(() -> {
                        // Integer division truncates elapsed time: with countdown 120 and 30500 ms
                        // elapsed, secs is 120 - 30 = 90. Once the deadline passes, secs goes
                        // negative instead of stopping at 0.
                        long secs = countdown - ((System.currentTimeMillis() - lastDataTimestamp) / 1000);
                        if(layerView.findViewById(R.id.inc_dailytasks_lista_tv_tiempo) != null)
                            ((TextView)layerView.findViewById(R.id.inc_dailytasks_lista_tv_tiempo)).setText(Functions.getFormattedTextFromSecs(secs));
                        // At zero or below, the timer stops and asks iMisiones to refresh. Its
                        // callback removes this layer and rebuilds the list as TYPE_NORMAL, even
                        // if this list showed tournament tasks.
                        if (secs <= 0){
                            // Cancelling here stops the timer from scheduling further ticks while
                            // the refresh is pending.
                            t.cancel();
                            iMisiones.actualizar(() -> {
                                // t is read again when the refresh ends, so whichever timer is
                                // current at that moment is stopped before the rebuild.
                                t.cancel();
                                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista));
                                ((Activity) interfazTmp).runOnUiThread(() -> launchDailyTasksList(interfazTmp, iMisiones, cxt, Mision.MissionTypes.TYPE_NORMAL, -1));
                            });
                        }
                    });
                }
            }, 0L, 1000L);
        }

        // The back handler looks at the id of the top layer to decide which timer to cancel. For
        // the list layer it stops the countdown, so no ticks outlive the screen.
        miInterfaz.checkBackRunnable(false, new Runnable() {
            @Override
            public void run() {
                // Both null checks guard against back being pressed with no layer stacked.
                if(miInterfaz != null && miInterfaz.getLastLayer() != null){
                    if(miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista)){
                        if(t != null)
                            t.cancel();
                    }
                    else if(miInterfaz.getLastLayer().getId() == LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision)){
                        tDesc.cancel();
                        miInterfaz.checkBackRunnable(false, this);
                    }

                }
            }
        });

        // The close button removes the layer and stops the countdown, so the timer thread stops
        // writing to the detached view.
        layerView.findViewById(R.id.inc_dailytasks_lista_iv_cerrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista));
                if(t != null)
                    t.cancel();
            }
        });

        // The list is added before launchRecogerLastMision runs, so any collect overlay it opens
        // is added after the list.
        miInterfaz.setLayer(layerView);

        // This scans only this controller's list, so a reward-pending daily task can pop up even
        // over a tournament list.
        launchRecogerLastMision(miInterfaz, iMisiones, cxt);
    }

    /**
     * Inflates one row per task and appends it in list order. If an item fails to inflate it is
     * skipped silently, but i still advances, so the grey background stays on position 1.
     */
    private void loadItemsDailyTaskList(final MiInterfaz miInterfaz, final IMisiones iMisiones, final Context cxt, LinearLayout linLay_dailyTasks_container, List<DailyTask> lista, boolean isTorneo){
        for(int i = 0; i < lista.size(); i++){
            final View itemView = Layer.inflar(cxt, R.layout.item_misiones_lista, linLay_dailyTasks_container, false);
            if(itemView != null){
                final DailyTask dailyTask = lista.get(i);
                ((TextView)itemView.findViewById(R.id.item_misiones_lista_tv_titulo)).setText(dailyTask.getTitle());
                ((TextView)itemView.findViewById(R.id.item_misiones_lista_tv_titulo_solo)).setText(dailyTask.getTitle());
                ((TextView)itemView.findViewById(R.id.item_misiones_lista_tv_descripcion)).setText(dailyTask.getDescription());
                ((TextView)itemView.findViewById(R.id.item_misiones_lista_tv_recompensa_cash)).setText(Functions.formatearNumero(dailyTask.getReward()) + " " + Lang.get("comun", "cash"));
                ((TextView)itemView.findViewById(R.id.item_misiones_lista_tv_delete)).setText(Lang.get("comun", "borrar"));
                ((ImageView)itemView.findViewById(R.id.item_misiones_lista_iv_arrow)).setColorFilter(Functions.getColorPrincipalTeam());
                // The colour is set on every row here; the in-progress branch sets it again after
                // starting the progress animation.
                final CircleProgressBarView circleProgressBarView = (CircleProgressBarView) itemView.findViewById(R.id.item_misiones_lista_iv_progress);
                circleProgressBarView.setColor(Functions.getColorPrincipalTeam());
                // The go area plays the click sound and then hands the task to launchDailyTask,
                // which decides by status what happens.
                itemView.findViewById(R.id.item_misiones_lista_view_ir).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioManager.getInstance().playSound(cxt, R.raw.click, AudioManager.SoundType.Effects);
                        launchDailyTask(miInterfaz, iMisiones, cxt, dailyTask);
                    }
                });
                // Deleting always asks for confirmation first; deleteDailyTask does the removal
                // only on confirm.
                itemView.findViewById(R.id.item_misiones_lista_rl_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDailyTask(miInterfaz, iMisiones, cxt, dailyTask);
                    }
                });
                if(dailyTask.getStatus() == k_DAILYTASK_STATE_IN_PROGRESS){
                    itemView.findViewById(R.id.item_misiones_lista_iv_tick_completed).setVisibility(View.GONE);
                    itemView.findViewById(R.id.item_misiones_lista_tv_progress).setVisibility(View.VISIBLE);
                    ((TextView)itemView.findViewById(R.id.item_misiones_lista_tv_progress)).setText(dailyTask.getProgress() + "/" + dailyTask.getAmount());
                    // Float division gives a percentage: progress 3 of amount 4 gives 75f. An
                    // amount of 0 yields Infinity or NaN rather than throwing.
                    circleProgressBarView.setProgressWithAnimation((float) dailyTask.getProgress() / (float) dailyTask.getAmount() * 100f);
                    circleProgressBarView.setColor(Functions.getColorPrincipalTeam());
                    // Tapping the row toggles the description, go button and delete option
                    // together. The arrow icon follows the go button's new visibility.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            View tv_descripcion = itemView.findViewById(R.id.item_misiones_lista_tv_descripcion);
                            View view_ir = itemView.findViewById(R.id.item_misiones_lista_view_ir);
                            View rl_delete = itemView.findViewById(R.id.item_misiones_lista_rl_delete);
                            tv_descripcion.setVisibility(tv_descripcion.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                            view_ir.setVisibility(view_ir.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                            // With isTorneo true this always evaluates to GONE, so the delete
                            // option never appears for tournament tasks.
                            rl_delete.setVisibility(rl_delete.getVisibility() == View.GONE && !isTorneo? View.VISIBLE : View.GONE);
                            ((ImageView)itemView.findViewById(R.id.item_misiones_lista_iv_open)).setImageResource(view_ir.getVisibility() == View.VISIBLE ? R.drawable.arrow_up_grey : R.drawable.arrow_down_grey);
                        }
                    });
                    // Tournament tasks hide the reward block; only in-progress rows reach this
                    // check.
                    if(isTorneo)
                        itemView.findViewById(R.id.item_misiones_lista_ll_recompensa).setVisibility(View.GONE);
                    // The second item gets a grey background
                    if(i == 1)
                        itemView.setBackgroundColor(Color.parseColor("#e5e5e5"));
                }
                else{
                    // Completed rows show a tick and a full circle, drop progress and reward, and
                    // swap to the title-only text view.
                    itemView.findViewById(R.id.item_misiones_lista_iv_tick_completed).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.item_misiones_lista_iv_open).setVisibility(View.GONE);
                    ((CircleProgressBarView) itemView.findViewById(R.id.item_misiones_lista_iv_progress)).setProgressWithAnimation(100f);
                    itemView.findViewById(R.id.item_misiones_lista_tv_progress).setVisibility(View.GONE);
                    itemView.findViewById(R.id.item_misiones_lista_ll_recompensa).setVisibility(View.GONE);
                    itemView.findViewById(R.id.item_misiones_lista_tv_titulo).setVisibility(View.GONE);
                    itemView.findViewById(R.id.item_misiones_lista_tv_titulo_solo).setVisibility(View.VISIBLE);
                }
                // Rows are appended in list order, so the stored order is the display order.
                linLay_dailyTasks_container.addView(itemView);
            }
        }
    }

    /**
     * Stops both timers and removes the list and mission layers before choosing a destination. Any
     * section type not matched below therefore just closes those layers.
     */
    private void gotoDailyTask(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt, DailyTask dailyTask) {
        tDesc.cancel();
        t.cancel();
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista));
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision));

        // The fragment mapping is tried first; a match clears every fragment and switches to the
        // new one.
        CommonFragment fragment = getFragmentToGo(dailyTask);
        if(fragment != null){
            miInterfaz.finishAllFragments();
            miInterfaz.cambiarDeFragment(fragment);
        }
        else if (dailyTask.getSection_type() == 10 || dailyTask.getSection_type() == 112 || dailyTask.getSection_type() == 111 || dailyTask.getSection_type() == 109) {
            miInterfaz.finishAllFragments();
            iMisiones.abrirTienda(dailyTask.getSection_type());
        } else if (dailyTask.getSection_type() == 104) {
            tDesc.cancel();
            t.cancel();
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista));
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mision));
        }
    }

    /**
     * Shows the collect overlay for one task. If a layer with this id is already present it
     * returns early, so rebuilding the list does not stack a second overlay.
     */
    private void loadDailyTaskRecoger(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt, final DailyTask dailyTask) {
        final int viewId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytask_completada);
        if(miInterfaz.getLayerById(viewId) != null) return;
        // Inflated with a null parent; setLayer attaches it below.
        final View v = Layer.inflar(cxt, R.layout.inc_dailytask_completada, null, false);
        if(v == null) return;
        v.setId(viewId);
        ((TextView) v.findViewById(R.id.inc_dailytask_completada_tv_enhorabuena)).setText(Lang.get("comun", "enhorabuena"));
        ((TextView) v.findViewById(R.id.inc_dailytask_completada_tv_aceptar)).setText(Lang.get(R.string.mission_collectNow));
        ((TextView) v.findViewById(R.id.inc_dailytask_completada_tv_subenhorabuena)).setText(Lang.get("misiones", "mision_completada"));
        ((TextView) v.findViewById(R.id.inc_dailytask_completada_tv_title)).setText("- "+dailyTask.getTitle()+" -");
        ((TextView) v.findViewById(R.id.inc_dailytask_completada_tv_texto_recompensa)).setText(Lang.get("levelup", "has_conseguido"));
        ((TextView) v.findViewById(R.id.inc_dailytask_completada_tv_cash)).setText(Functions.formatearNumero(dailyTask.getReward()));

        ((CircleProgressBarView)v.findViewById(R.id.inc_dailytask_completada_iv_progress)).setColor(Functions.getColorPrincipalTeam());
        ((TextView)v.findViewById(R.id.inc_dailytask_completada_tv_enhorabuena)).setTextColor(Functions.getColorPrincipalTeam());
        ((View) v.findViewById(R.id.inc_dailytask_completada_tv_aceptar).getParent()).setBackgroundColor(Functions.getColorPrincipalTeam());
        ((TextView)v.findViewById(R.id.inc_dailytask_completada_tv_aceptar)).setTextColor(Functions.getColorContrastePrincipalTeam());
        v.findViewById(R.id.inc_dailytask_completada_tv_aceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button hands the task to iMisiones.recoger and then removes the
                // overlay by its fixed id.
                iMisiones.recoger(dailyTask);
                miInterfaz.removeLayerById(viewId);
            }
        });
        // setBackEnabled(false) is called before the overlay is added.
        miInterfaz.setBackEnabled(false);
        miInterfaz.setLayer(v);
        // Posted so the animation starts on a later pass of the UI thread, after setLayer has
        // attached the view.
        v.post(new Runnable() {
            @Override
            public void run() {
                openTaskCompletedAnimation(v);
            }
        });
    }

    /**
     * Fades the overlay's parts in one after another. The circle fill starts only after the
     * progress block has faded in.
     */
    private void openTaskCompletedAnimation(View v) {
        View imview_check = v.findViewById(R.id.item_misiones_lista_iv_tick_completed);
        View circleProgressBarView = (CircleProgressBarView) v.findViewById(R.id.inc_dailytask_completada_iv_progress);
        View rl_inc_dailytask_completada_rl_progress = v.findViewById(R.id.inc_dailytask_completada_rl_progress);
        View tv_inc_dailytask_completada_tv_texto_recompensa = v.findViewById(R.id.inc_dailytask_completada_tv_texto_recompensa);
        View ll_inc_dailytask_completada_ll_recompensa_cash = v.findViewById(R.id.inc_dailytask_completada_ll_recompensa_cash);
        View rl_aceptar = v.findViewById(R.id.inc_dailytask_completada_rl_aceptar);
        View iv_inc_dailytask_completada_iv_top = v.findViewById(R.id.inc_dailytask_completada_iv_top);

        // If any of the seven views is missing, the method returns before any alpha is changed, so
        // the overlay stays fully visible with no animation.
        if(rl_inc_dailytask_completada_rl_progress == null || circleProgressBarView == null || imview_check == null ||
                tv_inc_dailytask_completada_tv_texto_recompensa == null || ll_inc_dailytask_completada_ll_recompensa_cash == null ||
                rl_aceptar == null || iv_inc_dailytask_completada_iv_top == null)
            return;
        // Every part starts transparent so the chained fades below reveal them in order; the
        // circle also starts at zero.
        rl_inc_dailytask_completada_rl_progress.setAlpha(0);
        ((CircleProgressBarView)circleProgressBarView).setProgress(0);
        imview_check.setAlpha(0);

        tv_inc_dailytask_completada_tv_texto_recompensa.setAlpha(0);
        ll_inc_dailytask_completada_ll_recompensa_cash.setAlpha(0);
        rl_aceptar.setAlpha(0);
        iv_inc_dailytask_completada_iv_top.setAlpha(0);

        // The progress block fades in over 300 ms and its listener then fills the circle to 100.
        // The later steps alternate playAfterLast and playWithLast, pairing the reward text with
        // the cash row and the top image with the accept button.
        new SimpleAnimation().newAnimation(rl_inc_dailytask_completada_rl_progress, "alpha", 0, 1).setDuration(300).addListener(() -> {
            ((CircleProgressBarView)circleProgressBarView).setProgressWithAnimation(100f);
        }, false)
                .newAnimation(imview_check, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).playAfterLast().setDuration(300).setStartDelay(1600)
                .newAnimation(tv_inc_dailytask_completada_tv_texto_recompensa, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).playAfterLast().setDuration(400).setStartDelay(300)
                .newAnimation(ll_inc_dailytask_completada_ll_recompensa_cash, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).playWithLast().setDuration(400)
                .newAnimation(iv_inc_dailytask_completada_iv_top, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).playAfterLast().setDuration(400).setStartDelay(300)
                .newAnimation(rl_aceptar, "alpha", 0, 1).setVisibilityInitial(View.INVISIBLE).playWithLast().setDuration(400)
                .start();
    }

    private void closeTaskCompletedAnimation(View v, final Runnable onEnd) {
        onEnd.run();
    }

    /**
     * Opens the collect overlay for the first reward-pending task in stored order only; break
     * stops after one. Further pending tasks wait for the next call, which each list build makes.
     */
    public void launchRecogerLastMision(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt){
        for(DailyTask dailyTask : lista_DailyTasks){
            if(dailyTask.getStatus() == k_DAILYTASK_STATE_REWARD_PENDING){
                launchDailyTask(miInterfaz, iMisiones, cxt, dailyTask);
                break;
            }
        }
    }

    /**
     * Maps five section types to fragments and returns null for the rest, which gotoDailyTask then
     * checks against the store types.
     */
    private CommonFragment getFragmentToGo(DailyTask dailyTask){
        switch(dailyTask.getSection_type()) {
            case 5:
                return new Retos();
            case 16:
                return new ImprovePlayer();
            case 4:
                return FreeAgents.newInstance(false);
            case 13:
                return new JobsMain();
            case 14:
                return new Torneos();
        }
        return null;
    }

    /**
     * The confirm button removes the alert and calls iMisiones.borrar. Its callback rebuilds the
     * list on the UI thread as TYPE_NORMAL. Cancel only removes the alert.
     */
    private void deleteDailyTask(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt, final DailyTask dailyTask){
        miInterfaz.setLayer(Dialogs.createViewConfirm(miInterfaz, Lang.get("misiones", "delete_task"), Lang.get("misiones", "no_tasks_delete"), 0, 0, 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //removemos alerta borrar
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
                        // The list is rebuilt only from borrar's callback, so the screen changes
                        // only after borrar reports back.
                        iMisiones.borrar(dailyTask, new Runnable() {
                            @Override
                            public void run() {
                                ((Activity)miInterfaz).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The countdown is stopped and the old list removed before
                                        // rebuilding, so a single list layer and a single ticking
                                        // timer remain.
                                        t.cancel();
                                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_dailytasks_lista));
                                        launchDailyTasksList(miInterfaz, iMisiones, cxt, Mision.MissionTypes.TYPE_NORMAL, -1);
                                    }
                                });
                            }
                        });
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //removemos alerta borrar
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
                    }
                }
            )
        );

    }
}
