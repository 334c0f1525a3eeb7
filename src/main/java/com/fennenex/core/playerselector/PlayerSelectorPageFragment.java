/*
 * Shows one page of the player selector as a GridView of player cards inside a RelativeLayout
 * sized to the page. newInstance stores width, height and column count in the arguments, while the
 * selection listener goes into a static field shared by every page. setPlayers builds the adapter,
 * so it has to run before onCreateView for the grid to receive it; a tap on a card hands the bound
 * player to the listener.
 */
package com.fennenex.core.playerselector;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.fennenex.data.Jugador;
import com.fennenex.tools.Functions;

import java.util.List;

public class PlayerSelectorPageFragment extends Fragment
{
	private final static String PARAM_PAGE_W = "pageW";
	private final static String PARAM_PAGE_H = "pageH";
	private final static String PARAM_MEJORA = "pagePlayers";
	private final static String PARAM_ROW_PLAYERS = "pagePlayers";

	private RelativeLayout rlContainer;
	private GridView gvPlayers;
	
	private PlayerSelectorAdapter playersAdapter;
	/**
	 * Static, so each newInstance call replaces the listener used by every page, including pages
	 * created earlier.
	 */
	private static PlayerSelector.PageSelectionListener listener;

	private ColorDrawable selColor;
	
	public static PlayerSelectorPageFragment newInstance(int pageW, int pageH, int playersPerRow, PlayerSelector.PageSelectionListener listener)
	{
		PlayerSelectorPageFragment fragment = new PlayerSelectorPageFragment();
		Bundle args = new Bundle();

		args.putInt(PARAM_PAGE_W, pageW);
		args.putInt(PARAM_PAGE_H, pageH);
		args.putInt(PARAM_ROW_PLAYERS, playersPerRow);
		
		fragment.setArguments(args);
		// A retained instance keeps this fragment and its adapter across activity recreation
		// instead of rebuilding it.
		fragment.setRetainInstance(true);

		PlayerSelectorPageFragment.listener = listener;

		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The defaults apply only when no arguments were set: a 100 by 100 page with 6 columns.
		int pageW = getArguments() != null ? getArguments().getInt(PARAM_PAGE_W) : 100;
		int pageH = getArguments() != null ? getArguments().getInt(PARAM_PAGE_H) : 100;
		int pagePlayers = getArguments() != null ? getArguments().getInt(PARAM_ROW_PLAYERS) : 6;

		createPage(container.getContext());
		setPageParams(pageW, pageH, pagePlayers);
		setListeners();
		
		return rlContainer;
	}
	
	private void createPage(Context context)
	{
		rlContainer = new RelativeLayout(context);

		selColor = new ColorDrawable();
		selColor.setColor(Functions.getColorPrincipalTeam());
		// Alpha 100 of 255 gives the team colour about 39 percent opacity for the pressed-item
		// highlight.
		selColor.setAlpha(100);

		gvPlayers = new GridView(context);
		gvPlayers.setClipChildren(false);
		// Binds whatever adapter setPlayers created earlier; it is null if setPlayers has not been
		// called yet.
		gvPlayers.setAdapter(playersAdapter);
		gvPlayers.setGravity(Gravity.CENTER);
		gvPlayers.setSelector(selColor);

		rlContainer.addView(gvPlayers);
	}

	/*
	 * Event listeners
	 */

	private void setListeners()
	{
		gvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// The tapped card's tag is the ViewHolder set in getView, and its jugador is the
				// player last bound to that card.
				PlayerSelectorAdapter.ViewHolder holder = (PlayerSelectorAdapter.ViewHolder)(arg1.getTag());
				
				if(listener != null)
					listener.onSelect(holder.jugador);
			}
		});
	}

	/*
	 * Modifiers
	 */

	public void setPlayers(List<Jugador> players)
	{
		playersAdapter = new PlayerSelectorAdapter(listener);
		// Clears the fresh adapter's own empty list before add stores the caller's list in its
		// place.
		playersAdapter.clear();
		playersAdapter.add(players);
	
		playersAdapter.notifyDataSetChanged();
	}

	public void setPageParams(int pageW, int pageH, int playersPerRow)
	{
		gvPlayers.setNumColumns(playersPerRow);
		// Integer division: a 1000 pixel page with 3 columns gives 333 pixel columns, and a
		// playersPerRow of 0 throws ArithmeticException.
		gvPlayers.setColumnWidth(pageW/playersPerRow);
		
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(pageW, pageH);
		rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlContainer.setLayoutParams(rlParams);
	}

	public boolean areSamePlayers(List<Jugador> players)
	{
		// Reference comparison, true only for the exact list object last passed to setPlayers,
		// since the adapter keeps that list uncopied.
		return playersAdapter.getPlayers() == players;
	}
}
