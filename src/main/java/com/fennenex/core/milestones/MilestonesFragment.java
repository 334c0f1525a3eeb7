/*
 * Shows a completed-milestone overlay built from a JSON string passed in the fragment arguments.
 * The real layout is inflated in onCreateView, given an id from LayoutIds and pushed as a layer on
 * miInterfaz, while the fragment's own view is an empty layout. Once the activity is created, the
 * fragment parses the JSON and builds MilestonesPresenterImpl with the activity's MainAds. The
 * presenter then fills the texts and the opt-in button back through the MilestonesFragmentView
 * methods. Button clicks go to the presenter, and the layer is removed by its id when the view is
 * destroyed.
 */
package com.fennenex.core.milestones;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.RewardedLoadedSingleton;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.milestones.presenter.MilestonesFragmentView;
import com.fennenex.core.milestones.presenter.MilestonesPresenter;
import com.fennenex.core.milestones.presenter.MilestonesPresenterImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MilestonesFragment extends CommonFragment implements MilestonesFragmentView {

    private MilestonesPresenter presenter;
    private JSONObject milestone;
    /**
     * Key under which newInstance stores the raw milestone JSON that loadData later parses.
     */
    private static final String ARG_DATA = "arg_data";

    private MilestonesFragmentViewHolder viewHolder;

    //### ID
    private int safeLayoutId;

    /**
     * Puts the JSON text in the arguments bundle, so the fragment can be recreated by the
     * framework with the same data.
     */
    public static MilestonesFragment newInstance(String data){
        final MilestonesFragment fragment = new MilestonesFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(ARG_DATA, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //### ID
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_hito);
        final View view = inflater.inflate(R.layout.inc_hito, container, false);
        view.setId(safeLayoutId);

        viewHolder = new MilestonesFragmentViewHolder(view);
        // The content lives in this layer rather than in the fragment container, so every widget
        // access goes through viewHolder.
        miInterfaz.setLayer(view);
        // The returned view is a separate empty layout; the inc_hito view inflated above is not
        // part of the fragment's own hierarchy.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    /**
     * Reports full screen only while the layer pushed in onCreateView is still registered under
     * safeLayoutId.
     */
    @Override
    public boolean isFullScreenFragment() {
        //### ID
        return miInterfaz.getLayerById(safeLayoutId) != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initilizeFragment();
    }

    /**
     * Order matters: milestone must be parsed before the presenter is built with it, and setView
     * must run before initialize, because initialize immediately calls the view setters.
     */
    private void initilizeFragment() {
        loadData();
        presenter = new MilestonesPresenterImpl(milestone, ((MainActivity) miInterfaz).getMainAds());
        presenter.setView(this);
        presenter.initialize();
        loadResource(milestone);
        loadTextColor(milestone);
        hookListeners();

        // Observed with the view lifecycle owner so updates stop once the view is destroyed; each
        // emitted value switches the opt-in container between visible and invisible.
        Objects.requireNonNull(RewardedLoadedSingleton.Companion.getInstance()).getLoaded().observe(getViewLifecycleOwner(), this::setVisibilityRewardedButton);
    }

    //region Helpers
    void setVisibilityRewardedButton(Boolean isVisible){
        // Does nothing when the opt-in container was not found in the inflated layout.
        if(viewHolder.clMilestoneOptin != null){
            viewHolder.clMilestoneOptin.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
    /**
     * On invalid JSON the fragment asks to finish and milestone stays null.
     */
    private void loadData(){
        try {
            String data = getArguments().getString(ARG_DATA);
            milestone = new JSONObject(data);
        } catch (JSONException e) {
            closeFragment();
        }
    }

    private void loadTextColor(JSONObject milestone) {
        // Skips colouring when loadData could not parse the arguments.
        if(milestone == null) return;
        int hito = Data.getInstance(milestone).getInt("id").toInt();

        // Ids 1 to 4 each get a fixed title colour; any other id falls back to the default colour.
        switch(hito) {
            case 1:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#08ae3b"));
                break;
            case 2:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#29b0e8"));
                break;
            case 3:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#f46e44"));
                break;
            case 4:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#f9b422"));
                break;
            default:
                viewHolder.tvMilestoneTitle.setTextColor(Color.parseColor("#eaeaea"));
                break;
        }
    }

    /**
     * Builds the image URL as CDN base + img_cab string resource + "." + the milestone's "imagen"
     * field, and lets ImageDownloader load it into the milestone image.
     */
    private void loadResource(JSONObject milestone) {
        ImageDownloader.getInstance().setImageCache(Config.config_cdn_base_url+getResources().getString(R.string.img_cab)+"."+Data.getInstance(milestone).getString("imagen").toString(), viewHolder.ivMilestoneMilestone);
    }

    /**
     * Both buttons only forward to the presenter, which initilizeFragment creates before calling
     * this.
     */
    private void hookListeners(){
        viewHolder.tvMilestoneCollect.setOnClickListener(view -> presenter.onCollectPressed());
        viewHolder.clMilestoneOptin.setOnClickListener(view -> presenter.onOptinPressed());
    }
    //endregion

    //region Methods from MilestonesFragmentView
    @Override
    public void setTextCompleted(String completed) {
        viewHolder.tvMilestoneCompleted.setText(completed);
    }

    @Override
    public void setTextTitle(String title){
        viewHolder.tvMilestoneTitle.setText(title);
    }

    @Override
    public void setTextDescription(String description) {
        viewHolder.tvMilestoneDescription.setText(description);
    }

    @Override
    public void setTextTextReward(String reward) {
        viewHolder.tvMilestoneTextReward.setText(reward);
    }

    @Override
    public void setTextReward(String reward) {
        viewHolder.tvMilestoneReward.setText(reward);
    }

    @Override
    public void setTextCollect(String collect) {
        viewHolder.tvMilestoneCollect.setText(collect);
    }

    @Override
    public void hideOptin() {
        // GONE also removes the container from layout, unlike the INVISIBLE used by the
        // rewarded-availability observer.
        viewHolder.clMilestoneOptin.setVisibility(View.GONE);
    }

    @Override
    public void showOptin() {
        viewHolder.clMilestoneOptin.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOptinDescriptionButtonText(String description) {
        viewHolder.optinViewHolder.getTvOptinSubtitle().setText(description);
    }

    @Override
    public void setOptinTitleButtonText(String title) {
        viewHolder.optinViewHolder.getTvOptinTitle().setText(title);
    }

    @Override
    public void setOptinWatchVideoText(String watchVideo) {
        viewHolder.optinViewHolder.getTvOptinVideo().setText(watchVideo);
    }

    @Override
    public void loadOptinImage(int resId) {
        ImageDownloader.getInstance().setImageCache(resId, viewHolder. optinViewHolder.getIvOptinImage());
    }

    @Override
    public void showDialogOnRewardedVideoFailedToLoad() {
        // The alert is pushed as another layer on miInterfaz, with the localized
        // unavailable-videos message and accept label.
        final View alert = Dialogs.createViewAlert(miInterfaz,Lang.get("shieldcash", "videos_no_disponibles"),"",0,Lang.get("comun", "btn_aceptar"),null);
        miInterfaz.setLayer(alert);
    }

    @Override
    public void closeFragment() {
        // Called by the presenter on collect and when its data fails to load, and by loadData here
        // on bad JSON.
        miInterfaz.finishFragment();
    }

    @Override
    public void setTransition(boolean isTransparent) {
        miInterfaz.setTransition(isTransparent);
    }
    //endregion

    @Override
    public void onDestroyView() {
        //### ID
        miInterfaz.removeLayerById(safeLayoutId);
        // The layer was added to miInterfaz rather than to the fragment's view, so it is removed
        // explicitly by safeLayoutId before the base teardown.
        super.onDestroyView();
    }
}
