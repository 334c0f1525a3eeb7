/*
 * Fills the rules popup and handles its buttons. initialize first sets the button colour and the
 * image URL, then the localized button and title texts and the stored rules text. Both click
 * handlers just close the fragment.
 */
package com.fennenex.core.events.popups.eventrules.presenter;

import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class EventRulesFragmentPresenterImpl extends BasePresenterImpl implements EventRulesFragmentPresenter {

    private EventRulesFragmentView view;
    private String rulesText;

    public EventRulesFragmentPresenterImpl(String rulesText){
        this.rulesText = rulesText;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast keeps a typed reference for the view calls. Any BaseView that is not an
        // EventRulesFragmentView throws ClassCastException, and initialize needs this call done
        // first.
        this.view = (EventRulesFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
    }

    private void loadTexts(){
        view.setContinueButtonText(Lang.get("comun", "btn_aceptar"));
        view.setTitleText(Lang.get("events", "event_rules"));
        view.setDescriptionText(rulesText);
    }

    private void loadResources(){
        int colorPrincipal = Functions.getColorPrincipalTeam();
        view.setContinueButtonBackgroundColor(colorPrincipal);

        ImageDownloader imageDownloader = ImageDownloader.getInstance();
        // The image URL is the base returned by getUrl(false) followed directly by a fixed file
        // name.
        String url = imageDownloader.getUrl(false) + ".employed_3_30_popup.png";
        view.loadEmployeeImage(url);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onContinueButtonClick() {
        view.closeFragment();
    }

}
