/*
 * Runs the lineup screen as a passive view. It inflates the layout, wraps it in
 * LineUpFragmentViewHolder and builds a presenter from the refresh flag in its arguments. Clicks,
 * tab touches and EventBus events go to the presenter, which calls back through the
 * LineUpFragmentView methods to set texts, colours, images, dialogs and navigation. Drawing the
 * roster and the editing mode are handed to FieldHelper. The view holder must exist before
 * onActivityCreated, because the presenter and FieldHelper are built there and both depend on it.
 */
package com.fennenex.core.lineup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fennenex.ads.model.AdAction;
import com.fennenex.busevents.OnSoldPlayer;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.dialogs.EmployeeDialog;
import com.fennenex.core.lineup.bestlineup.BestLineUpFragment;
import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.core.lineup.model.OnSwitchedToBestLineUp;
import com.fennenex.core.lineup.presenter.LineUpFragmentPresenter;
import com.fennenex.core.lineup.presenter.LineUpFragmentPresenterImpl;
import com.fennenex.core.lineup.presenter.LineUpFragmentView;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.core.tutorial.tutoriallineup.TutorialLineUpFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Empleados;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class LineUpFragment extends CommonFragment implements LineUpFragmentView{

    /**
     * Argument key for the boolean read in initializeFragment; a missing bundle or key counts as
     * false.
     */
    private static final String KEY_REFRESH_USER = "key_refresh_user";
    private LineUpFragmentPresenter presenter;
    private LineUpFragmentViewHolder viewHolder;
    private FieldHelper fieldHelper;
    /**
     * Text colours for the offensive and defensive tabs; the disabled one is an opaque mid grey.
     */
    private static int ENABLED_TABBAR_COLOR = Color.WHITE;
    private static int DISABLED_TABBAR_COLOR = 0xff666666;

    /**
     * Same as newInstance(false), so the presenter is created with refreshUser off.
     */
    public static LineUpFragment newInstance(){
        return newInstance(false);
    }
    public static LineUpFragment newInstance(boolean aRefreshUser){
        LineUpFragment fragment = new LineUpFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_REFRESH_USER, aRefreshUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lineup, container, false);
        // Must be set here, before onActivityCreated, since initializeFragment passes it to
        // FieldHelper.
        this.viewHolder = new LineUpFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter and FieldHelper are built first and then initialized, and only after that
        // are the click listeners hooked, so no click reaches the presenter before its initial
        // setup.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.llBestLineUp.setOnClickListener(
                (c) -> presenter.onBestLineUpButtonClick()
        );

        viewHolder.tvSave.setOnClickListener(
                (c) -> presenter.onSaveButtonClick()
        );

        viewHolder.tvOffensiveLine.setOnClickListener(
                (c) -> presenter.onOffensiveLineButtonClick()
        );

        viewHolder.tvDefensiveLine.setOnClickListener(
                (c) -> presenter.onDefensiveLineButtonClick()
        );

    }

    private void initializeFragment() {
        // Either a null arguments bundle or an absent key gives false.
        final boolean refreshUser = getArguments() != null &&
                getArguments().getBoolean(KEY_REFRESH_USER);
        presenter = new LineUpFragmentPresenterImpl(refreshUser);
        presenter.setView(this);
        // FieldHelper needs both the presenter and the view holder, so it is created last.
        fieldHelper = new FieldHelper(presenter, viewHolder);
    }

    @Override
    public void renderRoster(LineUpRoster lineup, boolean offensive) {
        // The constraint set is swapped, with a delayed transition, before the roster is drawn
        // into the new positions.
        viewHolder.setLayout(offensive);
        fieldHelper.renderRoster(lineup, offensive);
    }

    @Override
    public void launchPlayerProfile(Jugador player) {
        miInterfaz.cambiarDeFragment(PlayerProfile.newInstance(player, null,
                Config.id_franquicia, 1));
    }

    @Override
    public void setBenchText(String text) {
        viewHolder.tvBenchTitle.setText(text);
    }

    @Override
    public void setOffensiveLineButtonText(String text) {
        viewHolder.tvOffensiveLine.setText(text);
    }

    @Override
    public void setDefensiveLineButtonText(String text) {
        viewHolder.tvDefensiveLine.setText(text);
    }

    @Override
    public void setPowerRosterLabelText(String text) {
        viewHolder.tvPowerRosterLabel.setText(text);
    }

    @Override
    public void disableDefensiveLineButton() {
        // Multiplying by dark grey dims the tab background. The enable methods undo this with the
        // team colour, full alpha and text in the enabled tab colour.
        viewHolder.ivDefensiveLine.setColorFilter(0xff333333, PorterDuff.Mode.MULTIPLY);
        // Tab text is dimmed to 80% alpha and greyed, on top of the darkened background.
        viewHolder.tvDefensiveLine.setAlpha(.8f);
        viewHolder.tvDefensiveLine.setTextColor(DISABLED_TABBAR_COLOR);
    }

    @Override
    public void setPowerRosterBackgroundColor(int value) {
        // MULTIPLY tints the background image's pixels by the given colour rather than replacing
        // them.
        viewHolder.ivPowerRoster.setColorFilter(value, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void setSaveButtonText(String text) {
        viewHolder.tvSave.setText(text);
    }

    @Override
    public void setPowerRosterValueText(String text) {
        viewHolder.tvPowerRosterValue.setText(text);
    }

    @Override
    public void loadLeftLogoImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivLeftLogo);
    }

    @Override
    public void setSectionText(String text) {
        viewHolder.tvSectionTitle.setText(text);
    }

    @Override
    public void showBestLineUpButton() {
        viewHolder.llBestLineUp.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadBestLineUpButtonMode() {
        // The best-lineup button's icon and text both take the team's primary colour in this mode.
        viewHolder.ivBestLineUp.setColorFilter(Functions.getColorPrincipalTeam());
        viewHolder.tvBestLineUp.setTextColor(Functions.getColorPrincipalTeam());
    }

    @Override
    public void loadNotBestLineUpButtonMode() {
        viewHolder.ivBestLineUp.setColorFilter(getResources().getColor(R.color.cabecera_alineacion_recomendada));
        viewHolder.tvBestLineUp.setTextColor(getResources().getColor(R.color.cabecera_alineacion_recomendada));
    }

    @Override
    public void setEditingModeEnabled() {
        fieldHelper.setEditingModeEnabled();
    }

    @Override
    public void setEditingModeDisabled() {
        fieldHelper.setEditingModeDisabled();
    }

    @Override
    public void launchBestLineUp(LineUpRoster roster) {
        miInterfaz.cambiarDeFragment(
                BestLineUpFragment.newInstance(roster)
        );
    }

    /**
     * greenrobot EventBus calls handlers named onEventMainThread on the main thread, so the
     * presenter is updated on the UI thread.
     */
    public void onEventMainThread(OnSwitchedToBestLineUp event){
        presenter.onSwitchedToBestLineUp();
    }

    @Override
    public void showOnSaveLineUpSuccessDialog(String title, String description) {
        // The accept button closes the alert by removing the inc_alerta layer. After the alert is
        // shown, an OnAdAction for CHANGE_LINEUP is posted.
        View alerta = Dialogs.createViewAlert(miInterfaz, title, description, 10,
                Lang.get(R.string.common_btnAccept),
                (view) -> {miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));},
                1, Empleados.getSegundoEntrenadorEmp().getNivel());
        miInterfaz.setLayer(alerta);
        EventBus.getDefault().post(new OnAdAction(AdAction.CHANGE_LINEUP));
    }

    @Override
    public void showAlreadyBestLineUpDialog(String title, String description) {
        // The alert gets an empty title, the title argument as its body text and the description
        // argument as its button label.
        View message = Dialogs.createViewAlert(miInterfaz, "", title, 0,
                description, (v) -> {
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
                }, 1, Empleados.getSegundoEntrenadorEmp().getNivel());
        miInterfaz.setLayer(message);
    }

    @Override
    public boolean isEditingMode() {
        return fieldHelper.isEditingMode();
    }

    public void onTabTouch() {
        presenter.onTabTouch();
    }

    @Override
    public void showOnExitWithUnsavedLineUpWarningDialog() {
        getUnsavedLineUpWarningDialog().run();
    }

    @NonNull
    private Runnable getUnsavedLineUpWarningDialog() {
        return () -> {
            String title = Lang.get("alertas", "espera");
            String description = Lang.get("alertas", "salir_sin_guardar");
            String firstButton = Lang.get("comun", "salir");
            String secondButton = Lang.get("alineacion", "guarda_alineacion");

            View alerta = Dialogs.createViewConfirm(miInterfaz, title, description,
                    0, 1, Empleados.getSegundoEntrenadorEmp().getNivel(),
                    (view) -> {
                        presenter.onSaveButtonClick();
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
                    },
                    (view) -> {
                        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
                        miInterfaz.finishFragment();
                    });

            ((TextView) alerta.findViewById(R.id.inc_alerta_tv_cancelar)).setText(firstButton);
            ((TextView) alerta.findViewById(R.id.inc_alerta_tv_aceptar)).setText(secondButton);

            miInterfaz.setLayer(alerta);
        };
    }

    @Override
    public void lockBack() {
        // Back is intercepted with the unsaved-changes warning only while editing mode is on;
        // unlockBack clears this by passing false and null.
        miInterfaz.checkBackRunnable(isEditingMode(), getUnsavedLineUpWarningDialog());
    }

    @Override
    public void unlockBack() {
        miInterfaz.checkBackRunnable(false, null);
    }

    @Override
    public void loadFieldBackgroundImage(String imageUrl) {
        final int defaultImage;
        // The placeholder depends on the licensed-images flag and is used both while loading and
        // on failure.
        if(Config.configLicensedImages) {
            defaultImage = R.drawable.lineup_background_default;
        } else {
            defaultImage = R.drawable.lineup_background_default_nflpa;
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage)
                .postProcessor( (bitmap) -> {
                            // Esto es para fijar la altura de la imagen a la altura útil de la pantalla
                            final float width = viewHolder.ivFieldBackground.getWidth();
                            final float height = viewHolder.ivFieldBackground.getHeight();
                            // Before layout the view measures 0, and Bitmap.createBitmap rejects
                            // zero sizes, so the unscaled bitmap is returned instead.
                            if(width == 0 || height == 0) {
                                return bitmap;
                            }

                            // ARGB_4444 uses two bytes per pixel, half the memory of ARGB_8888.
                            Bitmap scaledBitmap = Bitmap.createBitmap((int)(width), (int)(height),
                                    Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(scaledBitmap);

                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            Matrix matrix = new Matrix();
                            matrix.postScale(width / bitmap.getWidth(),
                                    height / bitmap.getHeight());

                            canvas.drawBitmap(bitmap, matrix, paint);
                            return scaledBitmap;
                        }
                )
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivFieldBackground,
                options);
    }

    @Override
    public void startTutorialAnimations() {
        viewHolder.startTutorialAnimations();
    }

    @Override
    public void hideTutorial() {
        // The finger only becomes transparent and keeps its place in the layout.
        viewHolder.ivTutorialFinger.setAlpha(0);
    }

    @Override
    public void showNotAvailableDefensiveLineDialog(String description) {
        new EmployeeDialog.EmployeeDialogBuilder(miInterfaz, 1)
                .setDescription(description)
                .build().show();
    }

    public void onEventMainThread(OnSoldPlayer event) {
        presenter.onSoldPlayer();
    }

    @Override
    public void launchTutorial() {
        miInterfaz.cambiarDeFragment(TutorialLineUpFragment.newInstance());
    }

    @Override
    public void disableOffensiveLineButton() {
        // Mirrors disableDefensiveLineButton for the offensive tab.
        viewHolder.ivOffensiveLine.setColorFilter(0xff333333, PorterDuff.Mode.MULTIPLY);
        viewHolder.tvOffensiveLine.setAlpha(.8f);
        viewHolder.tvOffensiveLine.setTextColor(DISABLED_TABBAR_COLOR);
    }

    @Override
    public void enableOffensiveLineButton(int color) {
        // The enable methods restore full alpha and the enabled text colour, and tint the
        // background with the colour passed in.
        viewHolder.ivOffensiveLine.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        viewHolder.tvOffensiveLine.setAlpha(1f);
        viewHolder.tvOffensiveLine.setTextColor(ENABLED_TABBAR_COLOR);
    }

    @Override
    public void enableDefensiveLineButton(int color) {
        viewHolder.ivDefensiveLine.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        viewHolder.tvDefensiveLine.setAlpha(1f);
        viewHolder.tvDefensiveLine.setTextColor(ENABLED_TABBAR_COLOR);
    }

    @Override
    public void loadKickerBackgroundImage(int imageId) {
        // Unlike the field background, the kicker background is a local resource id and is not
        // loaded by URL.
        viewHolder.ivKickerBackground.setImageResource(imageId);
    }
}
