/*
 * Presents a player's match statistics, serving them from the local cache when it can and
 * otherwise fetching them before drawing the result. setView must come before initialize, because
 * initialize builds the cache from the view's context. A cached entry is reused only if it was
 * also read in the current session. Otherwise a GetMatchesInfoImpl request runs with the cached
 * last-update value and reports back through onGetMatchesInfo, which stores the result and draws
 * the bars.
 */
package com.fennenex.core.playerprofile.presenter;

import androidx.annotation.NonNull;

import com.fennenex.core.playerprofile.interactor.GetMatchesInfo;
import com.fennenex.core.playerprofile.interactor.GetMatchesInfoImpl;
import com.fennenex.data.matchesinfo.MatchesInfo;
import com.fennenex.db.cachedatabase.PlayerMatchesInfo;
import com.fennenex.db.cachedatabase.PlayerMatchesInfoImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public class PlayerProfilePresenterImpl extends BasePresenterImpl implements PlayerProfilePresenter, GetMatchesInfo.Callback {
  private PlayerProfileView view;
  private PlayerMatchesInfo playerMatchesInfo;

  public PlayerProfilePresenterImpl() {
  }

  @Override
  public void setView(@NonNull BaseView view) {
    super.setView(view);
    this.view = (PlayerProfileView) view;
  }

  @Override
  public void initialize() {
    playerMatchesInfo = new PlayerMatchesInfoImpl(view.getContext());
  }

  @Override
  public void loadMatchesInfo(int playerId, int seasonId) {
    if (view == null) return;
    boolean isPlayerMatchesInfoCached = playerMatchesInfo.isCached(playerId);
    boolean hasBeenReadInSession = playerMatchesInfo.hasBeenReadInSession(playerId);
    if (isPlayerMatchesInfoCached && hasBeenReadInSession) {
      // The local variable shadows the field, so the field is reached through this.
      JSONObject playerMatchesInfo = this.playerMatchesInfo.getPlayerMatchesInfo(playerId);
      view.drawStatBars(playerMatchesInfo);
    } else {
      view.showLoading();
      GetMatchesInfo getMatchesInfo = new GetMatchesInfoImpl();
      getMatchesInfo.execute(playerId, seasonId, playerMatchesInfo.getLastUpdate(playerId), this);
    }
  }

  @Override
  public void onGetMatchesInfo(int playerId, MatchesInfo matchesInfo) {
    // onDestroyView sets view to null, so a callback that arrives after the view is gone does
    // nothing.
    if (view == null) return;
    view.hideLoading();
    // An empty response is replaced by the cached JSON before it is saved and drawn, so the cached
    // entry is saved back as it was.
    if (!matchesInfo.hasInfo())
      matchesInfo.setMatchesInfo(playerMatchesInfo.getPlayerMatchesInfo(playerId));
    playerMatchesInfo.savePlayerMatchesInfo(playerId, matchesInfo);
    view.drawStatBars(matchesInfo.getMatchesInfo());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    view = null;
  }
}
