/*
 * Shows one summer league match. onActivityCreated parses the match from the arguments, connects a
 * new presenter with this fragment as its view, and then fills both teams and the status line. The
 * presenter drives the collaborative booster banner through the view methods at the bottom. The
 * countdown is the only running state: loadMatch starts it, onDestroyView cancels it, and when it
 * ends it reloads the home and closes the screen.
 */
package com.fennenex.core.franchisebattle.match;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.franchisebattle.home.SummerLeagueHome;
import com.fennenex.core.franchisebattle.match.presenter.SummerLeagueMatchFragmentPresenter;
import com.fennenex.core.franchisebattle.match.presenter.SummerLeagueMatchFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.match.presenter.SummerLeagueMatchFragmentView;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CalendarioLiga;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import org.json.JSONObject;

/**
 * The user's franchise match of the current summer league round, opened from the league home
 * scoreboard with the match as JSON under "matchInfo": both franchises, the score once it is in,
 * and while the round is being played the time left, with the collaborative booster banner. When
 * the round ends the league home is reloaded.
 */
public class SummerLeagueMatch extends CommonFragment implements FranchiseBattle, SummerLeagueMatchFragmentView {

	/**
	 * The caller must store the match as a JSON string under this key; if the key is missing, the
	 * value parses as "{}".
	 */
	private static final String KEY_MATCH_INFO = "matchInfo";

	/** Set by SummerLeagueHome so the league can be reloaded once the match is over. */
	public SummerLeagueHome summerHome;

	private SummerLeagueMatchFragmentPresenter presenter;
	private SummerLeagueMatchFragmentViewHolder viewHolder;
	private CalendarioLiga partido;
	/**
	 * At most one countdown runs at a time, because startTimer cancels the previous one before
	 * creating another.
	 */
	private CountDownTimer timer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.summer_league_match, container, false);
		// Built here, before onActivityCreated, so the banner methods below have their views once
		// the presenter calls them.
		viewHolder = new SummerLeagueMatchFragmentViewHolder(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before loadMatch, which does nothing while partido is null.
		loadArguments();

		presenter = new SummerLeagueMatchFragmentPresenterImpl();
		presenter.setView(this);
		presenter.initialize();

		loadMatch();
	}

	private void loadArguments() {
		if (getArguments() == null) return;
		try {
			// Malformed JSON, or a match the constructor rejects, is only logged and leaves
			// partido unset, so the screen keeps its layout defaults and starts no timer.
			partido = new CalendarioLiga(new JSONObject(getArguments().getString(KEY_MATCH_INFO, "{}")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadMatch() {
		View view = getView();
		// With no view or no parsed match, nothing is filled and no countdown starts.
		if (view == null || partido == null) return;

		((TextView) view.findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.summerSeason_summerHashtag));
		// The last argument marks the side: true for home on the left and false for visitor on the
		// right. It is passed on to the shield downloader.
		loadTeam(partido.getId_team_home(), partido.getHome_pts(),
				(ImageView) view.findViewById(R.id.summer_league_match_iv_home),
				(TextView) view.findViewById(R.id.summer_league_match_tv_home_name),
				(TextView) view.findViewById(R.id.summer_league_match_tv_home_pts), true);
		loadTeam(partido.getId_team_visitor(), partido.getVisitor_pts(),
				(ImageView) view.findViewById(R.id.summer_league_match_iv_visitor),
				(TextView) view.findViewById(R.id.summer_league_match_tv_visitor_name),
				(TextView) view.findViewById(R.id.summer_league_match_tv_visitor_pts), false);

		TextView tvStatus = view.findViewById(R.id.summer_league_match_tv_status);
		TextView tvTimer = view.findViewById(R.id.summer_league_match_tv_timer);
		switch (partido.getEstadoPartido()) {
			case CalendarioLiga.ESTADO_JUGANDO:
				tvStatus.setText(Lang.get(R.string.league_liveNow));
				// While the match is being played, the countdown is to the end of the round:
				// kickoff plus round length minus server time. For example, 1000 + 600 - 1300 =
				// 300 seconds.
				startTimer(tvTimer, partido.getGame_mktime() + roundDuration() - Liga.getInstance().getServer_time());
				break;
			case CalendarioLiga.ESTADO_POR_JUGAR:
				tvStatus.setText(Lang.get(R.string.home_regular_league_vs));
				// Before kickoff, the countdown is to the start: a kickoff of 1000 with a server
				// time of 900 gives 100 seconds.
				startTimer(tvTimer, partido.getGame_mktime() - Liga.getInstance().getServer_time());
				break;
			// Every other match state shows no countdown, so it never triggers the reload.
			default:
				tvStatus.setText(Lang.get(R.string.home_regular_league_vs));
				tvTimer.setVisibility(View.GONE);
				break;
		}
	}

	private long roundDuration() {
		// Playoff rounds use their own configured length.
		return partido.isPlayoff() ? Config.config_summer_duracion_jornada_playoff : Config.config_summer_duracion_jornada;
	}

	private void loadTeam(int teamId, Integer points, ImageView ivShield, TextView tvName, TextView tvPoints, boolean left) {
		// An unknown team id leaves the name blank, but the colour and shield are still requested
		// by id.
		Equipo equipo = Config.equipos.get(teamId);
		tvName.setText(equipo != null ? equipo.getNombre() : "");
		tvName.setTextColor(Functions.getColorPrincipalTeam(teamId));
		// A null score, one not yet in, shows "-".
		tvPoints.setText(points != null ? Functions.formatearNumero(points) : "-");
		ImageDownloader.getInstance().getDownloaderDecorator().setImage(ivShield, teamId, left);
	}

	/**
	 * Counts down the seconds left in the current phase; at zero the league home reloads and this
	 * screen closes.
	 */
	private void startTimer(final TextView tvTimer, long seconds) {
		// Cancelling first keeps a second call from leaving two timers that would both reload and
		// close.
		if (timer != null) timer.cancel();
		// If no time is left by server time, the countdown is hidden, and neither the reload nor
		// the close happens.
		if (seconds <= 0) {
			tvTimer.setVisibility(View.GONE);
			return;
		}
		tvTimer.setVisibility(View.VISIBLE);
		// The timer ticks each second, and onTick shows whole seconds truncated, so 90500 ms left
		// displays as 90 seconds.
		timer = new CountDownTimer(seconds * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvTimer.setText(Functions.getFormattedTextFromSecs(millisUntilFinished / 1000L, true));
			}

			@Override
			public void onFinish() {
				tvTimer.setVisibility(View.GONE);
				if (summerHome != null) summerHome.reloadAfterMatch();
				// The home reload happens whatever the view's state, but the fragment is closed
				// only while its view still exists.
				if (getView() != null) miInterfaz.finishFragment();
			}
		}.start();
	}

	@Override
	public void onDestroyView() {
		// Cancelling here stops onFinish from reloading and closing after the view is gone.
		if (timer != null) timer.cancel();
		super.onDestroyView();
	}

	@Override
	public void setCollaborativeBoosterBannerBackgroundColor(int color) {
		// These banner methods use the view holder from onCreateView and must not be called before
		// the view exists.
		viewHolder.collaborativeBoosterBanner.itemView.setBackgroundColor(color);
	}

	@Override
	public void showCollaborativeBoosterX2() {
		viewHolder.collaborativeBoosterBanner.ivX2Mask.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCollaborativeBoosterX2() {
		viewHolder.collaborativeBoosterBanner.ivX2Mask.setVisibility(View.GONE);
	}

	@Override
	public void setCollaborativeBoosterBannerText(String text) {
		viewHolder.collaborativeBoosterBanner.tvTitle.setText(text);
	}

	@Override
	public void enableCollaborativeBoosterBanner() {
		viewHolder.collaborativeBoosterBanner.itemView.setVisibility(View.VISIBLE);
	}

	@Override
	public void disableCollaborativeBoosterBanner() {
		viewHolder.collaborativeBoosterBanner.itemView.setVisibility(View.GONE);
	}
}
