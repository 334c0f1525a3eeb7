/*
 * Hosts a full-screen presentation screen built on a presenter/view split. onCreateView inflates
 * the layout and wraps its views in a DefensivePresentationViewHolder. onActivityCreated then
 * creates the presenter, binds it to this fragment and initializes it. From then on the presenter
 * drives the screen through the view methods below. The presenter exists only from
 * onActivityCreated on.
 */
package com.fennenex.core.defensivepresentation;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.defensivepresentation.presenter.DefensivePresentationPresenter;
import com.fennenex.core.defensivepresentation.presenter.DefensivePresentationPresenterImpl;
import com.fennenex.core.defensivepresentation.presenter.DefensivePresentationView;
import com.fennenex.data.Config;
import com.fennenex.data.user.PlanetLevelUp;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;

public class DefensivePresentationFragment extends CommonFragment implements DefensivePresentationView {

    private DefensivePresentationPresenter presenter;
    private DefensivePresentationViewHolder viewHolder;

    public static DefensivePresentationFragment newInstance() {
        return new DefensivePresentationFragment();
    }

//    ---------------------------------------------------------------------------------------------
//    LIFECYCLE ~
//    ---------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.defensive_presentation, container, false);
        viewHolder = new DefensivePresentationViewHolder(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the next line, because it assigns presenter and binds this view; without
        // it, initialize() would be called on null.
        initializeFragment();
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // The presenter is notified first, and only then does the superclass handle view
        // destruction.
        presenter.onDestroyView();
        super.onDestroyView();
    }

//    ---------------------------------------------------------------------------------------------
//    PRIVATE METHODS ~
//    ---------------------------------------------------------------------------------------------

    private void initializeFragment() {
        hookEvents();
        presenter = new DefensivePresentationPresenterImpl();
        presenter.setView(this);
    }

    private void hookEvents() {
        // The lambda reads the presenter field at click time, not when it is attached. That lets
        // it be attached here, before initializeFragment assigns presenter on the next line.
        viewHolder.tvpContinue.setOnClickListener(v -> presenter.onContinueClick());
    }

//    ---------------------------------------------------------------------------------------------
//    INTERFACE METHODS ~
//    ---------------------------------------------------------------------------------------------

    @Override
    public void setWallTint(int colorId) {
        // The argument is used as a color value for both the wall tint and a multiply filter on
        // the tear image, so the two stay matched.
        viewHolder.ivWall.getDrawable().setTint(colorId);
        viewHolder.ivTearAnimation.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void loadTeamLogo() {
        // The file name is built from Config.id_franquicia (for example, 7 gives
        // select_team_logo_7.png). It is then resolved through Config.cdn and loaded into ivLogo
        // by the shared ImageDownloader.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("select_team_logo_" + Config.id_franquicia  + ".png"), viewHolder.ivLogo);
    }

    @Override
    public void setTitle1Text(String text) {
        viewHolder.tvTitle1.setText(text);
    }

    @Override
    public void setTitle2Text(String text) {
        viewHolder.tvTitle2.setText(text);
    }

    @Override
    public void setSubtitleText(String text) {
        viewHolder.tvSubtitle.setText(text);
    }

    @Override
    public void setContinueText(String text) {
        viewHolder.tvpContinue.setText(text);
    }

    @Override
    public void showAnimation(PlanetLevelUp rewards) {
        // Starts the timed sequence in the view holder; rewards supplies the players, coins and
        // cash that it shows.
        viewHolder.initiateAnimations(rewards);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
