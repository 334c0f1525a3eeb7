/*
 * Runs the login screen's intro effects with SimpleAnimation chains: fading a legal notice, a grid
 * of flipping team logos and a cover view, and a cover sequence with a pulsing logo, a growing
 * manager image and random flashes. Public methods find views by id, start at once and pass the
 * caller's Runnable to a listener, so callers order the steps by chaining these callbacks. The
 * cover sequence keeps its animations, five flash views and one Handler in static fields shared
 * with AnimateFlash and stopPortadaAnimations; flashes reschedule themselves on that Handler until
 * it is cleared.
 */
package com.fennenex.animations;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FlipImageView;

import java.util.ArrayList;
import java.util.Collections;

public class LoginAnimations
{
    /**
     * Start delay in milliseconds shared by the legal-notice fade and the logo-container fade, so
     * each stays shown for 3.1 s first.
     */
    private final static int InLegalTermsAnimLenght = 3100;

    /**
     * Fades the legal-notice view's alpha from 1 to 0 after the 3.1 s delay and hands function to
     * the animation's listener; if the view is not in the layout it returns early and function is
     * never run.
     */
    public static void animateInLegalTerms(Activity activity, final Runnable function){
        final View inLegalTermsView    = activity.findViewById(R.id.inc_aviso_legal_ll_aviso);

        if (inLegalTermsView==null) return;

        final SimpleAnimation inLegalTermsAnim = new SimpleAnimation();

        inLegalTermsAnim.newAnimation(inLegalTermsView, "alpha", 1.0f, 0)
                        .setStartDelay(InLegalTermsAnimLenght);
        inLegalTermsAnim.addListener(function, false);

        inLegalTermsAnim.start();
    }

    /**
     * When Config.configLicensedImages is false no logos are shown and function runs at once on
     * the calling thread; otherwise the logo grid is built and flipped in, the whole container
     * fades after the 3.1 s delay, and function goes to that fade's listener.
     */
    public static void animateLogos(Activity activity, final Runnable function)
    {
        if(!Config.configLicensedImages)
        {
            function.run();
            return;
        }

        animateLogosIn(activity);

        final SimpleAnimation inLegalContainerAnim = new SimpleAnimation();
        final View            inLegalContainerView = activity.findViewById(R.id.inc_aviso_legal_ll_all_logos);

        inLegalContainerAnim.newAnimation(inLegalContainerView, "alpha", 1.0f, 0)
                            .playAfterLast()
                            .setStartDelay(InLegalTermsAnimLenght);
        inLegalContainerAnim.addListener(function, false);

        inLegalContainerAnim.start();
    }
    /**
     * Fades the cover root from 1 to 0 on a decelerating curve, fast at first and slowing at the
     * end, and hands function to its listener; a missing cover view means an early return and
     * function never runs.
     */
    public static void animateCoverIn(Activity activity, Runnable function){
        final View coverView    = activity.findViewById(R.id.inc_aviso_legal_rl_parent);

        if(coverView==null) return;

        final SimpleAnimation coverAnimIn = new SimpleAnimation();
        coverAnimIn.newAnimation(coverView, "alpha", 1.0f, 0)
                   .setInterpolator(new DecelerateInterpolator());
        coverAnimIn.addListener(function, false);
        coverAnimIn.start();
    }
    /**
     * Keeps only teams whose isNo_confeccion flag is false, sorts them with
     * Equipo.ComparadorEquipos and fills the logo container row by row with flip images.
     */
    private static void animateLogosIn(Activity activity)
    {
        final ArrayList<Equipo> logos = new ArrayList<>();
        for(int i=0; i<Config.equipos.size(); i++)
        {
            int k = Config.equipos.keyAt(i);

            Equipo equipo = Config.equipos.get(k);
            if(equipo!=null && !equipo.isNo_confeccion()) logos.add(equipo);
        }

        ViewGroup contenedorPrincipal  = activity.findViewById(R.id.inc_aviso_legal_ll_all_logos);

        if(contenedorPrincipal==null) return;

        Collections.sort(logos, new Equipo.ComparadorEquipos());

        // The grid holds 8 * 4 = 32 logos: teams after the 32nd sorted one are left out, and with
        // fewer teams the rest stay empty, e.g. 30 teams fill rows 0 to 6 and two cells of row 7,
        // while rows with no logo are still added as empty layouts.
        int filas         = 8;
        int columnas      = 4;
        int logoIndex     = 0;

        for (int i = 0; i < filas; i++)
        {
            LinearLayout fila = new LinearLayout(activity);
            fila.setOrientation(LinearLayout.HORIZONTAL);
            fila.setGravity(Gravity.CENTER);
            for (int j = 0; j < columnas; j++)
            {
                final FlipImageView imgLogo = new FlipImageView(activity.getApplicationContext());
                // logoIndex runs across the whole grid, so once it passes the list size every
                // later cell is skipped and its FlipImageView is never added.
                if (logoIndex < logos.size())
                {
                    // The drawable name is built from the team id, e.g. a team with id 12 looks up
                    // "team_logos_12".
                    int idDrawable = Functions.getResIdDrawable("team_logos_" + logos.get(logoIndex).getId());
                    Drawable drawable = ContextCompat.getDrawable(activity, idDrawable);

                    imgLogo.setFlippedDrawable(drawable);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen._54dp), activity.getResources().getDimensionPixelSize(R.dimen._54dp));
                    params.setMargins(activity.getResources().getDimensionPixelSize(com.fennenex.lib.R.dimen._4dp), 0, activity.getResources().getDimensionPixelSize(com.fennenex.lib.R.dimen._4dp), 0);
                    imgLogo.setLayoutParams(params);

                    // Hidden until onFlipStart makes it visible, so no logo shows before its own
                    // flip begins.
                    imgLogo.setVisibility(View.INVISIBLE);
                    imgLogo.setTag("" + logoIndex);
                    imgLogo.setAnimated(true);
                    imgLogo.setRotationXEnabled(false);
                    imgLogo.setRotationYEnabled(true);
                    imgLogo.setRotationZEnabled(false);
                    imgLogo.setClickable(false);
                    imgLogo.setInterpolator(new DecelerateInterpolator());
                    imgLogo.setOnFlipListener(new FlipImageView.OnFlipListener() {
                        @Override
                        public void onFlipStart(FlipImageView v){
                            imgLogo.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFlipEnd(FlipImageView v) {

                        }

                        @Override
                        public void onClick(FlipImageView v) {

                        }
                    });
                    imgLogo.toggleFlip();

                    logoIndex++;

                    fila.addView(imgLogo);
                } else {
                    logoIndex++;
                }
            }
            contenedorPrincipal.addView(fila);
        }
    }

    /**
     * Cover animations from the latest animatePortada call, kept so stopPortadaAnimations can stop
     * them; each call replaces them.
     */
    private static SimpleAnimation animPortadaBackground;
    private static SimpleAnimation animPortadaLogo;
    private static SimpleAnimation animPortadaManager;
    /**
     * Parallel lists for positions 0 to 4: the five flash views and the animation last started on
     * each, null until that flash first runs.
     */
    private static ArrayList<View> flashes = new ArrayList<>();
    private static ArrayList<SimpleAnimation> flashAnims = new ArrayList<>();
    /**
     * One Handler schedules every flash start; clearing its callbacks is what ends the flash loop.
     */
    private static Handler flashHandler=null;
    /**
     * Starts the cover sequence: the background fades while its container slides up, the manager
     * image grows, and the logo pulses, shrinks and fades, then is hidden before endFunction runs;
     * a listener placed after the first two pulses posts middleAnimFunction 500 ms after it fires.
     * The flashes start in a separate post.
     */
    public static void animatePortada(final View view, final Activity act, final Runnable middleAnimFunction, final Runnable endFunction)
    {
        final View portada = view.findViewById(R.id.login_iv_background);
        final View portadaContainer = view.findViewById(R.id.login_rl_background);
        // Deferred with post so it runs on the UI thread after the pending layout pass, when
        // manager's width and height used for its pivot are known.
        portada.post(() ->
        {
            if(view==null) return;

            final View manager     = view.findViewById(R.id.login_iv_manager);
            final View logo        = view.findViewById(R.id.login_iv_logo);

            // If either view is missing the block ends here, so neither middleAnimFunction nor
            // endFunction is ever called.
            if (manager == null || logo == null)
                return;

            //region "--Obtenemos el alto de la pantalla--"
                Display display        = act.getWindowManager().getDefaultDisplay();
                Point   relativeSize   = new Point();
                display.getSize(relativeSize);

                // The slide distance is an eighth of the screen height in pixels, e.g. a 1920 px
                // high display moves the container up by 240 px.
                float relativeHeight = relativeSize.y;
            //endregion

            //region "--Animación principal de la portada--"
                animPortadaBackground = new SimpleAnimation();
                animPortadaBackground.newAnimation(portada, "alpha", 1f, 0);
                                     animPortadaBackground.setDuration(7000);
                                     animPortadaBackground.newAnimation(portadaContainer, "translationY", 0, -relativeHeight/8f);
                                     animPortadaBackground.setDuration(9000);
                animPortadaBackground.start();
            //endregion

            //region "--Animación de los logos--"
                animPortadaLogo = new SimpleAnimation();

                // Logo steps last 300 ms unless they set their own duration, as the final fade
                // does with 270 ms.
                animPortadaLogo.setDurationDefault(300);
                animPortadaLogo.newAnimation(logo, "scaleXY", 1.0f, 1.2f).playAfterLast().setStartDelay(3000);
                animPortadaLogo.newAnimation(logo, "scaleXY", 1.2f, 1.0f).playAfterLast();
                animPortadaLogo.newAnimation(logo, "scaleXY", 1.0f, 1.2f).playAfterLast();
                animPortadaLogo.newAnimation(logo, "scaleXY", 1.2f, 1.0f).playAfterLast();
                animPortadaLogo.addListener(() ->
                {
                    // Runs middleAnimFunction 500 ms later without blocking the thread running
                    // this listener.
                    if (middleAnimFunction != null)
                        logo.postDelayed(middleAnimFunction, 500);
                }, false);

                animPortadaLogo.newAnimation(logo, "scaleXY", 1.0f, 1.2f).playAfterLast().setStartDelay(2000);
                animPortadaLogo.newAnimation(logo, "scaleXY", 1.2f, 0.0001f).playAfterLast();
                animPortadaLogo.newAnimation(logo, "alpha", 1.0f, 0).playAfterLast().setDuration(270);
                animPortadaLogo.addListener(() ->
                {
                    logo.setVisibility(View.GONE);
                    if (endFunction != null)
                        endFunction.run();
                }, false);
                animPortadaLogo.start();
            //endregion

            //region "--Animación manager--"
                manager.setPivotY(manager.getHeight());
                // With the Y pivot at the bottom edge set just above, the manager scales from its
                // bottom centre, e.g. a 400 px tall view pivots at y = 400, so it grows upward and
                // sideways but not downward.
                manager.setPivotX(manager.getWidth()/2f);

                animPortadaManager = new SimpleAnimation();
                animPortadaManager.newAnimation(manager, "scaleXY", 1f, 1.2f);
                                  animPortadaManager.setDuration(9000);
                animPortadaManager.start();
            //endregion
        });

        //region "--Animación flashes--"
            final View flashesContainer = view.findViewById(R.id.login_iv_flashes);
            // Each run first drops pending flash starts from any earlier Handler and empties both
            // lists, so repeated calls leave one flash loop and exactly five entries.
            flashesContainer.post(() -> {
                if (flashHandler != null)
                    flashHandler.removeCallbacksAndMessages(null);
                flashes.clear();
                flashAnims.clear();
                flashes.add(view.findViewById(R.id.login_iv_flash1));
                flashes.add(view.findViewById(R.id.login_iv_flash2));
                flashes.add(view.findViewById(R.id.login_iv_flash3));
                flashes.add(view.findViewById(R.id.login_iv_flash4));
                flashes.add(view.findViewById(R.id.login_iv_flash5));

                // Five null slots give flashAnims.set in AnimateFlash an index to write to;
                // without them set would throw IndexOutOfBoundsException.
                flashAnims.add(null);
                flashAnims.add(null);
                flashAnims.add(null);
                flashAnims.add(null);
                flashAnims.add(null);

                // The no-argument Handler binds to the current thread's Looper, the UI thread here
                // because this runs inside View.post.
                flashHandler = new Handler();
                // Each flash first appears after its own random delay of 0 to 249 ms, so the five
                // start out of step.
                flashHandler.postDelayed(() -> AnimateFlash(view, 0), (long) (Math.random() * 250));
                flashHandler.postDelayed(() -> AnimateFlash(view, 1), (long) (Math.random() * 250));
                flashHandler.postDelayed(() -> AnimateFlash(view, 2), (long) (Math.random() * 250));
                flashHandler.postDelayed(() -> AnimateFlash(view, 3), (long) (Math.random() * 250));
                flashHandler.postDelayed(() -> AnimateFlash(view, 4), (long) (Math.random() * 250));
            });
        //endregion
    }
    /**
     * Places one flash at a random spot in the flashes container with a random scale in [0.5,
     * 1.0), fades its alpha from 0 to 1 over 150 ms, then hides it and schedules the next run of
     * the same index on flashHandler 180 to 1179 ms later, looping until the Handler is cleared.
     */
    private static void AnimateFlash(View portada, int flashIndex)
    {
        final View flashesContainer = portada.findViewById(R.id.login_iv_flashes);
        final View flash = flashes.get(flashIndex);

        // A missing view ends the loop for this index only, since nothing reschedules it.
        if (flashesContainer==null || flash==null) return;

        float parentWidth = flashesContainer.getWidth();
        float parentHeight = flashesContainer.getHeight();

        float widthScaled = flash.getWidth();
        float heightScaled = flash.getHeight();

        // The ranges keep the unscaled flash inside the container, e.g. a 1080 px wide container
        // and a 200 px wide flash give x from 0 up to 880; the scale below is at most 1.
        float maxRangeX = parentWidth-widthScaled;
        float maxRangeY = parentHeight-heightScaled;

        float posX = (float) Math.random() * maxRangeX;
        float posY = (float) Math.random() * maxRangeY;

        float scaleFlash = (float) Math.random() * 0.5f + 0.5f;

        flash.setX(posX);
        flash.setY(posY);

        flash.setScaleX(scaleFlash);
        flash.setScaleY(scaleFlash);

        flash.setVisibility(View.VISIBLE);

        SimpleAnimation anim = new SimpleAnimation();
        anim.setDurationGeneral(150);
        anim.newAnimation(flash, "alpha", 0, 1);
        anim.addListener(() -> {
            flashes.get(flashIndex).setVisibility(View.GONE);

            flashHandler.postDelayed(() -> AnimateFlash(portada, flashIndex), (long) (Math.random() * 1000) +180);
        }, false);
        flashAnims.set(flashIndex, anim);
        flashAnims.get(flashIndex).start();

        flash.setVisibility(View.VISIBLE);
    }

    /**
     * Stops every cover animation stored by animatePortada, then drops pending flash starts so no
     * flash reschedules; fields still null are skipped.
     */
    public static void stopPortadaAnimations()
    {
        if (animPortadaBackground != null)
            animPortadaBackground.stop();

        if (animPortadaManager != null)
            animPortadaManager.stop();

        if (animPortadaLogo != null)
            animPortadaLogo.stop();

        for (SimpleAnimation flashAnim : flashAnims)
        {
            if (flashAnim != null)
                flashAnim.stop();
        }

        if (flashHandler != null)
            flashHandler.removeCallbacksAndMessages(null);
    }

}
