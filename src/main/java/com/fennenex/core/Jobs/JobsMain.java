/*
 * Fragment that shows up to three jobs, taken either from JSON given to its constructor or from a
 * "Jobs/getData" request. reloadJobs parses the reply into the shared jobs list, calls
 * setCabeceraLayout, fills the three job slots and then runs checkTransitions, which may replace
 * this screen with a details, variable or promotion screen when exactly one job exists. When that
 * single job has status 2, the promotion bar replaces the job choice, and tapping it posts
 * "Jobs/finishJob", rebuilds jobs from the reply and shows a reward layer for granted equipment
 * before checking transitions again. The jobs field is read by layout code, click listeners and
 * both server callbacks.
 */
package com.fennenex.core.Jobs;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.Jobs.jobsdetails.JobsDetails;
import com.fennenex.core.Jobs.jobsvariable.JobsVariable;
import com.fennenex.data.Config;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Job;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.fennenex.view.PlayerView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobsMain extends CommonFragment
{
    /**
     * Text color for the after value when line-up power rose, and for the after match count.
     */
    public static final String VERDE = "#3dc1a6";
    /**
     * Text color for the after value when line-up power dropped.
     */
    public static final String ROJO = "#d83054";

    /**
     * Stays null until reloadJobs or the finishJob callback fills it, which is why the promotion
     * click checks for null before reading it.
     */
    ArrayList<Job> jobs = null;
    /**
     * When set, loadData draws from this JSON and makes no server request.
     */
    JSONObject previousData = null;

    public JobsMain() {
        super();
    }

    /**
     * Lets a caller that already holds a jobs reply skip the network fetch.
     */
    public JobsMain(JSONObject json)
    {
        super();
        this.previousData = json;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.jobs, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // These steps use getView(), which is set by now because onCreateView has returned the
        // inflated layout; loadData runs last, so texts, background and listeners are in place
        // before jobs are drawn or a transition happens.
        loadTextos();
        loadBackground();
        loadListeners();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested on every resume, not only on first creation.
        loadAd();
    }

    private void loadAd() {
        FMBanner v = (FMBanner)getView().findViewById(R.id.adview);
        // A layout without the banner view simply gets no ad.
        if(v == null) { return; }
        v.loadAd(AdLocation.JOBS);
    }

    private void loadTextos()
    {
        View view = getView();

        // Cabecera
        ((TextView) view.findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.section_trabajos));

        // Eligen un trabajo
        ((TextView) view.findViewById(R.id.jobs_tv_eleccion)).setText(Lang.get(R.string.jobs_eligeuno));

        // Promocionar
        ((TextView) view.findViewById(R.id.jobs_tv_promocionar)).setText(Lang.get(R.string.jobs_promocionar));
        // The promotion bar takes the team's main color, with its contrasting color on the text.
        view.findViewById(R.id.jobs_rl_promocionar).setBackgroundColor(Functions.getColorPrincipalTeam());
        ((TextView) view.findViewById(R.id.jobs_tv_promocionar)).setTextColor(Functions.getColorContrastePrincipalTeam());
    }

    private void loadData() {


        // Either path ends in reloadJobs; only the fetch path can fail and close the screen.
        if(this.previousData!=null) {
            reloadJobs(this.previousData);
        }else{
            Runnable actualizarEquipamientos = new Runnable()
            {
                @Override
                public void run()
                {
                    // The callback expects receivedData to hold the reply; on an error the screen
                    // closes unless the status is -5, in which case nothing more happens here.
                    if (ErrorManager.getInstance().check(receivedData))
                    {
                        if (receivedData.optInt("status") != -5)
                            miInterfaz.finishFragment();
                    } else {
                        reloadJobs(receivedData);
                    }
                }
            };

            ConnectToServerAsyncTask async = new ConnectToServerAsyncTask();
            // rError is handed over as the error handler and the runnable as the success handler
            // for this request.
            Connect_Holder conHolder = new Connect_Holder("Jobs/getData", "", 2, rError, actualizarEquipamientos);
            async.execute(conHolder);
        }
    }

    /**
     * jobs must be assigned first because updateJobs and checkTransitions read its size;
     * checkTransitions runs last so the list is drawn before the screen may navigate away.
     */
    private void reloadJobs(JSONObject data){
        // Se actualizan los datos de todos los curros
        jobs = Job.processJobs(data);
        // Se actualiza la cabecera
        setCabeceraLayout();
        // Se actualizan todos los curros
        updateJobs();

        checkTransitions();
    }


    private void loadBackground()
    {
        // Background
        ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView)getView().findViewById(R.id.jobs_iv_background), BackgroundDownloader.Section.FriendsFans);
        // Entrenador
        ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView)getView().findViewById(R.id.jobs_iv_empleado), 2);
    }

    /**
     * The promotion tap acts only with exactly one job in status 2, the same rule setPromocionar
     * uses to show the bar, so a tap before data arrives or in any other state does nothing.
     */
    private void loadListeners()
    {
        // Promocionar
        getView().findViewById(R.id.jobs_tv_promocionar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sólo se hace algo si hay un trabajo y ese trabajo tiene que dar la recompensa
                if(jobs != null && jobs.size() == 1 && jobs.get(0).status == 2)
                    finishJob();
            }
        });
    }

    /**
     * The layout has three fixed slots filled in list order; jobs past the third are not shown,
     * and missing ones hide their slot, e.g. two jobs leave the third slot GONE. Callers must have
     * set jobs first.
     */
    private void updateJobs()
    {
        View layout = getView();

        // Si el fragment no existe, no se hace nada
        if(layout == null)
            return;

        // Job 1
        View vJob1 = layout.findViewById(R.id.jobs_job01);
        // Passing null is what hides the slot inside updateJob.
        updateJob(vJob1, jobs.size() > 0 ? jobs.get(0) : null);

        // Job 2
        View vJob2 = layout.findViewById(R.id.jobs_job02);
        updateJob(vJob2, jobs.size() > 1 ? jobs.get(1) : null);


        // Job 3
        View vJob3 = layout.findViewById(R.id.jobs_job03);
        updateJob(vJob3, jobs.size() > 2 ? jobs.get(2) : null);

        // Promocionar
        setPromocionar();
    }

    /**
     * Builds a fresh JobsMainViews holder on every call and replaces the slot's click listener,
     * which captures this jobData.
     */
    private void updateJob(View job, final Job jobData)
    {
        // Si no hay ningún curro, se esconde
        if(jobData == null)
        {
            job.setVisibility(View.GONE);
            return;
        }

        // Si el curro es de esta pantalla
        job.setVisibility(View.VISIBLE);

        // Se actualizan todos los datos del curro
        JobsMainViews views = new JobsMainViews(job);
        views.setupJob(jobData);

        // Se asigna el evento de click
        job.setOnClickListener(new View.OnClickListener()
        {
            // Only status 0 or 1 opens a screen; type 3 goes to JobsVariable and every other type
            // to JobsDetails.
            @Override
            public void onClick(View v)
            {
                // Si el trabajo no se puede hacer, no se muestra el siguiente fragment
                if(jobData.status != 0 && jobData.status != 1)
                    return;

                // Primero se limpia el FM
                miInterfaz.finishFragment();

                // Si el trabajo tiene recompensas variables
                if(jobData.type == 3)
                    // Se carga el fragment de variable
                    miInterfaz.cambiarDeFragment(JobsVariable.newInstance(jobData), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
                else
                    // Se carga el siguiente fragment
                    miInterfaz.cambiarDeFragment(JobsDetails.newInstance(jobData), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
            }
        });

    }

    /**
     * Runs after each data load, after a finished job with no equipment reward and when the reward
     * layer is closed. A type 3 job always moves to JobsVariable whatever its status; otherwise
     * status 1 opens JobsDetails and status 3 opens JobsPromocionar. Status 0 or 2 keeps this
     * screen, e.g. one type 1 job in status 2 stays here with the promotion bar shown.
     */
    private void checkTransitions(){
        // With zero jobs or with two or more, the list stays on screen.
        if(jobs.size() == 1)
        {
            Job job = jobs.get(0);
            int estado = job.status;

            // Si el trabajo tiene recompensas variables
            if(job.type == 3) {
                miInterfaz.finishFragment();
                miInterfaz.cambiarDeFragment(JobsVariable.newInstance(job), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
            }
            else if(estado == 1){
                miInterfaz.finishFragment();
                miInterfaz.cambiarDeFragment(JobsDetails.newInstance(job), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
            }else if(estado == 3){
                miInterfaz.finishFragment();
                miInterfaz.cambiarDeFragment(JobsPromocionar.newInstance(job), true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
            }
        }
    }

    /**
     * The promotion bar and the job-choice block are shown exclusively: one job in status 2 shows
     * the bar and hides the choice, any other state does the reverse.
     */
    private void setPromocionar()
    {
        View view = getView();

        // Si el usuario tiene un trabajo y éste ha terminado
        boolean terminado = jobs.size() == 1 && jobs.get(0).status == 2;

        // Se muestra todo lo que necesario
        view.findViewById(R.id.jobs_rl_promocionar).setVisibility(terminado ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.jobs_ll_eleccion).setVisibility(terminado ? View.GONE : View.VISIBLE);
    }

    /**
     * Posts the finish request; the callback rebuilds jobs from the reply, closes the screen
     * unless exactly one job remains, then updates the header and shows the reward.
     */
    private void finishJob(){
        Runnable actualizarEquipamientos = new Runnable(){
            @Override
            public void run()
            {
                // Se comprueba si ha habido un error en la conexión
                if(ErrorManager.getInstance().check(receivedData))
                {
                    // On a connection error the screen closes and the current list is left
                    // untouched.
                    miInterfaz.finishFragment();
                    return;
                }

                // Se vacía la lista de trabajos
                if(jobs != null)
                    jobs.clear();
                else
                    jobs = new ArrayList<Job>();

                // Si los datos recibidos no son válidos, no se hace nada
                if(!receivedData.has("Jobs"))
                    return;

                // Se procesa la lista de trabajos
                JSONObject joJobs = receivedData.optJSONObject("Jobs");
                // Each element of the "jobs" array becomes one Job; without that key the list
                // stays empty and the next check closes the screen.
                if(joJobs.has("jobs"))
                {
                    JSONArray jaJobs = joJobs.optJSONArray("jobs");
                    for (int i = 0; i < jaJobs.length(); i++)
                        jobs.add(new Job(jaJobs.optJSONObject(i)));
                }


                // Anything but exactly one job after finishing closes the screen instead of
                // showing a reward.
                if(jobs.size() != 1)
                {
                    miInterfaz.finishFragment();
                    return;
                }

                // updateJobs is not called here, so the job slots keep their earlier content until
                // the next load.
                setCabeceraLayout();

                // Se muestra el layer de recompensa
                showReward(jobs.get(0));
            }
        };

        ConnectToServerAsyncTask async = new ConnectToServerAsyncTask();
        Connect_Holder conHolder = new Connect_Holder("Jobs/finishJob", "", 2, rError, actualizarEquipamientos);
        async.execute(conHolder);
    }


    /**
     * Se muestra el layer con la recompensa
     */
    private void showReward(Job job)
    {
        // Si no hay equipamiento de recompensa, sólo se comprueban las transiciones
        if(job.bonus == null || job.bonus.equipamiento == null) {
            // Without an equipment reward no layer is shown and the screen moves straight to its
            // transition check.
            checkTransitions();
            return;
        }

        Equipamiento e = job.bonus.equipamiento;

        // Se carga el layout del layer
        View inc_alerta_compra_tienda_terminada = Layer.inflar(getActivity(), R.layout.inc_alerta_compra_tienda_terminada, null, false);
        // If the layer cannot be inflated nothing is shown and checkTransitions is not run.
        if(inc_alerta_compra_tienda_terminada == null)
            return;

        // Se establece su id dinámico
        inc_alerta_compra_tienda_terminada.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_compra_tienda_terminada));

        // Imagen de entrenador
        ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_entrenador), 0, EmployeeDownloader.ImageType.Popup);

        // Se asocia el evento click a cerrar
        inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_iv_close).setOnClickListener(new View.OnClickListener() {
            // The layer is removed by the same id assigned above through getSafeLayoutId, so both
            // must use the same layout key; transitions are checked only after the player closes
            // it.
            @Override
            public void onClick(View v) {
                // Se elimina el layer
                miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_compra_tienda_terminada));
                checkTransitions();
            }
        });

        // Se cargan los textos que no cambian
        TextView tv_titulo = (TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_titulo);
        tv_titulo.setText(Lang.get("tienda", "tit_nuevo_equipamiento"));
        TextView tv_item = (TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_item);
        tv_item.setText(e.getNombre());
        tv_item.setTextColor(Functions.getColorPrincipalTeam());

        // Se carga la imagen
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(e.getImagen()), (ImageView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_item));
        TextView tv_desc = (TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_desc);
        tv_desc.setText(e.getDescripcion());

        // Datos del equipamiento
        int valor_actual = job.bonus.equipamiento.getPartidos_valido();
        // contador decides which block is filled: 0 means before and after line-up power, any
        // other value means a match count.
        int contador = job.bonus.equipamiento.getContador();
        double powerLineUpTotal = Usuario.getInstance().getPowerLineUp();
        double powerLineUpAntes = Usuario.getInstance().getOldPowerLineUp();

        // Si se ha otorgado un equipamiento, se rellena su valor antes-después
        if(contador == 0)
        {
            // Before is the user's old line-up power and after the current one, both read from
            // Usuario.
            inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_ll_equipamiento).setVisibility(View.VISIBLE);
            TextView tv_equipamiento_antes = (TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_antes);
            tv_equipamiento_antes.setText(Functions.formatearNumero(Double.valueOf(powerLineUpAntes)));

            TextView tv_equipamiento_despues = (TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_equipamiento_despues);
            tv_equipamiento_despues.setText(Functions.formatearNumero(Double.valueOf(powerLineUpTotal)));

            // The after value and arrow show the direction of change: green and a positive arrow
            // for a rise, white and an equal arrow when unchanged, red and a negative arrow for a
            // drop.
            if(powerLineUpAntes < powerLineUpTotal){
                tv_equipamiento_despues.setTextColor(Color.parseColor(VERDE));
                ((ImageView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_positivo);
            } else if(powerLineUpAntes == powerLineUpTotal){
                tv_equipamiento_despues.setTextColor(Color.parseColor("#ffffff"));
                ((ImageView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_igual);
            }else if(powerLineUpAntes > powerLineUpTotal){
                tv_equipamiento_despues.setTextColor(Color.parseColor(ROJO));
                ((ImageView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_equipamientos)).setImageResource(R.drawable.flechas_value_recomendado_negativo);
            }
        }
        // Si el equipamiento ya está desgastado, se le carga los estímulos que ha añadido
        else
        {
            // Before is contador minus partidos_valido and after is contador, e.g. contador 8 with
            // partidos_valido 3 shows 5 then 8, always with a green positive arrow.
            inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_ll_estimulo).setVisibility(View.VISIBLE);
            ((TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_partidos)).setText(Lang.get("comun", "partidos"));
            ((TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_antes)).setText(Functions.formatearNumero(contador - valor_actual));
            ((TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_despues)).setText(Functions.formatearNumero(contador));
            ((ImageView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_iv_flecha_estimulos)).setImageResource(R.drawable.flechas_value_recomendado_positivo);
            ((TextView) inc_alerta_compra_tienda_terminada.findViewById(R.id.inc_alerta_compra_tienda_terminada_tv_estimulos_despues)).setTextColor(Color.parseColor(VERDE));
        }

        // Se muestra el layer
        miInterfaz.setLayer(inc_alerta_compra_tienda_terminada);
    }


    /**
     * Subclases
     */
    private class JobsMainViews
    {
        /**
         * Holder for the views of one job slot, filled from the slot's root view by the
         * constructor.
         */
        TextView tv_tiempo;
        TextView tv_cash;
        TextView tv_coins;
        TextView tv_equipamiento;
        TextView tv_tiempovariable;
        TextView tv_nombre;
        TextView tv_variable;
        TextView tvRenewalsDays;
        ImageView icon_equipamiento;
        public View icon_cash;
        View icon_coins;
        ImageView item_jobs_iv_back;
        ImageView item_jobs_mark;
        ImageView item_jobs_mark_dark;
        ImageView arrowLock;
        ImageView ivRenewalsDays;
        /**
         * Three player holders, matched by index to the ids in jobData.players.
         */
        JobsMainPlayers[] players = new JobsMainPlayers[3];

        public JobsMainViews(View parent)
        {
            icon_cash = parent.findViewById(R.id.item_jobs_iv_cash);
            icon_coins = parent.findViewById(R.id.item_jobs_iv_coins);
            icon_equipamiento = (ImageView) parent.findViewById(R.id.item_jobs_iv_equipamiento);
            tv_cash = (TextView) parent.findViewById(R.id.item_jobs_tv_cash);
            tv_coins = (TextView) parent.findViewById(R.id.item_jobs_tv_coins);
            tv_equipamiento = (TextView) parent.findViewById(R.id.item_jobs_tv_equipamiento);
            tv_variable = (TextView) parent.findViewById(R.id.item_jobs_tv_variable);
            tv_tiempo = (TextView) parent.findViewById(R.id.item_jobs_tv_tiempo);
            arrowLock = (ImageView) parent.findViewById(R.id.item_jobs_lock);
            // Looks up the same view as tv_tiempo, so setupVariableJob replaces the formatted
            // duration with the variable-time text.
            tv_tiempovariable = (TextView) parent.findViewById(R.id.item_jobs_tv_tiempo);
            item_jobs_iv_back = (ImageView) parent.findViewById(R.id.item_jobs_iv_back);
            item_jobs_mark = (ImageView) parent.findViewById(R.id.item_jobs_mark);
            item_jobs_mark_dark = (ImageView) parent.findViewById(R.id.item_jobs_mark_dark);
            tv_nombre = (TextView) parent.findViewById(R.id.item_jobs_tv_nombre);

            // One local variable is reused for the three holders; each is stored in the array
            // before the next is created.
            JobsMainPlayers players = new JobsMainPlayers();
            players.no_player_shadow = parent.findViewById(R.id.item_jobs_no_jugador1);
            players.player = (PlayerView) parent.findViewById(R.id.item_jobs_jugador1);
            players.player_shadow = parent.findViewById(R.id.item_jobs_jugador1_shadow);
            this.players[0] = players;

            players = new JobsMainPlayers();
            players.no_player_shadow = parent.findViewById(R.id.item_jobs_no_jugador2);
            players.player = (PlayerView) parent.findViewById(R.id.item_jobs_jugador2);
            players.player_shadow = parent.findViewById(R.id.item_jobs_jugador2_shadow);
            this.players[1] = players;

            players = new JobsMainPlayers();
            players.no_player_shadow = parent.findViewById(R.id.item_jobs_no_jugador3);
            players.player = (PlayerView) parent.findViewById(R.id.item_jobs_jugador3);
            players.player_shadow = parent.findViewById(R.id.item_jobs_jugador3_shadow);
            this.players[2] = players;
            tvRenewalsDays = (TextView) parent.findViewById(R.id.item_jobs_tv_renewals_days);
            ivRenewalsDays = (ImageView) parent.findViewById(R.id.item_jobs_iv_renewals_days);
        }

        /**
         * Types 1, 2 and 4 are drawn as regular jobs with fixed rewards; any other type, including
         * 3, uses the variable layout.
         */
        public void setupJob(Job jobData)
        {
            // Se carga y se asigna el tiempo del curro
            tv_tiempo.setText(Functions.getFormattedTextFromSecs(jobData.duration));
            // The duration box takes the team's main color.
            tv_tiempo.setBackgroundColor(Functions.getColorPrincipalTeam());

            // Se pone el nombre del curro
            tv_nombre.setText(jobData.name);

            // Jobs no variables
            if(jobData.type == 2 || jobData.type == 1 || jobData.type == 4)
                setupRegularJob(jobData);

                // Trabajos variables
            else
                setupVariableJob(jobData);
        }

        /**
         * Each reward's icon and text are shown only when its amount is positive or, for
         * equipment, when it exists, so bonus must be non-null here. The lock arrow and the three
         * player slots are filled from jobData.players.
         */
        private void setupRegularJob(Job jobData)
        {
            icon_cash.setVisibility(jobData.bonus.cash > 0 ? View.VISIBLE : View.GONE);
            icon_coins.setVisibility(jobData.bonus.coins > 0 ? View.VISIBLE : View.GONE);
            icon_equipamiento.setVisibility(jobData.bonus.equipamiento != null? View.VISIBLE : View.GONE);
            ivRenewalsDays.setVisibility(jobData.bonus.renewalsDays > 0? View.VISIBLE : View.GONE);
            tv_cash.setVisibility(jobData.bonus.cash > 0 ? View.VISIBLE : View.GONE);
            tv_coins.setVisibility(jobData.bonus.coins > 0 ? View.VISIBLE : View.GONE);
            tv_equipamiento.setVisibility(jobData.bonus.equipamiento != null? View.VISIBLE : View.GONE);
            tvRenewalsDays.setVisibility(jobData.bonus.renewalsDays > 0? View.VISIBLE : View.GONE);
            tv_variable.setVisibility(View.GONE);


            if(jobData.bonus.equipamiento != null)
            {
                String item = jobData.bonus.equipamiento.getImagen();
                int estimulos = jobData.bonus.equipamiento.getPartidos_valido();
                ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(item), icon_equipamiento);
                // Shows "+", the equipment's partidos_valido count formatted, then the games text,
                // e.g. 5 gives "+5" plus that text.
                tv_equipamiento.setText("+" + Functions.formatearNumero(estimulos) +Lang.get(R.string.common_games));
            }
            tv_cash.setText(Functions.formatearNumero(jobData.bonus.cash));
            tv_coins.setText(Functions.formatearNumero(jobData.bonus.coins));
            // "%,d" groups digits by the default locale, e.g. 1200 days prints as "1,200" in an
            // English locale, followed by the days text.
            tvRenewalsDays.setText(String.format(Locale.getDefault(), "%,d %s", jobData.bonus.renewalsDays, Lang.get("contracts","days_left")));

            // Se cargan los jugadores
            boolean lock = true;
            for (int i = 0; i < players.length; i++)
            {
                // Slot i is filled only when the list has more than i entries, e.g. two players
                // leave slot 3 showing its no-player shadow.
                boolean visible = jobData.players.size() > i;
                players[i].no_player_shadow.setVisibility(visible ? View.GONE:View.VISIBLE);
                players[i].player_shadow.setVisibility(visible ? View.VISIBLE : View.GONE);

                if(visible)
                {
                    // Entries are player ids, resolved against the user's squad to get the shirt
                    // URLs.
                    int id_tipo = jobData.players.get(i);
                    Jugador jugador = Usuario.getInstance().getPlantilla().getJugadorPorId(id_tipo);
                    players[i].player.load(id_tipo, ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador));

                    if(Usuario.getInstance().getPlantilla().getJugadorPorId(id_tipo).getEstado_jugador() != 0)
                        lock = false;
                }
            }

            arrowLock.setImageResource(lock ? R.drawable.arrow_right_dark:R.drawable.jobs_icon_lock);
        }

        /**
         * Hides every reward, renewal, lock and player view, then shows the variable-reward text,
         * the map background and the team-colored mark.
         */
        private void setupVariableJob(Job jobData)
        {
            // Se ocultan todos los datos no necesarios
            icon_cash.setVisibility(View.GONE);
            icon_coins.setVisibility(View.GONE);
            icon_equipamiento.setVisibility(View.GONE);
            ivRenewalsDays.setVisibility(View.GONE);
            tv_cash.setVisibility(View.GONE);
            tv_coins.setVisibility(View.GONE);
            tv_equipamiento.setVisibility(View.GONE);
            tvRenewalsDays.setVisibility(View.GONE);
            tv_variable.setVisibility(View.VISIBLE);
            arrowLock.setVisibility(View.GONE);

            for (JobsMainPlayers player : players)
                player.setVisibility(View.GONE);

            // Se carga lo datos necesarios
            tv_variable.setText(Lang.get(R.string.jobs_recompensa_variable));
            tv_tiempovariable.setText(Lang.get(R.string.jobs_tiempo_variable));

            item_jobs_iv_back.setImageDrawable(ResourcesCompat.getDrawable(item_jobs_iv_back.getResources(), R.drawable.jobs_grid_map, null));
            item_jobs_mark.setColorFilter(Functions.getColorPrincipalTeam());
            item_jobs_mark.setVisibility(View.VISIBLE);
            item_jobs_mark_dark.setVisibility(View.VISIBLE);
        }

        /**
         * Groups the empty-slot shadow, the player view and its shadow for one player position.
         */
        public class JobsMainPlayers
        {
            public View no_player_shadow;
            public PlayerView player;
            public View player_shadow;

            /**
             * Applies one visibility to all three views, as setupVariableJob does to hide a whole
             * slot.
             */
            public void setVisibility(int visibility)
            {
                no_player_shadow.setVisibility(visibility);
                player.setVisibility(visibility);
                player_shadow.setVisibility(visibility);
            }
        }
    }
}
