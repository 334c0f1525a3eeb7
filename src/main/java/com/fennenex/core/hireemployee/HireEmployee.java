/*
 * Shows a swipeable page of employees for hire: trainers when the type argument is 1, marketing
 * staff when it is 2. newInstance stores the type in the arguments. onActivityCreated reads it
 * back, creates the presenter with it, then loads the texts, background, title and banner. The
 * presenter, given this fragment through setView, can call the HireEmployeeView methods to fill
 * the pager, open or close the hire confirmation, or launch the tutorial. Each row built as hired
 * plays a stamp and signature animation; when the stamp ends, the pager moves from the first page
 * to the second. When the view is destroyed, the fragment calls the idr update methods that match
 * its type.
 */
package com.fennenex.core.hireemployee;

import android.animation.Animator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.audio.AudioManager;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.hireemployee.model.HireEmployeeTexts;
import com.fennenex.core.hireemployee.model.HireEmployeeTextsImpl;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenter;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenterImpl;
import com.fennenex.core.hireemployee.presenter.HireEmployeeView;
import com.fennenex.core.tutorial.tutorialhireemployee.TutorialHireEmployeeFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Empleado;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.fennenex.view.HorizontalPager;

import java.util.List;
import java.util.Locale;

public class HireEmployee extends CommonFragment implements HireEmployeeView {
    /**
     * Key that newInstance writes and getBundleArguments reads; if the two differ, the type
     * silently falls back to 0.
     */
    private static String PARAM_TYPE = "type";
    // Instances
    private HireEmployeeTexts hireEmpTexts;
    /**
     * Created in onActivityCreated; the hire buttons and the pager's screen listener call into it,
     * so no page can be shown before it exists.
     */
    private HireEmployeePresenter presenter;
    // Types
    private int employeeType = 0;
    // Layout
    private Views vw;
    /**
     * Assigned in showEmployees before any row is built, so the stamp animation's end callback in
     * moveToNextExmployee can post on it.
     */
    private HorizontalPager hp;

    /**
     * The type travels in the arguments Bundle so it survives fragment recreation; 1 builds
     * trainer rows, 2 builds marketing rows, and any other value makes getItemView return null for
     * every employee.
     */
    public static HireEmployee newInstance(int type) {
        HireEmployee fragment = new HireEmployee();
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.contratar_empleado, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments must be read first, because both presenter.initialize and loadBackground
        // depend on employeeType.
        super.onActivityCreated(savedInstanceState);

        // Recogemos parámetros del bundle
        getBundleArguments();

        // Presenter
        presenter = new HireEmployeePresenterImpl();
        // The view is set before initialize so that the presenter already has somewhere to send
        // results if initialize calls back.
        presenter.setView(this);
        presenter.initialize(employeeType);

        // Model
        hireEmpTexts = new HireEmployeeTextsImpl();
        // The title, row labels and confirmation message all read their strings from this object.
        hireEmpTexts.initialize();

        // Vistas
        this.vw = new Views(getView());

        // Must run after vw is built, because loadBackground looks the background view up through
        // vw.
        loadResources();
        loadTextos();

        // Returns quietly if the view is gone or the layout has no banner.
        loadAd();
    }

    private void loadAd() {
        if (getView() == null) return;
        FMBanner banner = (FMBanner) getView().findViewById(R.id.adview);
        if (banner == null) return;
        banner.loadAd(AdLocation.HIRE_EMPLOYEE);
    }

    @Override
    public void onDestroyView() {
        // Type 1 refreshes the team screen, and every other type, including 2 and 0, refreshes
        // finances. Both branches also refresh the player improvement screen, and all of this runs
        // before the superclass tears the view down.
        if(employeeType == 1) {
            idr.updateEquipo();
            idr.updateMejorarJugador();
        } else {
            idr.updateFinanzas();
            idr.updateMejorarJugador();
        }
        super.onDestroyView();
    }

    //region UI
    @Override
    public void showEmployees(List<Empleado> employees) {
        // Si no hay empleados termina el proceso
        if(employees == null || employees.size() == 0)
            return;

        // Si no tenemos view del layout principal termina el proceso
        if(getView() == null)
            return;

        // Obtenemos el HorizontalPager
        hp = (HorizontalPager) getView().findViewById(R.id.contratar_empleado_hp);
        // Sets the pager's item divider to 1 before any pages are added.
        hp.setItemDivider(1);
        LinearLayout llPageIndicator = (LinearLayout) getView().findViewById(R.id.contratar_empleado_ll_pageindicator);
        // Both the indicator and the pager are cleared, so a repeated call replaces the pages
        // instead of appending to them.
        llPageIndicator.removeAllViews();
        hp.removeAllViews();

        // Añadimos una view por cada empleado
        View v;
        Empleado empleado;
        // Rows that getItemView returns as null are skipped, so the pager can end up with fewer
        // pages than the list has employees; with type 0 it has none.
        for(int i = 0; i < employees.size(); i++) {
            empleado = employees.get(i);
            v = getItemView(empleado, i);
            if(v != null)
                hp.addView(v);
        }

        // Asignamos el layout para el page_indicator
        hp.setSeparadorView((LinearLayout) getView().findViewById(R.id.contratar_empleado_ll_pageindicator));

        // Inicializamos el HorizontalPager y comenzamos con el primer elemento(index 0)
        hp.setCurrentScreen(0, true);

        // OnScreenSwitchListener
        hp.setOnScreenSwitchListener(screen -> {
            // screen is zero-based and compared against the pages actually added, not the list
            // size. For example, with 3 pages, switching to screen 2 reports the last screen to
            // the presenter.
            if(screen + 1 == hp.getChildCount()) {
                presenter.onLastScreenSwitch();
            }
        });
    }

    /**
     * Cost type 1 is checked against the user's escudos and type 2 against the budget. Any other
     * cost type skips both checks. The checks are strict less-than comparisons, so a balance of
     * 500 against a cost of 500 still opens the dialog.
     */
    @Override
    public void showConfirmationAlert(Empleado empleado, final Runnable onAccept) {
        // Comprobamos que el usuario tiene crédito suficiente para cubrir el coste
        if(empleado.getTipoCoste() == 1 && Usuario.getInstance().getEscudos() < empleado.getCosteCantidad()) {
            // Only the error is shown here, so onAccept never runs on this path.
            ErrorHandler.loadErrorNoCoins(miInterfaz);
        } else if(empleado.getTipoCoste() == 2 && Usuario.getInstance().getPresupuesto() < empleado.getCosteCantidad()) {
            ErrorHandler.loadErrorNoCash(miInterfaz);
        } else {
            // Fills the placeholders in the localized "are you sure" text with the employee's name
            // and the formatted cost.
            String text = Functions.replaceText(hireEmpTexts.getAreYouSure(), empleado.getNombre(), Functions.formatearNumero(empleado.getCosteCantidad()));
            // Accepting runs onAccept if it is not null, but does not remove the dialog itself.
            // Cancelling removes it through hideConfirmationAlert.
            View confirmAlert = Dialogs.createViewConfirm(miInterfaz, "", text, 0, 0, 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onAccept != null)
                        onAccept.run();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideConfirmationAlert();
                }
            });
            miInterfaz.setLayer(confirmAlert);
        }
    }

    @Override
    public void hideConfirmationAlert() {
        LayoutIds layoutIds = LayoutIds.getInstance();
        // Removes the layer under the safe id that LayoutIds maps to the inc_alerta layout; this
        // is the same call the cancel button uses.
        miInterfaz.removeLayerById(layoutIds.getSafeLayoutId(R.layout.inc_alerta));
    }
    //endregion

    //region INITIALIZE
    private void getBundleArguments() {
        // A missing key gives 0, which builds no pages and takes the non-trainer branch in
        // loadBackground and onDestroyView.
        this.employeeType = getArguments().getInt(PARAM_TYPE, 0);
    }

    private void loadResources() {
        loadBackground();
    }

    private void loadBackground() {
        // Determinamos la altura de la view si es para pantallas mobile o tablet
        ResizableImageView background = (ResizableImageView) getView().findViewById(R.id.mejorar_jugador_background);
        // Passes true on non-mobile screens, switching the resizable image to its height-based
        // mode.
        background.setOnHeight(Config.is_mobile == false);
        // Background
        if(employeeType == 1) {
            // Loads the section background into the same view found just above, this time fetched
            // through vw.
            ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView) vw.get(R.id.mejorar_jugador_background), BackgroundDownloader.Section.HireCoach);
        } else {
            ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView) vw.get(R.id.mejorar_jugador_background), BackgroundDownloader.Section.HireMktDirector);
        }
    }
    //endregion

    //region CUSTOM VIEW
    // OBTENCIÓN DE LA FILA
    // ********************************************************************************************
    private View getItemView(Empleado empleado, int position) {
        // The row is inflated with the application context and no parent; a null result makes
        // showEmployees skip this employee.
        View rowView = (View) Layer.inflar(getActivity().getApplicationContext(), R.layout.item_contratar_empleado, null, false);
        if(rowView == null) {
            return null;
        }

        TextView tvNivel = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_nivel);
        // The level label takes the team's main colour for both types, before the type branch.
        tvNivel.setTextColor(Functions.getColorPrincipalTeam());

        // Type 1 builds a trainer row and type 2 a marketing row; any other type returns null, so
        // no page is added.
        if(employeeType == 1) {
            loadTrainerItem(position, rowView, empleado);
        } else if(employeeType == 2) {
            loadMarketingItem(position, rowView, empleado);
        } else {
            return null;
        }

        return rowView;
    }

    /**
     * Fills one marketing row, showing either a hire button with its cost or the hired animation,
     * followed by a single skill line.
     */
    private void loadMarketingItem(int position, View rowView, Empleado empleado) {
        // Photo
        ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView) rowView.findViewById(R.id.item_contratar_empleado_iv_foto), 2, EmployeeDownloader.ImageType.Mini, empleado.getNivel());

        // Nombre
        TextView tvNombre = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_title);
        tvNombre.setText(empleado.getNombre());

        // Nivel
        TextView tvNivel = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_nivel);
        tvNivel.setText("* " + hireEmpTexts.getLevel() + ": " + empleado.getNivel());

        // Botón CONTRATAR
        if(!empleado.isMejorable() && position != 0) {
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.GONE);
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.VISIBLE);

            TextView tvContratar = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_contratar);
            tvContratar.setText(hireEmpTexts.getHire());
            rowView.findViewById(R.id.item_contratar_empleado_tv_contratar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click passes the employee bound to this row; the presenter decides what
                    // hiring does, for example asking showConfirmationAlert to confirm.
                    presenter.hire(empleado);
                }
            });

            TextView tvCoste = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_coste);
            tvCoste.setText(hireEmpTexts.getCost() + ": ");

            // Cost type 1 shows the coin icon; every other cost type shows the cash icon.
            int typeCoin = 1;
            if(empleado.getTipoCoste() == typeCoin) {
                ImageView ivCoin = (ImageView) rowView.findViewById(R.id.item_contratar_iv_escudos);
                ivCoin.setImageResource(R.drawable.icon_coin);
            }
            else {
                ImageView ivCash = (ImageView) rowView.findViewById(R.id.item_contratar_iv_escudos);
                ivCash.setImageResource(R.drawable.icon_cash);
            }

            // "%,2d" adds locale grouping separators with a minimum width of 2, so 12500 becomes
            // "12,500" in an English locale. A cost of 0 or below shows the localized "free" text
            // instead.
            String valor = empleado.getCosteCantidad() > 0 ? String.format(Locale.getDefault(), "%,2d", empleado.getCosteCantidad()) : Lang.get("comun", "gratis");
            tvCoste = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_coste_value);
            tvCoste.setText(valor);

        }
        else {
            // Ocultamos el botón de CONTRATAR
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.GONE);
            // Mostramos la animación de CONTRATADO
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.VISIBLE);
            // The container zooms in while the stamp and signature play their own animations.
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratado).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_center));
            showHiredAnimation(rowView);
        }

        // Skill 1 (Áreas de trabajo)
        String skill1Text = hireEmpTexts.getJobsAreas(empleado.getAbilities().getJobsAreas());
        setSkillLine(rowView.findViewById(R.id.item_contratar_empleado_skill_1), skill1Text, R.drawable.skill_finances2);

        // Skill 2 (N/A)
        rowView.findViewById(R.id.item_contratar_empleado_skill_2).setVisibility(View.INVISIBLE);
        // Skill 3 (N/A)
        rowView.findViewById(R.id.item_contratar_empleado_skill_3).setVisibility(View.INVISIBLE);
    }

    /**
     * Mirrors loadMarketingItem, but asks the downloader for image category 1 instead of 2 and
     * fills two skill lines instead of one.
     */
    private void loadTrainerItem(int position, View rowView, Empleado empleado) {
        // Photo
        ImageDownloader.getInstance().getDownloaderEmployee().setImage((ImageView) rowView.findViewById(R.id.item_contratar_empleado_iv_foto), 1, EmployeeDownloader.ImageType.Mini, empleado.getNivel());

        // Nombre
        TextView tvNombre = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_title);
        tvNombre.setText(empleado.getNombre());

        // Nivel
        TextView tvNivel = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_nivel);
        tvNivel.setText("* " + hireEmpTexts.getLevel() + ": " + empleado.getNivel());

        // Botón CONTRATAR
        if(!empleado.isMejorable() && position != 0) {
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.GONE);
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.VISIBLE);

            TextView tvContratar = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_contratar);
            tvContratar.setText(hireEmpTexts.getHire());
            rowView.findViewById(R.id.item_contratar_empleado_tv_contratar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.hire(empleado);
                }
            });

            TextView tvCoste = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_coste);
            tvCoste.setText(hireEmpTexts.getCost() + ": ");

            int typeCoin = 1;
            if(empleado.getTipoCoste() == typeCoin) {
                ImageView ivCoin = (ImageView) rowView.findViewById(R.id.item_contratar_iv_escudos);
                ivCoin.setImageResource(R.drawable.icon_coin);
            }
            else {
                ImageView ivCash = (ImageView) rowView.findViewById(R.id.item_contratar_iv_escudos);
                ivCash.setImageResource(R.drawable.icon_cash);
            }

            String valor = empleado.getCosteCantidad() > 0 ? String.format(Locale.getDefault(), "%,2d", empleado.getCosteCantidad()) : Lang.get("comun", "gratis");
            tvCoste = (TextView) rowView.findViewById(R.id.item_contratar_empleado_tv_coste_value);
            tvCoste.setText(valor);

        }
        else {
            // Ocultamos el botón de CONTRATAR
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.GONE);
            // Mostramos la animación de CONTRATADO
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.item_contratar_empleado_ll_contratado).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_center));
            showHiredAnimation(rowView);
        }

        // Skill 1 (Nº Huecos de Mejora)
        String skill1Text = hireEmpTexts.getNumImprovements(empleado.getAbilities().getHuecosMejora());
        // The number of improvement slots this trainer offers.
        setSkillLine(rowView.findViewById(R.id.item_contratar_empleado_skill_1), skill1Text, R.drawable.skill_trainer1);

        // Skill 2 (Nivel Máximo Mejora)
        String skill2Text = hireEmpTexts.getImprovementLevel(empleado.getAbilities().getMaxNivelMejora());
        // The highest improvement level this trainer can reach.
        setSkillLine(rowView.findViewById(R.id.item_contratar_empleado_skill_2), skill2Text, R.drawable.skill_trainer2);

        // Skill 3 (N/A)
        rowView.findViewById(R.id.item_contratar_empleado_skill_3).setVisibility(View.INVISIBLE);
    }

    /**
     * Runs once for every hired row as it is built, so several hired rows each play their own
     * sounds and each try to move the pager.
     */
    private void showHiredAnimation(View rowView) {
        showStamp(rowView);
        showSign(rowView);
    }

    private void showStamp(View rowView) {
        // Margen máximo de desplazamiento aleatorio
        int px = (int) getResources().getDimension(R.dimen._20dp);
        // Obtenemos la stamp
        View stamp = rowView.findViewById(R.id.item_contratar_empleado_iv_stamp);
        // Animación del stamp cayendo
        stamp.setScaleX(2f);
        // The stamp starts invisible at twice its size and lands opaque at 0.8 scale, with an
        // overshoot, so it looks like it drops onto the page.
        stamp.setScaleY(2f);
        stamp.setAlpha(0f);
        ViewPropertyAnimator animator = stamp.animate()
             .alpha(1f)
             .scaleX(.8f)
             .scaleY(.8f);
        // The 1000 ms start delay lets the signature play before the 300 ms stamp movement begins.
        animator
             .translationX((float) (Math.random() * px) - px / 2)
             .translationY((float) (Math.random() * px) - px / 2)
             .rotation((float) (Math.random() * 30) - 15)
             .setStartDelay(1000)
             .setInterpolator(new OvershootInterpolator())
             .setDuration(300)
             .setListener(new Animator.AnimatorListener() {
                 @Override
                 public void onAnimationStart(Animator animator) {
                     // onAnimationStart fires after the start delay, so the stamp sound lines up
                     // with the visible drop.
                     AudioManager.getInstance().playSound(miInterfaz, R.raw.stamp01, AudioManager.SoundType.Effects);
                 }

                 @Override
                 public void onAnimationEnd(Animator animator) {
                     // Every stamp that finishes asks to advance the pager; moveToNextExmployee
                     // ignores the request unless the pager is still on the first page.
                     moveToNextExmployee();
                 }

                 @Override
                 public void onAnimationCancel(Animator animator) {

                 }

                 @Override
                 public void onAnimationRepeat(Animator animator) {

                 }
             });
    }

    private void showSign(View rowView) {
        ImageView sign = (ImageView) rowView.findViewById(R.id.item_contratar_empleado_iv_sign);
        // The sign drawable depends on the type; the resource must be an AnimationDrawable, or the
        // cast below fails.
        if(employeeType == 1) {
            sign.setImageResource(R.drawable.sign_employee1);
        } else {
            sign.setImageResource(R.drawable.sign_employee2);
        }
        // Obtenemos el AnimationDrawable
        AnimationDrawable signAnim = (AnimationDrawable) sign.getDrawable();
        // Lo animamos solo una vez
        signAnim.setOneShot(true);
        // Ponemos la animación en marcha!
        signAnim.start();
        // Reproducimos un sonido de firma
        AudioManager.getInstance().playSound(miInterfaz, R.raw.sign01, AudioManager.SoundType.Effects);
    }

    private void moveToNextExmployee() {
        // Solo movemos la pantalla si estamos en el primer empleado
        hp.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hp.getCurrentScreen() == 0) {
                    hp.setCurrentScreen(hp.getCurrentScreen() + 1, true);
                }
            }
        }, 500);
    }

    private void setSkillLine(View skillContainer, String text, int iconRes) {
        // A row without this skill container is left alone; a container without the expected
        // children would throw.
        if(skillContainer == null)
            return;

        // Mostramos el contenedor de la skill
        skillContainer.setVisibility(View.VISIBLE);
        TextView tvText = (TextView) skillContainer.findViewById(R.id.item_contratar_empleado_skill_tv_name);
        tvText.setText(text);
        ImageView ivIcon = (ImageView) skillContainer.findViewById(R.id.item_contratar_empleado_skill_iv_icon);
        ivIcon.setImageResource(iconRes);
        ImageView ivColor = (ImageView) skillContainer.findViewById(R.id.item_contratar_empleado_skill_iv_color);
        // Tints the colour strip with the team's main colour, the same colour used for the level
        // label.
        ivColor.setColorFilter(Functions.getColorPrincipalTeam());
    }
    //endregion

    private void loadTextos() {
        // Sets the header title; assumes the layout includes the cabecera_02 header.
        TextView tvTitulo = (TextView) getView().findViewById(R.id.cabecera_02_tv_titulo);
        tvTitulo.setText(hireEmpTexts.getSectionTitle());
    }

    //region LANZAMIENTO DE FRAGMENT
    @Override
    public void launchTutorial() {
        // Replaces this screen with the hire-employee tutorial through the host interface.
        miInterfaz.cambiarDeFragment(TutorialHireEmployeeFragment.newInstance());
    }
    //endregion
}
