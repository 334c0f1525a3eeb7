/*
 * Fragment showing league standings under three tabs (conference, division and last season), plus
 * a playoffs bracket. onActivityCreated builds the presenter, draws the background and shows the
 * conference tab by default, lets the presenter initialise, then wires the tab clicks. The
 * conference and last-season tabs are drawn here directly with sticky-header list adapters, while
 * a division tab click is handed to the presenter. The view-interface methods, such as
 * loadRankingDivisiones, loadPlayoffs and the tab title and colour setters, are the presenter's
 * way back into this fragment. Each tab load highlights its own button in team colours, greys the
 * other two and empties the shared rankings container before adding new content.
 */
package com.fennenex.core.franchisebattle.standings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennenex.adapters.SummerLeague.SummerLeagueConferenceStandingAdapter;
import com.fennenex.adapters.SummerLeague.SummerLeagueLastSeasonStandingAdapter;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.franchisebattle.standings.customview.PlayoffsRankingView;
import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.core.franchisebattle.standings.presenter.SummerLeagueStandingsFragmentPresenter;
import com.fennenex.core.franchisebattle.standings.presenter.SummerLeagueStandingsFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.standings.presenter.SummerLeagueStandingsFragmentView;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.SummerLeague.RankingLiga;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.interfaces.IBoxPreview;
import com.fennenex.nfl.R;
import com.fennenex.stickylistheaders.StickyListHeadersListView;
import com.fennenex.tools.Functions;
import com.fennenex.view.TDSEliminatoria;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SummerLeagueStanding extends CommonFragment implements FranchiseBattle, SummerLeagueStandingsFragmentView
{

	/**
	 * Created in initializeFragment and null until onActivityCreated runs, which is why the click
	 * listeners are attached only after it exists.
	 */
	private SummerLeagueStandingsFragmentPresenter presenter;
	/**
	 * Holds the tab labels and the playoffs container; it is built in onCreateView, so every
	 * setter that uses it needs the layout to be inflated first.
	 */
	private SummerLeagueStandingsFragmentViewHolder viewHolder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container.
		View view = inflater.inflate(R.layout.summer_league_standing, container, false);
		viewHolder = new SummerLeagueStandingsFragmentViewHolder(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Order matters: the presenter must exist before initialize, and hookListeners comes last
		// so no tab click can reach a null presenter.
		initializeFragment();
		loadResources();
		loadRankingConferencias();

		presenter.initialize();

		hookListeners();
	}

	private void initializeFragment()
	{
		presenter = new SummerLeagueStandingsFragmentPresenterImpl();
		presenter.setView(this);
	}

	private void loadResources()
	{
		// The background image is filled in by the shared downloader for the League section.
		ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView) getView().findViewById(R.id.summer_league_standing_iv_background), BackgroundDownloader.Section.League);
	}

	private void loadRankingConferencias()
	{
		// Guard for a fragment that is no longer attached: the ContextCompat colour lookups below
		// need a context.
		if (getContext() == null)
			return;

		((TextView) getView().findViewById(R.id.liga_standing_tv_conference)).setTextColor(Functions.getColorContrastePrincipalTeam());
		getView().findViewById(R.id.liga_standing_tv_conference).setBackgroundColor(Functions.getColorPrincipalTeam());

		((TextView) getView().findViewById(R.id.liga_standing_tv_division)).setTextColor(ContextCompat.getColor(getContext(), R.color.blanco_general));
		getView().findViewById(R.id.liga_standing_tv_division).setBackgroundColor(Color.parseColor("#2f2f2f"));

		((TextView) getView().findViewById(R.id.liga_standing_tv_last_battle)).setTextColor(ContextCompat.getColor(getContext(), R.color.blanco_general));
		getView().findViewById(R.id.liga_standing_tv_last_battle).setBackgroundColor(Color.parseColor("#2f2f2f"));

		((LinearLayout) getView().findViewById(R.id.liga_standing_ll_contenedor_rankings)).removeAllViews();

		// A new list is built on every switch to this tab because the container was just emptied;
		// a divider height of 0 removes the list's own separators between rows.
		StickyListHeadersListView headerList = new StickyListHeadersListView(getActivity());
		headerList.setDividerHeight(0);
		((LinearLayout) getView().findViewById(R.id.liga_standing_ll_contenedor_rankings)).addView(headerList);
		headerList.setAdapter(new SummerLeagueConferenceStandingAdapter(getActivity()));
	}

	@Override
	public void loadRankingDivisiones()
	{
		// Same tab-switch pattern as loadRankingConferencias, but it highlights the division tab
		// and builds one table per division inline instead of using an adapter.
		if (getContext() == null)
			return;

		((TextView) getView().findViewById(R.id.liga_standing_tv_division)).setTextColor(Functions.getColorContrastePrincipalTeam());
		getView().findViewById(R.id.liga_standing_tv_division).setBackgroundColor(Functions.getColorPrincipalTeam());

		((TextView) getView().findViewById(R.id.liga_standing_tv_conference)).setTextColor(ContextCompat.getColor(getContext(), R.color.blanco_general));
		getView().findViewById(R.id.liga_standing_tv_conference).setBackgroundColor(Color.parseColor("#2f2f2f"));

		((TextView) getView().findViewById(R.id.liga_standing_tv_last_battle)).setTextColor(ContextCompat.getColor(getContext(), R.color.blanco_general));
		getView().findViewById(R.id.liga_standing_tv_last_battle).setBackgroundColor(Color.parseColor("#2f2f2f"));

		((LinearLayout) getView().findViewById(R.id.liga_standing_ll_contenedor_rankings)).removeAllViews();

		// When Layer.inflar returns null the division tab stays blank, since the container was
		// already cleared above.
		View view = Layer.inflar(getActivity(), R.layout.inc_liga_standing_division, ((ViewGroup) getView().findViewById(R.id.liga_standing_ll_contenedor_rankings)), false);
		if (view == null)
			return;
		((LinearLayout) getView().findViewById(R.id.liga_standing_ll_contenedor_rankings)).addView(view);

		// Found through getView() only because the division layout was attached to the fragment
		// view on the line above.
		LinearLayout contenedor = (LinearLayout) getView().findViewById(R.id.inc_liga_standing_division_ll_contenedor);
		contenedor.removeAllViews();
		List<Integer> divisionIds = Liga.getInstance().getRankingDivisionsIds();

		LayoutInflater inflater = LayoutInflater.from(getContext());

		for (int i = 0; i < divisionIds.size(); i++)
		{
			int divisionId = divisionIds.get(i);
			// Each division's block is added before its data is checked, so a division with no
			// rows still leaves a block with no header image and without the margins set at the
			// end of the loop.
			View divisionLayout = inflater.inflate(R.layout.item_standing, contenedor, false);
			contenedor.addView(divisionLayout);

			ArrayList<RankingLiga> rankingDivision = Liga.getInstance().getRankingDivisionOrdenado(divisionId);
			if (rankingDivision == null || rankingDivision.size() == 0)
				continue;

			LinearLayout layout = (LinearLayout) divisionLayout.findViewById(R.id.item_standing_ll_table);
			for (int j = 0; j < rankingDivision.size(); j++)
			{
				View item = inflater.inflate(R.layout.item_liga_standing, layout, false);
				((TextView) item.findViewById(R.id.item_liga_standing_tv_position)).setText(String.format(Locale.getDefault(), "%d", j + 1));
				loadDataRowDivision(item, rankingDivision.get(j), j);
				layout.addView(item);
			}

			((ImageView) divisionLayout.findViewById(R.id.item_liga_header_standing_iv)).setImageResource(getIdCabeceraDivision(rankingDivision.get(0).getDivision()));

			// This cast holds because the block was inflated with contenedor, a LinearLayout, as
			// parent; that gives it LinearLayout params even though attachToRoot was false.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divisionLayout.getLayoutParams();
			layoutParams.topMargin = (int) getResources().getDimension(R.dimen._25dp);
			layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen._20dp);
			divisionLayout.setLayoutParams(layoutParams);
		}

	}

	private void loadRankingLastYear()
	{
		if (getContext() == null)
			return;

		((TextView) getView().findViewById(R.id.liga_standing_tv_last_battle)).setTextColor(Functions.getColorContrastePrincipalTeam());
		getView().findViewById(R.id.liga_standing_tv_last_battle).setBackgroundColor(Functions.getColorPrincipalTeam());

		((TextView) getView().findViewById(R.id.liga_standing_tv_conference)).setTextColor(ContextCompat.getColor(getContext(), R.color.blanco_general));
		getView().findViewById(R.id.liga_standing_tv_conference).setBackgroundColor(Color.parseColor("#2f2f2f"));

		((TextView) getView().findViewById(R.id.liga_standing_tv_division)).setTextColor(ContextCompat.getColor(getContext(), R.color.blanco_general));
		getView().findViewById(R.id.liga_standing_tv_division).setBackgroundColor(Color.parseColor("#2f2f2f"));

		((LinearLayout) getView().findViewById(R.id.liga_standing_ll_contenedor_rankings)).removeAllViews();

		StickyListHeadersListView headerList = new StickyListHeadersListView(getActivity());
		headerList.setDividerHeight(0);
		((LinearLayout) getView().findViewById(R.id.liga_standing_ll_contenedor_rankings)).addView(headerList);
		headerList.setAdapter(new SummerLeagueLastSeasonStandingAdapter(getActivity()));
	}

	private void loadDataRowDivision(View item, RankingLiga ranking, int divisionPosition)
	{
		if (getContext() == null)
			return;

		// A team missing from Config.equipos keeps whatever acronym text the row layout already
		// has. Below, pct is rounded to three decimals by scaling, for example 0.6666 becomes
		// round(666.6) = 667, then 0.667, and games behind is rounded to a whole number.
		Equipo team = Config.equipos.get(ranking.getId());
		if (team != null)
			((TextView) item.findViewById(R.id.item_liga_standing_tv_team)).setText(team.getAcronimo());
		((TextView) item.findViewById(R.id.item_liga_standing_tv_w)).setText(Functions.formatearNumero(ranking.getWins()));
		((TextView) item.findViewById(R.id.item_liga_standing_tv_l)).setText(Functions.formatearNumero(ranking.getLosses()));
		((TextView) item.findViewById(R.id.item_liga_standing_tv_pct)).setText(Math.round(ranking.getPct() * 1000.0F) / 1000.0F + "");
		((TextView) item.findViewById(R.id.item_liga_standing_tv_gb)).setText(Functions.formatearNumero(Math.round(ranking.getGb_division())));
		((TextView) item.findViewById(R.id.item_liga_standing_tv_l10)).setText(ranking.getL10_w() + "-" + ranking.getL10_l());
		// The sign of the streak picks the label: 3 shows W3 in green, -2 shows L2 in red, and 0
		// shows a dash in grey.
		if (ranking.getStreak() > 0)
		{
			((TextView) item.findViewById(R.id.item_liga_standing_tv_streak)).setText("W" + ranking.getStreak());
			((TextView) item.findViewById(R.id.item_liga_standing_tv_streak)).setTextColor(Color.parseColor("#74ad5c"));
		}
		else if (ranking.getStreak() < 0)
		{
			((TextView) item.findViewById(R.id.item_liga_standing_tv_streak)).setText("L" + (ranking.getStreak() * -1));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_streak)).setTextColor(Color.parseColor("#b74748"));
		}
		else
		{
			((TextView) item.findViewById(R.id.item_liga_standing_tv_streak)).setText("-");
			((TextView) item.findViewById(R.id.item_liga_standing_tv_streak)).setTextColor(ContextCompat.getColor(getContext(), R.color.liga_color_gris_calendario));
		}
		// The user's own franchise row gets the highlight background tinted in the team colour,
		// with contrast text. Other rows clear any tint and alternate two backgrounds by row
		// index, with index 0 taking row_1; their streak colour stays as set above.
		if (ranking.getId() == Config.id_franquicia)
		{
			((ImageView) item.findViewById(R.id.item_liga_standing_iv_background)).setImageResource(R.drawable.summer_standings_row_you);
			((ImageView) item.findViewById(R.id.item_liga_standing_iv_background)).setColorFilter(Functions.getColorPrincipalTeam());
			((TextView) item.findViewById(R.id.item_liga_standing_tv_position)).setTextColor(Functions.getColorContrastePrincipalTeam(ranking.getId()));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_w)).setTextColor(Functions.getColorContrastePrincipalTeam(ranking.getId()));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_l)).setTextColor(Functions.getColorContrastePrincipalTeam(ranking.getId()));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_pct)).setTextColor(Functions.getColorContrastePrincipalTeam(ranking.getId()));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_gb)).setTextColor(Functions.getColorContrastePrincipalTeam(ranking.getId()));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_l10)).setTextColor(Functions.getColorContrastePrincipalTeam(ranking.getId()));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_streak)).setTextColor(Functions.getColorContrastePrincipalTeam(ranking.getId()));
		}
		else
		{
			((ImageView) item.findViewById(R.id.item_liga_standing_iv_background)).clearColorFilter();
			((TextView) item.findViewById(R.id.item_liga_standing_tv_position)).setTextColor(ContextCompat.getColor(getContext(), R.color.blanco_textos));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_w)).setTextColor(ContextCompat.getColor(getContext(), R.color.liga_color_gris_calendario));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_l)).setTextColor(ContextCompat.getColor(getContext(), R.color.liga_color_gris_calendario));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_pct)).setTextColor(ContextCompat.getColor(getContext(), R.color.liga_color_gris_calendario));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_gb)).setTextColor(ContextCompat.getColor(getContext(), R.color.liga_color_gris_calendario));
			((TextView) item.findViewById(R.id.item_liga_standing_tv_l10)).setTextColor(ContextCompat.getColor(getContext(), R.color.liga_color_gris_calendario));

			// Alternate row backgrounds
			if (divisionPosition % 2 == 0)
				((ImageView) item.findViewById(R.id.item_liga_standing_iv_background)).setImageResource(R.drawable.summer_standings_row_1);
			else
				((ImageView) item.findViewById(R.id.item_liga_standing_iv_background)).setImageResource(R.drawable.summer_standings_row_2);
		}
		// Applied to every row: the logo and its cell are coloured by that row's team, not by the
		// user's team.
		ImageDownloader.getInstance().getDownloaderDecorator().setImage((ImageView) item.findViewById(R.id.item_liga_standing_iv_team), ranking.getId(), true);
		item.findViewById(R.id.item_liga_standing_iv_team).setBackgroundColor(Functions.getColorPrincipalTeam(ranking.getId()));
		((TextView) item.findViewById(R.id.item_liga_standing_tv_team)).setTextColor(Functions.getColorContrastePrincipalTeam(ranking.getId()));
	}

	/**
	 * The conference and last-season tabs redraw locally, while the division tab goes through the
	 * presenter.
	 */
	private void hookListeners()
	{
		getView().findViewById(R.id.liga_standing_tv_conference).setOnClickListener(view -> loadRankingConferencias());
		getView().findViewById(R.id.liga_standing_tv_division).setOnClickListener(view -> presenter.onDivisionTabButtonClick());
		getView().findViewById(R.id.liga_standing_tv_last_battle).setOnClickListener(view -> loadRankingLastYear());
	}

	@Override
	public void setConferenceTabTitle(String title)
	{
		viewHolder.tvConference.setText(title);
	}

	@Override
	public void setDivisionTabTitle(String title)
	{
		viewHolder.tvDivision.setText(title);
	}

	@Override
	public void setLastBattleTabTitle(String title)
	{
		viewHolder.tvLastBattle.setText(title);
	}

	/**
	 * The header title is looked up on the fragment view on each call rather than held in the view
	 * holder.
	 */
	@Override
	public void setHeaderTitle(String title)
	{
		((TextView) getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(title);
	}

	@Override
	public void loadPlayoffs(PlayoffRounds playoffRounds)
	{
		// The holder's container is cleared before the bracket is added; if inflation returns
		// null, the container is left empty.
		viewHolder.llContainer.removeAllViews();
		View view = Layer.inflar(getContext(), R.layout.playoffs_ranking, viewHolder.llContainer, false);
		if (view == null)
			return;
		((TDSEliminatoria) view.findViewById(R.id.playoffs_ranking_tdse)).setInterface(new IBoxPreview()
		{
			// Both callbacks are empty, so box interactions on the bracket do nothing on this
			// screen.
			@Override
			public void titleSeccion(String titulo)
			{
			}

			@Override
			public void moveLittleBox(int playerId, int league_id, int matchId, int position)
			{
			}
		});
		((PlayoffsRankingView) view.findViewById(R.id.playoffs_ranking_tdse_view)).init(playoffRounds);
		viewHolder.llContainer.addView(view);
	}

	/**
	 * The parameter named resource goes straight to setBackgroundColor, so callers must pass a
	 * colour int, not a resource id.
	 */
	@Override
	public void setDivisionTabBackgroundColor(int resource)
	{
		viewHolder.tvDivision.setBackgroundColor(resource);
	}

	@Override
	public void setConferenceTextColor(int color)
	{
		viewHolder.tvConference.setTextColor(color);
	}

	@Override
	public void setConferenceBackgroundColor(int resource)
	{
		viewHolder.tvConference.setBackgroundColor(resource);
	}

	@Override
	public void setLastYearTextColor(int color)
	{
		viewHolder.tvLastBattle.setTextColor(color);
	}

	@Override
	public void setLastYearBackgroundColor(int resource)
	{
		viewHolder.tvLastBattle.setBackgroundColor(resource);
	}

	@Override
	public void setDivisionTabTextColor(int color)
	{
		viewHolder.tvDivision.setTextColor(color);
	}

	/**
	 * Maps the division number of a ranking row to its header drawable; numbers outside 1 to 8
	 * fall back to table_final.
	 */
	private int getIdCabeceraDivision(int division)
	{
		switch (division)
		{
			case 1:
				return R.drawable.summer_standings_header_division_northwest;
			case 8:
				return R.drawable.summer_standings_header_division_central;
			case 3:
				return R.drawable.summer_standings_header_afc_south;
			case 4:
				return R.drawable.summer_standings_header_division_pacific;
			case 5:
				return R.drawable.summer_standings_header_division_atlantic;
			case 6:
				return R.drawable.summer_standings_header_division_southwest;
			case 2:
				return R.drawable.summer_standings_header_afc_north;
			case 7:
				return R.drawable.summer_standings_header_division_southeast;
			default:
				return R.drawable.table_final;
		}
	}

}
