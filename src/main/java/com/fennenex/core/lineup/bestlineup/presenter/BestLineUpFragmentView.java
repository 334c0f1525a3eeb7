/*
 * Display operations the best-lineup presenter drives: texts, the player list and closing, plus
 * for attack and for defense a start value, an end value, an end-value color and an arrow image
 * passed as a drawable id; the defense group can also be hidden or shown.
 */
package com.fennenex.core.lineup.bestlineup.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface BestLineUpFragmentView extends BaseView {

    void setTitleText(String text);

    void setDescriptionText(String text);

    void setSaveButtonText(String text);

    void closeFragment();

    void renderPlayers(List<Jugador> players);

    void loadPointsImage(int drawable);

    void setStartPoints(String points);

    void setEndPoints(String points);

    void setEndPointsColor(int color);

    void loadDefensePointsImage(int drawable);

    void hideDefenseViews();

    void showDefenseViews();

    void setDefenseStartPoints(String points);

    void setDefenseEndPoints(String points);

    void setDefenseEndPointsColor(int color);

}
