/*
 * Slide-up panel that lets the user pick one player from the roster returned by Usuario, paged
 * through a ViewPager with up to playerPerPage players per page. Eight position filter toggles
 * trigger updatePlayers, which sorts the roster, splits it into filtered pages and resets the
 * pager to its first page. An internal PageSelectionListener passes page clicks and availability
 * checks to the PlayerSelectorListener and PlayerSelectorChecker given to setListeners. show and
 * hide animate the panel in and out. The page size is kept in static fields, read through
 * getPageWidth and getPageHeight and shared by every instance.
 */
package com.fennenex.core.playerselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.core.MainActivity;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.touch.SimpleSwipeListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.TouchDelegateComposite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerSelector extends LinearLayout
{		
	/**
	 * Row width that calculatePageSize uses to decide whether a page holds one row or two.
	 */
	public static final int PLAYER_PER_ROW = 3;
	/**
	 * Static, so the latest calculatePageSize of any instance sets it for all instances.
	 */
	private static int pageWidth;
	private static int pageHeight;
	
	private ViewPager pager;
	private View leftArrow;
	private View rightArrow;
	
	private PageSelectionListener pageListener;

	/**
	 * Page capacity; 6 fills two rows of PLAYER_PER_ROW.
	 */
	private int playerPerPage = 6;
	/**
	 * Set by the first updatePlayers that finds a non-empty roster; until then, each show calls
	 * updatePlayers again.
	 */
	private boolean initialized = false;
	private boolean shown = false;
	private boolean isDailyContest = false;
	
	public interface PlayerSelectorListener
	{
		public void onSelect(Jugador player);
		public void onClose();
	}
	
	private PlayerSelectorListener listener = null;

  /**
   * A downward swipe on the backdrop closes the panel and notifies the outside listener.
   */
  SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
    @Override
    public void onDownSwipe() {
      hide();
      if (listener != null) listener.onClose();
      super.onDownSwipe();
    }
  };
	
	public interface PlayerSelectorChecker
	{
		public boolean isAvailable(Jugador player);
	}
	private PlayerSelectorChecker checker = null;

	public interface PageSelectionListener
	{
		public boolean isAvailable(Jugador player);
		public boolean isDailyContest();
		public void onSelect(Jugador player);
	}
	
	private PlayerSelectorPagerAdapter adapter = null;
	
	/**
	 * One flag per filter button; index i matches the i-th child of the filters layout, and all
	 * flags start on.
	 */
	private boolean[] filters = new boolean[]{true,true,true,true,true,true,true,true};
	private int[] filters_on_ids = new int[]{R.drawable.improve_player_filter_guard_on, R.drawable.improve_player_filter_forward_on, R.drawable.improve_player_filter_center_on, R.drawable.improve_player_filter_kicker_on, R.drawable.improve_player_filter_defensiveline_on, R.drawable.improve_player_filter_linebackers_on, R.drawable.improve_player_filter_defensivebacks_on, R.drawable.improve_player_filter_punter_on };
	private int[] filters_off_ids = new int[]{R.drawable.improve_player_filter_guard_off, R.drawable.improve_player_filter_forward_off, R.drawable.improve_player_filter_center_off, R.drawable.improve_player_filter_kicker_off, R.drawable.improve_player_filter_defensiveline_off, R.drawable.improve_player_filter_linebackers_off, R.drawable.improve_player_filter_defensivebacks_off, R.drawable.improve_player_filter_punter_off };

	public PlayerSelector(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.player_selector, this);
		
		// Skipped in the layout editor preview, so none of the casts and lookups below run there.
		if (!isInEditMode())
		{
			// The context must be a MainActivity; the pages are hosted by the child
			// FragmentManager of its current fragment.
			MainActivity activity = (MainActivity)context;
			pager = (ViewPager) findViewById(R.id.player_selector_pager);
			leftArrow = findViewById(R.id.player_selector_iv_arrowleft);
			rightArrow = findViewById(R.id.player_selector_iv_arrowright);
			
			// Must run before the adapter is built, because it creates the pageListener that is
			// handed to the adapter.
			setListeners();
			
			adapter = new PlayerSelectorPagerAdapter(activity.getCurrentFragment().getChildFragmentManager(), pageListener);
			pager.setAdapter(adapter);
		}
	}

	public static int getPageWidth()
	{
		return pageWidth;
	}

	public static int getPageHeight()
	{
		return pageHeight;
	}

	private void setListeners()
	{
		ConstraintLayout filtersLayout = (ConstraintLayout) findViewById(R.id.player_selector_cl_filters);
		for (int i = 0; i < filtersLayout.getChildCount(); i++)
		{
			final int index = i;
			filtersLayout.getChildAt(i).setOnClickListener(view -> {
				// Toggling a filter swaps its icon and rebuilds all pages at once.
				filters[index] = !filters[index];
				updateFilterImg(index, view);
				updatePlayers();
			});
			updateFilterImg(i, filtersLayout.getChildAt(i));
			// Without the defensive unlock, buttons from index 4 on are hidden; their flags are
			// left as they are.
			if (!Usuario.getInstance().isDefensiveUnlocked()) {
			  if(i >= 4) {
          filtersLayout.getChildAt(i).setVisibility(GONE);
        }
      }
		}

		findViewById(R.id.player_selector_iv_bg).setOnTouchListener(swipeListener);

		// Connects page events to the outer listener and checker. A pick also hides the panel, and
		// with no checker every player counts as available.
		pageListener = new PageSelectionListener()
		{
			@Override
			public void onSelect(Jugador player)
			{
				if(listener != null)listener.onSelect(player);
				hide();
			}
			
			@Override
			public boolean isAvailable(Jugador player)
			{
				return checker == null || checker.isAvailable(player);
			}

			@Override
			public boolean isDailyContest()
			{
				return isDailyContest;
			}
		};
		
		// The arrows are refreshed only when the scroll state changes, not at each scroll offset.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int arg0)
			{
				updateArrows();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2){}
			@Override
			public void onPageSelected(int arg0){}
		});
		
		//amplio los margenes para los click de las flechas
		int margin = (int)Functions.convertDpToPixel(80);
		TouchDelegateComposite composite = new TouchDelegateComposite((View) leftArrow.getParent());
		// Deferred with post so the delegate is built on a later pass of the UI thread, after the
		// arrow has been laid out. Both delegates go into the one composite set on the left
		// arrow's parent.
		leftArrow.post(() -> composite.addDelegate(Functions.getTouchDelegate(leftArrow, margin, margin, margin, margin)));

		leftArrow.setOnClickListener(view -> {
      // A click on the first page (for the right arrow, on the last page) does nothing.
      if(pager.getCurrentItem() > 0) {
        pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        updateArrows();
      }
		});

		rightArrow.post(() -> composite.addDelegate(Functions.getTouchDelegate(rightArrow, margin, margin, margin, margin)));
		((View) leftArrow.getParent()).setTouchDelegate(composite);

		rightArrow.setOnClickListener(view -> {
      if(pager.getCurrentItem() < adapter.getCount() - 1) {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        updateArrows();
      }
		});
	}
	
	private void updateArrows()
	{
		// With a single page, both arrows become invisible.
		if (pager.getCurrentItem() == 0)
			leftArrow.setVisibility(INVISIBLE);
		else
			leftArrow.setVisibility(VISIBLE);
		
		if (pager.getCurrentItem() == adapter.getCount()-1)
			rightArrow.setVisibility(INVISIBLE);
		else
			rightArrow.setVisibility(VISIBLE);
	}

	private void updateFilterImg(int index, View v)
	{
		if(filters[index])
			((ImageView)v).setImageResource(filters_on_ids[index]);
		else
			((ImageView)v).setImageResource(filters_off_ids[index]);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	// Métodos públicos
	///////////////////////////////////////////////////////////////////////////////////////
	
	public void setListeners(PlayerSelectorListener listener, PlayerSelectorChecker checker)
	{
		this.listener = listener;
		this.checker = checker;
	}
	
	public void setPlayersPerPage(int playerPerPage)
	{
		this.playerPerPage = playerPerPage;
	}
	
	/**
	 * Returns the panel's own flag, set by show and cleared by hide, instead of the view's
	 * visibility.
	 */
	@Override
	public boolean isShown()
	{
		return shown;
	}
	
	public void show()
	{
		if(!initialized)updatePlayers();
		shown = true;
		
		// The panel slides up from its own height to 0 while fading in, and the backdrop fades in
		// with it.
		new SimpleAnimation()
			.newAnimation(this, "translationY", getHeight(), 0).addAnimation("alpha", 0, 1)
			.newAnimation(findViewById(R.id.player_selector_iv_bg), "alpha", 0, 1)
			.setDuration(300).setVisibilityInitial(View.INVISIBLE).playAfterLast()
			.start();
	}
	
	public void hide()
	{
		// A second hide does not replay the animation.
		if(!shown)return;
		shown = false;
		
		// The backdrop fades out over 100 ms, then the panel slides down by its own height over
		// 400 ms while fading out.
		new SimpleAnimation()
		.newAnimation(findViewById(R.id.player_selector_iv_bg), "alpha", 1, 0)
			.setDuration(100)
			.newAnimation(this, "translationY", 0, getHeight())
				.setDuration(400).playAfterLast().addAnimation("alpha", 1, 0).playWithLast()
			.start();
	}
	
	public void setTitle(String title)
	{
		((TextView) findViewById(R.id.player_selector_tv_title)).setText(title);
	}
	
	public void setSubtitle(String subtitle)
	{
		((TextView) findViewById(R.id.player_selector_tv_subtitle)).setText(subtitle);
	}

	public void updatePlayers()
	{
		// A null or empty roster leaves the pager as it is and initialized false.
		if(Usuario.getInstance().getPlantilla() == null || Usuario.getInstance().getPlantilla().size() == 0)return;
		
		//inicializo la vista
		initialized = true;
		
		//calculo el tamaño de las páginas
		calculatePageSize();

		//reseteo la página
		pager.setCurrentItem(0);
		adapter.clear();
		
		//creo las paginas
		createPages();
		
		//notifico que han cambiado los datos
		adapter.notifyDataSetChanged();
		
		//actualizo las flechas
		updateArrows();
	}
	
	private void createPages()
	{
		List<Jugador> players = Usuario.getInstance().getPlantilla();

		// Stable sort on one key: players who are available, not convocado and whose estado is not
		// 5 come first and the rest follow, each group keeping its order. The list returned by
		// getPlantilla is sorted in place.
		Collections.sort(players, (player1, player2) -> Boolean.compare(
			!pageListener.isAvailable(player1) || player1.isConvocado() || player1.getEstado_jugador() == 5,
			!pageListener.isAvailable(player2) || player2.isConvocado() || player2.getEstado_jugador() == 5
		));
				 
		// in daily contests, available players go first
		if(isDailyContest)
		for (int i = 0; i < players.size(); i++)
		{
			// Each available player is moved to the front as it is found, so the available players
			// end up first in reverse order; available A then B gives B, A.
			if(pageListener.isAvailable(players.get(i)))
				players.add(0, players.remove(i));
		}
		
		int i = 0;
		int j = 0;
		boolean fin = false;
		while(!fin)
		{
			List<Jugador> players_pages = new ArrayList<>();
			// Fills a page until it holds playerPerPage matching players or the roster ends, so
			// the last page can be short, or empty when the filters match nothing.
			while(players_pages.size() < playerPerPage)
			{
				Jugador jugador = players.get(i);
				// Filter index to position: filters 0 to 2 match positions 1 to 3, filter 3
				// matches 7, filters 4 to 6 match 4 to 6, and filter 7 matches 8.
				if(
					(filters[0] && jugador.getPosicion()==1) ||
					(filters[1] && jugador.getPosicion()==2) ||
					(filters[2] && jugador.getPosicion()==3) ||
					(filters[3] && jugador.getPosicion()==7) ||
					(filters[4] && jugador.getPosicion()==4) ||
					(filters[5] && jugador.getPosicion()==5) ||
					(filters[6] && jugador.getPosicion()==6) ||
					(filters[7] && jugador.getPosicion()==8)
				  )
				{
					players_pages.add(jugador);
				}

				// Example with 7 matching players and 6 per page: page 0 takes indices 0 to 5,
				// then page 1 takes index 6 and ends the loop.
				if(i == players.size()-1)
				{
					fin = true;
					break;
				}
				i++;
			}

			adapter.setPlayers(j, players_pages);
			j++;
		}
		
	}
	
	
	private void calculatePageSize()
	{
		// This is zero if the pager has not been laid out yet.
		pageWidth = pager.getWidth();
		pageHeight = (int) getResources().getDimension(R.dimen.mejorar_jugador_selector_height);
		// Integer division: 3 to 5 players per page give one row at half the height, and 6 to 8
		// give two rows; both cases add 15dp.
		if (playerPerPage / PLAYER_PER_ROW == 1) {
      findViewById(R.id.player_selector_ll_players).getLayoutParams().height = (int) (pageHeight / 2 + getResources().getDimension(R.dimen._15dp));
    } else {
      findViewById(R.id.player_selector_ll_players).getLayoutParams().height = (int) (pageHeight + getResources().getDimension(R.dimen._15dp));
    }
	}

	public void setIsDailyContest(boolean isDailyContest){
		this.isDailyContest = isDailyContest;
	}
}
