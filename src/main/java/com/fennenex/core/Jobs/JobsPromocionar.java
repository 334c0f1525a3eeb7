/*
 * Shows a job-promotion screen of six area tiles, each showing one reward, where the player taps
 * distinct tiles until numAreas are chosen. The Job arrives through the fragment arguments, and
 * setup fills the texts, images, rewards and tap listeners. Once enough tiles are chosen, the
 * chosen ones play a frame animation and the others fade behind a curtain, while a server request
 * sends the chosen indices. The flags requestDone and animationDone are shared by the animation
 * callback and the request callback, so the collect button appears only when both have finished,
 * whichever ends last.
 */
package com.fennenex.core.Jobs;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.CustomAnimationDrawable;

import java.util.ArrayList;

public class JobsPromocionar extends CommonFragment
{
    /**
     * Set in onActivityCreated; the animation callback returns early while this or vJob is null.
     */
    public Resources resources = null;
    public View vJob = null;

    /**
     * Area indices in tap order; selectPromoteArea never adds the same index twice, and promoteJob
     * sends them in this order.
     */
    ArrayList<Integer> selected = new ArrayList<Integer>();
    /**
     * Each flag is set by one async path and read by the other, so the collect button shows after
     * the later of the two.
     */
    boolean requestDone = false, animationDone = false;

    private static final String PARAM_JOB = "param_job";
    private Job job = null;

    /**
     * How many tiles the player must pick, read from the employee abilities; it stays 0 until
     * onActivityCreated runs.
     */
    private int numAreas = 0;

    /**
     * The Job is stored serialized in the arguments under PARAM_JOB so it is still there when the
     * fragment is recreated; loadData reads it back.
     */
    public static JobsPromocionar newInstance(Job job)
    {
        JobsPromocionar jobsPromocionar = new JobsPromocionar();

        Bundle args = new Bundle();
        args.putSerializable(PARAM_JOB, job);
        jobsPromocionar.setArguments(args);

        return jobsPromocionar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.inc_jobs_promocionar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Read before setup so that selection taps compare against the real limit.
        numAreas = Empleados.getFinanzasEmp().getAbilities().getJobsAreas();

        resources = getResources();
        vJob = getView();

        // loadData must run before setup, because setData reads job.areas.
        loadData();
        setup();
    }

    private void loadData()
    {
        // With no arguments, job stays null and setData then fails when it reads job.areas.
        if(getArguments() == null) return;

        job = (Job) getArguments().getSerializable(PARAM_JOB);
    }

    private void setup()
    {
        // setData fills the reward views that showRewards later makes visible; listeners are
        // attached only after every tile has its content.
        loadTextos();
        loadBackground();
        setData();
        setListeners();
        setCabeceraLayout();
    }

    private void loadTextos()
    {
        ((TextView) vJob.findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.section_trabajos));
        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_tv_elige)).setText(Lang.get(R.string.jobs_promocionar_elegir));
        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_tv_recoger)).setText(Lang.get(R.string.common_collect));

        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_0).findViewById(R.id.inc_jobs_promocionar_tv_zone_name)).setText(Lang.get(R.string.jobs_promocionar_zona_0));
        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_1).findViewById(R.id.inc_jobs_promocionar_tv_zone_name)).setText(Lang.get(R.string.jobs_promocionar_zona_1));
        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_2).findViewById(R.id.inc_jobs_promocionar_tv_zone_name)).setText(Lang.get(R.string.jobs_promocionar_zona_2));
        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_3).findViewById(R.id.inc_jobs_promocionar_tv_zone_name)).setText(Lang.get(R.string.jobs_promocionar_zona_3));
        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_4).findViewById(R.id.inc_jobs_promocionar_tv_zone_name)).setText(Lang.get(R.string.jobs_promocionar_zona_4));
        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_5).findViewById(R.id.inc_jobs_promocionar_tv_zone_name)).setText(Lang.get(R.string.jobs_promocionar_zona_5));

        ((TextView) vJob.findViewById(R.id.inc_jobs_promocionar_tv_recoger)).setTextColor(Functions.getColorContrastePrincipalTeam());
        // The collect bar uses the team's main color, with the contrast color on its text for
        // readability.
        vJob.findViewById(R.id.inc_jobs_promocionar_rl_recoger).setBackgroundColor(Functions.getColorPrincipalTeam());
    }

    private void loadBackground()
    {
        ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView) vJob.findViewById(R.id.jobs_iv_background), BackgroundDownloader.Section.FriendsFans);
        ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView) vJob.findViewById(R.id.jobs_iv_empleado), 2);

        ((ImageView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_0).findViewById(R.id.inc_jobs_promocionar_iv_zone_image)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_bg_europe, null));
        ((ImageView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_1).findViewById(R.id.inc_jobs_promocionar_iv_zone_image)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_bg_asia, null));
        ((ImageView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_2).findViewById(R.id.inc_jobs_promocionar_iv_zone_image)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_bg_northamerica, null));
        ((ImageView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_3).findViewById(R.id.inc_jobs_promocionar_iv_zone_image)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_bg_southamerica, null));
        ((ImageView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_4).findViewById(R.id.inc_jobs_promocionar_iv_zone_image)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_bg_africa, null));
        ((ImageView) vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_5).findViewById(R.id.inc_jobs_promocionar_iv_zone_image)).setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_bg_oceania, null));
    }

    private void setListeners()
    {
        // Tapping collect only closes the fragment; the button is made visible once both the
        // request and the animation are done.
        vJob.findViewById(R.id.inc_jobs_promocionar_tv_recoger).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                miInterfaz.finishFragment();
            }
        });
        // Each tile passes its own index, which must match the number in its layout id, because
        // selectPromoteArea and showRewards rebuild the id from that number.
        vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_0).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectPromoteArea(0);
            }
        });
        vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_1).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectPromoteArea(1);
            }
        });
        vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_2).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectPromoteArea(2);
            }
        });
        vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_3).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectPromoteArea(3);
            }
        });
        vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_4).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectPromoteArea(4);
            }
        });
        vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_5).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                selectPromoteArea(5);
            }
        });
    }

    /**
     * Expects job.areas to hold at least six entries; entry i fills tile i.
     */
    private void setData()
    {
        setRewards(vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_0), job.areas.get(0));
        setRewards(vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_1), job.areas.get(1));
        setRewards(vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_2), job.areas.get(2));
        setRewards(vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_3), job.areas.get(3));
        setRewards(vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_4), job.areas.get(4));
        setRewards(vJob.findViewById(R.id.inc_jobs_promocionar_rl_zone_5), job.areas.get(5));
    }

    /**
     * Shows only the first reward kind present, checked in this order: coins, cash, experience,
     * item. For example, coins 0 and cash 50 show "50" plus the cash label with the cash icon. If
     * none applies, the views keep their inflated content.
     */
    private void setRewards(View vArea, Job.JobRewards area)
    {
        boolean isCoins = area.coins > 0;
        boolean isCash = area.cash > 0;
        boolean isExperience = area.experiencia > 0;
        boolean isItem = area.equipamiento != null;

        TextView tvReward = (TextView) vArea.findViewById(R.id.inc_jobs_promocionar_tv_reward);
        ImageView ivReward = (ImageView) vArea.findViewById(R.id.inc_jobs_promocionar_iv_reward);

        if(isCoins)
        {
            tvReward.setText(area.coins + " " + Lang.get(R.string.common_coins));
            ivReward.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_prize_coins, null));
        }
        else if(isCash)
        {
            tvReward.setText(area.cash + " " + Lang.get(R.string.common_cash));
            ivReward.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_prize_cash, null));
        }
        else if(isExperience)
        {
            tvReward.setText(area.experiencia + " " + Lang.get(R.string.common_experiencia));
            ivReward.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_display_prize_experience, null));
        }
        else if(isItem)
        {
            // For an item, the label is the number of games it stays valid, with a leading plus;
            // its image is loaded by full CDN name into the cache-backed downloader.
            tvReward.setText("+" + area.equipamiento.getPartidos_valido() + " " + Lang.get(R.string.common_games));
            ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(area.equipamiento.getImagen()), ivReward);
        }
    }

    private void selectPromoteArea(int area)
    {
        // A repeated tap on a chosen tile is ignored, so each area counts once toward numAreas.
        if(selected.contains(area)) return;

        selected.add(area);

        TextView tvElige = (TextView) vJob.findViewById(R.id.inc_jobs_promocionar_tv_elige);

        // With numAreas 2, the first tap gives size 1 and the text shows 1 remaining; the second
        // gives size 2 and takes the final branch. Later taps on new tiles still grow the list,
        // but neither branch runs.
        if(selected.size() < numAreas)
        {
            // still selecting areas

            tvElige.setText("");
            // The "$$$" placeholder in the localized text is replaced by the count still to
            // choose.
            tvElige.setText(Lang.get(R.string.jobs_promocionar_elegir_mas).replace("$$$", (numAreas - selected.size()) + ""));

            // The tile view is found by building its resource name, so layout ids must keep the
            // inc_jobs_promocionar_rl_zone_N pattern.
            int resId = getResources().getIdentifier("inc_jobs_promocionar_rl_zone_" + area, "id", miInterfaz.getPackageName());
            View vArea = vJob.findViewById(resId);
            ImageView ivCobertura = vArea.findViewById(R.id.anim_cobertura);
            ivCobertura.setVisibility(View.VISIBLE);
            // The tween marks the tile as chosen while selection continues; setSelectedDisplay
            // clears it later.
            ivCobertura.setAnimation(AnimationUtils.loadAnimation(miInterfaz, R.anim.tween));
        }
        else if(selected.size() == numAreas)
        {
            // already selected num areas
            tvElige.setText("");

            // All six tiles are visited: chosen ones get the frame animation and the others the
            // curtain.
            for(int i = 0; i < 6; i ++)
            {
                int resId = getResources().getIdentifier("inc_jobs_promocionar_rl_zone_" + i, "id", miInterfaz.getPackageName());
                View vArea = vJob.findViewById(resId);

                if(selected.contains(i))
                {
                   setSelectedDisplay(vArea);
                }
                else
                {
                   setNotSelectedDisplay(vArea);
                }
            }

            // The request starts right after the animations do, so the two run at the same time
            // and either may finish first.
            promoteJob();
        }
    }

    private void setSelectedDisplay(View vArea)
    {
        final ImageView ivCobertura = vArea.findViewById(R.id.anim_cobertura);
        ivCobertura.setVisibility(View.VISIBLE);

        // The tween from the selection phase is reset and cleared so it does not run on top of the
        // frame animation.
        if(ivCobertura.getAnimation() != null)
        {
            ivCobertura.getAnimation().reset();
            ivCobertura.clearAnimation();
        }

        // Each chosen tile gets its own instance, so onAnimationFinish can run once per chosen
        // tile; animationDone makes showRewards run only on the first call.
        CustomAnimationDrawable resultsAnimation = new CustomAnimationDrawable(
                (AnimationDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.jobs_promo_anim, null))
        {
            @Override
            public void onAnimationFinish()
            {
                if(vJob == null || resources == null) return;

                if(!animationDone) showRewards();
                animationDone = true;

                // If the request has already finished, the collect button is shown here; otherwise
                // the request callback shows it.
                if(requestDone) vJob.findViewById(R.id.inc_jobs_promocionar_rl_recoger).setVisibility(View.VISIBLE);
            }
        };

        ivCobertura.setImageDrawable(resultsAnimation);
        resultsAnimation.start();
    }

    private void setNotSelectedDisplay(View vArea)
    {
        View vCortina = vArea.findViewById(R.id.cortina);
        vCortina.setVisibility(View.VISIBLE);
        // The curtain fades in over tiles that were not chosen.
        vCortina.setAnimation(AnimationUtils.loadAnimation(miInterfaz.getApplication(), R.anim.fade_in));
    }

    /**
     * Reveals the reward icon and text on all six tiles, not only the chosen ones, hides the
     * coverage images, and switches the prompt to the achieved message.
     */
    private void showRewards()
    {
        for(int i = 0; i < 6; i ++)
        {
            int resId = resources.getIdentifier("inc_jobs_promocionar_rl_zone_" + i, "id", miInterfaz.getPackageName());
            View vArea = vJob.findViewById(resId);

            vArea.findViewById(R.id.inc_jobs_promocionar_iv_reward).setVisibility(View.VISIBLE);
            vArea.setAnimation(AnimationUtils.loadAnimation(miInterfaz.getApplication(), R.anim.fade_in));
            vArea.findViewById(R.id.inc_jobs_promocionar_tv_reward).setVisibility(View.VISIBLE);
            vArea.setAnimation(AnimationUtils.loadAnimation(miInterfaz.getApplication(), R.anim.fade_in));
            vArea.findViewById(R.id.anim_cobertura).setVisibility(View.GONE);
        }

        TextView tvElige = (TextView) vJob.findViewById(R.id.inc_jobs_promocionar_tv_elige);
        tvElige.setText(Lang.get(R.string.jobs_promocionar_conseguido));
    }

    private void promoteJob()
    {
        Runnable onFinishConnect = new Runnable ()
        {
            @Override
            public void run()
            {
                // When the error check returns true, the screen closes without marking the request
                // done.
                if (ErrorManager.getInstance().check(receivedData))
                {
                    miInterfaz.finishFragment();
                }
                else
                {
                    requestDone = true;
                    // On success, the user's count of job requests is decreased once per completed
                    // request.
                    Usuario.getInstance().decNumSolicitudesTrabajos();

                    // The button is shown here only if the animation finished first; otherwise
                    // onAnimationFinish shows it.
                    if(animationDone) vJob.findViewById(R.id.inc_jobs_promocionar_rl_recoger).setVisibility(View.VISIBLE);
                }
            }
        };

        ConnectToServerAsyncTask connect = new ConnectToServerAsyncTask();
        String areas = "", coma = "";

        // Builds a comma-separated list in tap order; for example, selected [3, 0] gives "3,0" and
        // the parameter "areas=[3,0]".
        for(int area : selected)
        {
            areas += coma + "" + area;
            coma = ",";
        }

        // The request goes to the Jobs/promoteJob endpoint with rError as the error handler and
        // onFinishConnect as the completion callback.
        connect.execute(new Connect_Holder("Jobs/promoteJob", "areas=[" + areas + "]", 2, rError, onFinishConnect));
    }
}
