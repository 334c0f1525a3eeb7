/*
 * Fragment shown during initial loading. Its own view is an empty layout. Once the activity
 * exists, it starts an InitialLoadPresenter and then inflates the initial_load layout as a layer
 * on the host interface, binding the progress bar, background and message. updateProgress sizes
 * the bar as a fraction of a fixed width. goToWelcome removes that layer and switches to Welcome,
 * and back navigation is disabled while resumed.
 */
package com.fennenex.core.initialload;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Welcome;
import com.fennenex.core.initialload.presenter.InitialLoadPresenter;
import com.fennenex.core.initialload.presenter.InitialLoadPresenterImpl;
import com.fennenex.core.initialload.presenter.InitialLoadView;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.core.Views;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class InitialLoad extends CommonFragment implements InitialLoadView {

    Views vw;
    InitialLoadPresenter initialLoadPresenter;
    View vProgressBar;
    float maxBarWidth = 0f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter starts before the layer exists, so any updateProgress call before
        // initializeVariables returns early on the null bar.
        initialLoadPresenter = new InitialLoadPresenterImpl();
        initialLoadPresenter.setView(this);
        initialLoadPresenter.initialize();

        View v = Layer.inflar(getActivity(), R.layout.initial_load, null, false);
        // A failed inflation leaves nothing bound and no layer added.
        if(v == null) return;
        // Tagging the layer with the layout id lets goToWelcome remove it by the same id.
        v.setId(R.layout.initial_load);
        miInterfaz.setLayer(v);
        vw = new Views(v);

        initializeVariables();
        loadResources();
        loadTexts();
        setCustomColors();
    }

    private void setCustomColors() {
        vProgressBar.setBackgroundColor(Functions.getColorPrincipalTeam());
    }

    private void initializeVariables() {
        vProgressBar = vw.get(R.id.initial_load_v_progress);
        // Full-progress width in pixels from a dimension resource.
        maxBarWidth = getResources().getDimension(R.dimen._260dp);
    }

    private void loadResources() {
        loadBackground();
    }

    private void loadBackground(){
        ImageView bg = (ImageView) vw.get(R.id.initial_load_iv_bg);
        ImageDownloader.getInstance().getDownloaderBg().setImage(bg, BackgroundDownloader.Section.Welcome);
    }

    public void updateProgress(float y){
        if(vProgressBar == null) return;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vProgressBar.getLayoutParams();
        // y is the fraction of full width, e.g. 0.5 with 780 px gives 390 px.
        params.width = (int) (y*maxBarWidth);
        vProgressBar.setLayoutParams(params);
    }

    private void startBallAnimation(){
        ImageView ball = (ImageView) vw.get(R.id.initial_load_iv_ball);
        ((AnimationDrawable)ball.getDrawable()).start();
    }

    private void loadTexts() {
        TextView tvMessage = (TextView) vw.get(R.id.initial_load_tv_message);
        tvMessage.setText(Lang.get(R.string.initialload_message));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Once cleared, later updateProgress calls do nothing.
        vProgressBar = null;
        vw = null;
        initialLoadPresenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so back stays disabled each time the fragment returns.
        miInterfaz.setBackEnabled(false);
    }

    public void goToWelcome(){
        // The layer goes first, then this fragment finishes before Welcome replaces it with the
        // given enter and exit animations.
        miInterfaz.removeLayerById(R.layout.initial_load);
        miInterfaz.finishFragment();
        miInterfaz.cambiarDeFragment(new Welcome(), false, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
    }
}
