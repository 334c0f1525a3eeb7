package com.fennenex.core.vip.vipmanagement.presenter;

import com.fennenex.connect.Connect;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.executor.Interactor;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP status screen: shows the user's VIP level and lets them choose who sees it. A new choice
 * is sent to the server; the reply's "usuario" holds the stored vip_visibility.
 */
public class VipManagementFragmentPresenterImpl extends BasePresenterImpl implements VipManagementFragmentPresenter {

    private VipManagementFragmentView view;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (VipManagementFragmentView) view;
    }

    @Override
    public void initialize() {
        view.setLevelTitleText(Lang.get("vip", "vip_status"));
        view.setLevelSubtitleText(Functions.replaceText(Lang.get("vip", "vip_level"),
                String.valueOf(Usuario.getInstance().getVipLevel())));
        view.setLuckyText(Lang.get("vip", "lucky"));
        view.setWhoSeesText(Lang.get("vip", "who_sees"));

        // The view lists the options in reverse order of the visibility value
        // (Usuario.VipVisibilityType): position 0 is EVERYBODY, the last one NOBODY.
        List<String> visibilityTexts = new ArrayList<>();
        visibilityTexts.add(Lang.get("vip", "visibility_everybody"));
        visibilityTexts.add(Lang.get("vip", "visibility_user_friends"));
        visibilityTexts.add(Lang.get("vip", "visibility_just_user"));
        visibilityTexts.add(Lang.get("vip", "visibility_nobody"));
        view.loadVisibilityTexts(visibilityTexts);
        view.setVisibility(Usuario.getInstance().getVipVisibility());
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // setVisibility in initialize also fires the spinner listener; the stored value is not
        // sent again.
        if (visibility == Usuario.getInstance().getVipVisibility())
            return;
        new SetVipVisibility(visibility, this).execute();
    }

    private static class SetVipVisibility extends InteractorImpl {
        private final int visibility;

        SetVipVisibility(int visibility, Interactor.Callback callback) {
            this.visibility = visibility;
            this.callback = callback;
            // Hides the connection error dialog: the choice is a background save.
            this.flags = 8;
        }

        void execute() {
            threadExecutor.run(this);
        }

        @Override
        public void run() {
            try {
                final Map<String, String> params = new HashMap<>();
                params.put("vip_visibility", String.valueOf(visibility));

                final String data;
                try {
                    data = Connect.getInstance().execute("Users/setVipVisibility", params);
                } catch (IOException e) {
                    notifyOnConnectionError(e.getMessage());
                    return;
                }

                // Merges the reply's "usuario" (vip_visibility) into Usuario.
                updateData(data);
                notifyStatusServerError(new org.json.JSONObject(data));
            } catch (Exception e) {
                notifyOnConnectionError(e.getMessage());
            }
        }
    }
}
