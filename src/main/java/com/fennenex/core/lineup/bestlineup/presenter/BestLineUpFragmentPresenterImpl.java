/*
 * Fills the best-lineup screen from a LineUpRoster and handles its two buttons. setView must run
 * before initialize, because every step reads the view field it sets. initialize pushes texts, the
 * best lineup's players and, for attack and defense, the current and best values as two-decimal
 * strings, each followed by an arrow image and a color chosen by comparing the two. Accepting
 * switches the roster to its best lineup, closes the screen and then posts an
 * OnSwitchedToBestLineUp event on the default EventBus.
 */
package com.fennenex.core.lineup.bestlineup.presenter;

import android.graphics.Color;

import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.core.lineup.model.OnSwitchedToBestLineUp;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class BestLineUpFragmentPresenterImpl extends BasePresenterImpl implements BestLineUpFragmentPresenter {

    /**
     * Colors for the best value's text: GREEN when best exceeds current, RED when lower, WHITE
     * when equal.
     */
    private static final int GREEN = Color.parseColor("#33CC00");
    private static final int RED = Color.parseColor("#CB3332");
    private static final int WHITE = Color.parseColor("#ffffff");

    private BestLineUpFragmentView view;
    private LineUpRoster lineUpRoster;

    public BestLineUpFragmentPresenterImpl(LineUpRoster lineUpRoster) {
        this.lineUpRoster = lineUpRoster;
    }

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        // Throws ClassCastException if the view does not implement BestLineUpFragmentView.
        view = (BestLineUpFragmentView) baseView;
    }

    @Override
    public void initialize() {
        loadTexts();
        view.renderPlayers(lineUpRoster.getBestLineUpAsList());
        loadPowerDefense();
        loadPowerAttack();
    }

    private void loadPowerDefense() {
        // With defense locked only the hide call is made, so no defense values, arrow or color are
        // set.
        if (!Usuario.getInstance().isDefensiveUnlocked()) {
            view.hideDefenseViews();
            return;
        }

        view.showDefenseViews();
        // Formatted with the device locale, so 5.0 shows as 5.00, or 5,00 where a decimal comma is
        // used.
        view.setDefenseStartPoints(String.format(Locale.getDefault(), "%.2f", lineUpRoster.getLineUpValue().getPowerDefense()));
        view.setDefenseEndPoints(String.format(Locale.getDefault(), "%.2f", lineUpRoster.getBestLineUpValue().getPowerDefense()));
        loadPowerDefenseResources();
    }

    private void loadPowerAttack() {
        view.setStartPoints(String.format(Locale.getDefault(), "%.2f", lineUpRoster.getLineUpValue().getPowerAttack()));
        view.setEndPoints(String.format(Locale.getDefault(), "%.2f", lineUpRoster.getBestLineUpValue().getPowerAttack()));
        loadPowerAttackResources();
    }

    private void loadPowerDefenseResources() {
        double value = lineUpRoster.getLineUpValue().getPowerDefense();
        double bestValue = lineUpRoster.getBestLineUpValue().getPowerDefense();
        // Compares unrounded values, so 4.501 against 4.499 shows 4.50 twice yet picks the
        // positive arrow; a NaN difference fails both tests and falls to the equal branch.
        if (bestValue - value > 0) {
            view.loadDefensePointsImage(R.drawable.flechas_value_recomendado_positivo);
            view.setDefenseEndPointsColor(GREEN);
        }
        else if (bestValue - value < 0) {
            view.loadDefensePointsImage(R.drawable.flechas_value_recomendado_negativo);
            view.setDefenseEndPointsColor(RED);
        }
        else {
            view.loadDefensePointsImage(R.drawable.flechas_value_recomendado_igual);
            view.setDefenseEndPointsColor(WHITE);
        }
    }

    private void loadPowerAttackResources() {
        double value = lineUpRoster.getLineUpValue().getPowerAttack();
        double bestValue = lineUpRoster.getBestLineUpValue().getPowerAttack();
        if (bestValue - value > 0) {
            view.loadPointsImage(R.drawable.flechas_value_recomendado_positivo);
            view.setEndPointsColor(GREEN);
        }
        else if (bestValue - value < 0) {
            view.loadPointsImage(R.drawable.flechas_value_recomendado_negativo);
            view.setEndPointsColor(RED);
        }
        else {
            view.loadPointsImage(R.drawable.flechas_value_recomendado_igual);
            view.setEndPointsColor(WHITE);
        }
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("alineacion", "recomendada"));
        view.setDescriptionText(Lang.get("alineacion", "utilizar_mejor_quinteto"));
        view.setSaveButtonText(Lang.get("comun", "btn_aceptar"));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onSaveButtonClick() {
        // The roster is switched before the event is posted, so subscribers reading it already see
        // the best lineup; only the in-memory roster changes here.
        lineUpRoster.switchToBestLineUp();
        view.closeFragment();
        EventBus.getDefault().post(new OnSwitchedToBestLineUp());
    }

}
