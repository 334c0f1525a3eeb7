/*
 * Drives the franchise battle button. initialize checks the user's franchise battle flag, reads
 * the button data from the Usuario singleton, builds a strategy factory around that data and asks
 * it for a strategy keyed by the data's status. The strategy paints the status area and handles
 * clicks. The presenter sets the title, clears the status icon and runs the countdown timer for
 * status 0. onButtonUpdate repeats the whole setup, so data, factory and strategy are replaced
 * together.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.FranchiseBattleButtonStrategyFactory;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.FranchiseBattleButtonStrategyFactoryImpl;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class FranchiseBattleButtonPresenterImpl extends BasePresenterImpl implements FranchiseBattleButtonPresenter {

    private FranchiseBattleButtonView view;
    private FranchiseBattleButtonData data;

    private FranchiseBattleButtonStrategyFactory strategyFactory;
    private FranchiseBattleButtonStrategy strategy;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast throws ClassCastException unless the view is a FranchiseBattleButtonView, and
        // every later view call goes through this field.
        this.view = (FranchiseBattleButtonView)view;
    }

    @Override
    public void initialize() {
        if (!Usuario.getInstance().isFranchiseBattleEnabled()) {
            view.disableWidget();
            // Returning here leaves data, factory and strategy as any earlier initialize call left
            // them.
            return;
        }

        view.activeWidget();

        // Must run before the strategy lookup below, since it creates the factory from the freshly
        // read data.
        loadData();
        loadResources();
        loadTexts();

        strategy = strategyFactory.getFranchiseBattleButtonStrategy(data.getStatus());
        strategy.execute(view);

        // Status 0 shows the countdown to the next match
        if (data.getStatus() == 0) {
            setStatusTimerText(data.getCountdown());
            view.showStatusTimer();
            view.startTimer();
        }
        else {
            view.hideStatusTimer();
            view.stopTimer();
        }
    }

    private void loadData() {
        data = Usuario.getInstance().getFranchiseBattleButtonData();
        strategyFactory = new FranchiseBattleButtonStrategyFactoryImpl(data);
    }

    private void setStatusTimerText(int countdown) {
        String formattedTime = Functions.getFormattedTextFromSecs(countdown, true);
        view.setStatusTimerText(formattedTime);
    }

    private void loadResources() {
        // Runs before the strategy's execute, so an icon from an earlier strategy, such as the
        // lock, is cleared before the new one paints.
        view.removeStatusIcon();
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("seccion", "franchise_battle"));
    }

    @Override
    public void onFranchiseBattleButtonClick() {
        strategy.onButtonClick(view);
    }

    @Override
    public void onTimerUpdate() {
        int countdown = data.getCountdown();

        // At 0 or below the timer stops, but the text is still written, so the last value (for
        // example 0) stays on screen.
        if (countdown <= 0) {
            view.stopTimer();
        }

        setStatusTimerText(countdown);
    }

    @Override
    public void onButtonUpdate() {
       initialize();
    }
}
