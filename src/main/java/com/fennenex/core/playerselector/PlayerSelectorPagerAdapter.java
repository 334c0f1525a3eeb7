package com.fennenex.core.playerselector;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fennenex.data.Jugador;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the page fragments it has created in its own list, indexed by page, and reuses them
 * instead of building new ones when they are no longer added.
 */
public class PlayerSelectorPagerAdapter extends FragmentStatePagerAdapter
{
	List<PlayerSelectorPageFragment> fragments;
	List<List<Jugador>> playersPages;
	private PlayerSelector.PageSelectionListener pageListener;

	public PlayerSelectorPagerAdapter(FragmentManager fm, PlayerSelector.PageSelectionListener listener)
	{
		super(fm);
		pageListener = listener;
		fragments = new ArrayList<>();
		playersPages = new ArrayList<>();
	}
	
	public void clear()
	{
		// Only the player pages are dropped. Fragments already created stay for reuse.
		playersPages.clear();
	}
	
	@Override
	public Fragment getItem(int position)
	{
		if(!isPageCreated(position))
			return createPageFragment(position);
    	else
    		return reusePageFragment(position);
	}

	@Override
	public int getCount()
	{
		return playersPages.size();
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		// Makes the pager drop and re-request every page on notifyDataSetChanged, so getItem can
		// rebind changed player lists.
		return POSITION_NONE;
	}

	private boolean isPageCreated(int position)
	{
		// True when a fragment is stored at position. Slots before a page created out of
		// order are filled with null.
		return position < fragments.size() && fragments.get(position) != null;
	}

	private Fragment createPageFragment(int position)
	{
		PlayerSelectorPageFragment fragment = PlayerSelectorPageFragment
				.newInstance(
						PlayerSelector.getPageWidth(), 
						PlayerSelector.getPageHeight(), 
						3, 												//plyrs_x_row 
						pageListener
				);
		
		fragment.setPlayers(playersPages.get(position));
		while (fragments.size() <= position)
			fragments.add(null);
		fragments.set(position, fragment);
		
		return fragment;
	}
	
	private Fragment reusePageFragment(int position)
	{
		PlayerSelectorPageFragment fragment = fragments.get(position);
		if (fragment.isAdded())
			return createPageFragment(position);
		
		// Rebinds only when the page now holds a different list object.
		if (fragment.areSamePlayers(playersPages.get(position))==false)
			fragment.setPlayers(playersPages.get(position));
			
		return fragment;
	}

	public void setPlayers(int idx, List<Jugador> list)
	{
		// Inserts and shifts later pages up. idx must be between 0 and getCount().
		playersPages.add(idx, list);
	}
}
