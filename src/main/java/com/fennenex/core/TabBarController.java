/*
 * Builds a six-tab bar on the activity's TabHost and tints the selected tab icon and a separate
 * sliding indicator view with the user's planet color. Tab switches become calls to an
 * OnTabSelectListener. The constructor runs setupTabs, which inflates each tab view and stores its
 * badge container in badge_icons by tab index, so updateBadge can later show or hide counts there.
 * Touch listeners on each tab run before TabHost switches and can swallow a touch, which blocks
 * switching while the line-up editor is in editing mode or fragment state is saved. Fragment
 * helpers add, replace or show screens inside the activity's placeholders.
 */
package com.fennenex.core;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.home.Home;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.core.matchdetails.MatchDetails;
import com.fennenex.core.tournaments.tournamententrance.TournamentEntranceFragment;
import com.fennenex.core.tournaments.tournamentinside.TournamentInsideFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.NullPlanet;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.TabBarIndicator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

@SuppressWarnings("deprecation")
public class TabBarController implements TabHost.OnTabChangeListener
{
	/**
	 * Each badge type is shown on a fixed tab, chosen in getBadgeContainer: missions on home,
	 * market on transfers, requests on finances and unread messages on the last tab.
	 */
	public enum BadgeType {UnreadMessages, UndoneMissions, FinanzesRequests, MarketPending }
	
	public static final String TAB_HOME = "home";
	public static final String TAB_TRANFERS = "transfers";
	public static final String TAB_EQUIPO = "equipo";
	public static final String TAB_FINANZAS = "finanzas";
	public static final String TAB_TIENDA = "tienda";
	public static final String TAB_MAS = "mas";
	
	/**
	 * Index from 0 to 5 of the selected tab, following the order tabs are added in setupTabs; it
	 * changes only in onTabChanged.
	 */
	private int mCurrentTab;
	private TabHost mTabHost;
	private MainActivity mActivity;
	private OnTabSelectListener mListener;
	private TabBarIndicator mTabIndicator;
	private int tabHeight;
	/**
	 * Filled by newTab at the slot of the tab's tag, so slot 0 is home and slot 5 the last tab.
	 */
	private final RelativeLayout[] badge_icons = new RelativeLayout[6];
	private boolean locked = false;
	/**
	 * Value of mCurrentTab just before the latest tab change that went through.
	 */
	private int previousTab;
	
	public interface OnTabSelectListener
	{
		void OnSelect(String tag);
	}
	
	/**
	 * The listener is registered only after setupTabs, so adding the tabs raises no onTabChanged
	 * calls; the first icon is tinted here because onTabChanged has not run for it.
	 */
	public TabBarController(MainActivity activity)
	{
		mActivity = activity;
		mCurrentTab = 0;
		previousTab = 0;

		mTabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		setupTabs();
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(mCurrentTab);
		((ImageView)mTabHost.getCurrentTabView().findViewById(R.id.tab_icon)).setColorFilter(obtainPlanetColor());

		// The indicator is a view apart from the TabHost, so it needs its own color and is moved
		// by index in moveIndicator.
		mTabIndicator = (TabBarIndicator) activity.findViewById(R.id.activity_main_v_indicator);
		mTabIndicator.setColor(obtainPlanetColor());
		mTabIndicator.init();
	}
	
	public void setOnSelectListener(OnTabSelectListener listener)
	{
		mListener = listener;
	}
	
	public TabHost getTabHost() {
		return mTabHost;
	}

	private void moveIndicator(int tab)
	{
		mTabIndicator.moveTo(tab);
	}
	
	public void select(int k)
	{
		mTabHost.setCurrentTab(k);
	}

	private void setupTabs()
	{
		// setup must run before addTab; the tab order here fixes the indexes used by onTabChanged,
		// getTabTag, getTabId and badge_icons.
		tabHeight = (int) mTabHost.getResources().getDimension(R.dimen.tab_altura);
		mTabHost.setup();
		mTabHost.addTab(newTab(TAB_HOME, Lang.get(R.string.section_home), R.drawable.tabbar_icon_home, R.id.tab_1));
		mTabHost.addTab(newTab(TAB_TRANFERS, Lang.get(R.string.section_transfers), R.drawable.tabbar_icon_transfers, R.id.tab_2));
		mTabHost.addTab(newTab(TAB_EQUIPO, Lang.get(R.string.section_team), R.drawable.tabbar_icon_team, R.id.tab_3));
		mTabHost.addTab(newTab(TAB_FINANZAS, Lang.get(R.string.section_franchise), R.drawable.tabbar_icon_finances, R.id.tab_4));
		mTabHost.addTab(newTab(TAB_TIENDA, Lang.get(R.string.section_store), R.drawable.tabbar_icon_shop, R.id.tab_5));
		mTabHost.addTab(newTab(TAB_MAS, Lang.get(R.string.section_more), R.drawable.tabbar_icon_more, R.id.tab_6));

		// The first tab gets a left edge background, the last a right edge and all between a
		// middle one; with six tabs, indexes 1 to 4 get the middle background and 5 the right one.
		mTabHost.getTabWidget().getChildTabViewAt(0).setBackground(mActivity.getResources().getDrawable(R.drawable.tabbar_background_left));
		for(int i=1; i<mTabHost.getTabWidget().getTabCount(); i++){
			if(i != (mTabHost.getTabWidget().getTabCount()-1))
				mTabHost.getTabWidget().getChildTabViewAt(i).setBackground(mActivity.getResources().getDrawable(R.drawable.tabbar_background_middle));
			else mTabHost.getTabWidget().getChildTabViewAt(i).setBackground(mActivity.getResources().getDrawable(R.drawable.tabbar_background_right));	
		}
					
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mTabHost.getTabWidget().getLayoutParams();
		// Leaves room for the indicator twice; for example a tab height of 50 px and an indicator
		// height of 4 px give a bar 58 px tall.
		relativeParams.height =  tabHeight + (int) mTabHost.getResources().getDimension(R.dimen.tab_indicator_h)*2;
		mTabHost.getTabWidget().setLayoutParams(relativeParams);
		
		// Each tab view gets a listener bound to its own index, so the listener can compare its
		// tab's tag with the current one.
		for(int i=0; i<mTabHost.getTabWidget().getChildCount(); i++)
			mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(getTabListener(i));
	}

	@Override
	public void onTabChanged(String tab)
	{
		// Once the activity has saved its state, the change is only logged; mCurrentTab,
		// previousTab, the tinting and the indicator stay as they were.
		if (mActivity.getSupportFragmentManager().isStateSaved()) {
			FirebaseCrashlytics.getInstance().log(String.format("java.lang.IllegalStateException\n" +
					"Trying to navigate from Tab %s to Tab %s  after onSaveInstanceState",
					mTabHost.getCurrentTabTag(), tab));
		} else {
			// The old tab's tint is cleared through mCurrentTab before it is overwritten with the
			// new index.
			previousTab = mCurrentTab;
			ImageView main_icon = mTabHost.getTabWidget().getChildTabViewAt(mCurrentTab).findViewById(R.id.tab_icon);
			main_icon.clearColorFilter();

			// The listener is called before mCurrentTab changes, so getSelected still returns the
			// old index inside OnSelect; a tag not listed here calls no listener and keeps the old
			// index.
			if(TAB_HOME.equals(tab)){
				mListener.OnSelect(tab);
				mCurrentTab = 0;
			}else if(TAB_TRANFERS.equals(tab)){
				mListener.OnSelect(tab);
				mCurrentTab = 1;
			}else if(TAB_EQUIPO.equals(tab)){
				mListener.OnSelect(tab);
				mCurrentTab = 2;
			}else if(TAB_FINANZAS.equals(tab)){
				mListener.OnSelect(tab);
				mCurrentTab = 3;
			}else if(TAB_TIENDA.equals(tab)){
				mListener.OnSelect(tab);
				mCurrentTab = 4;
			}else if(TAB_MAS.equals(tab)){
				mListener.OnSelect(tab);
				mCurrentTab = 5;
			}
			((ImageView)mTabHost.getCurrentTabView().findViewById(R.id.tab_icon)).setColorFilter(obtainPlanetColor());
			moveIndicator(mCurrentTab);
		}
	}

	/**
	 * Maps a tab tag to its index; any tag other than the first five, including null, gives 5.
	 */
	@SuppressWarnings("unused")
	private int getTabFromId(String tab){
		if(TAB_HOME.equals(tab)){
			return 0;
		}else if(TAB_TRANFERS.equals(tab)){
			return 1;
		}else if(TAB_EQUIPO.equals(tab)){
			return 2;
		}else if(TAB_FINANZAS.equals(tab)){
			return 3;
		}else if(TAB_TIENDA.equals(tab)){
			return 4;
		}else{
			return 5;
		}
	}
	
	private TabHost.TabSpec newTab(String tag, String title, int iconResourceID, int id)
	{
		// Inflated with the tab widget as parent for its layout params but not attached, since
		// TabHost attaches the indicator itself.
		View indicator = LayoutInflater.from(mActivity).inflate(
				R.layout.tab_indicator, (ViewGroup) mActivity.findViewById(android.R.id.tabs), false);

	    if(indicator == null)return null;
	    
		TextView title_tv = indicator.findViewById(R.id.tab_title);
		ImageView main_icon = indicator.findViewById(R.id.tab_icon);
		RelativeLayout badge_container = indicator.findViewById(R.id.tab_badge_container);
		ImageView badge_icon_bg = indicator.findViewById(R.id.tab_badge_icon_bg);
		main_icon.setImageResource(iconResourceID);
		// changeTabColor later recolors only the indicator and the current icon, not these badge
		// backgrounds.
		badge_icon_bg.setColorFilter(obtainPlanetColor());
		badge_container.setVisibility(View.GONE);
		
		// When Config.is_mobile is false the title is hidden, leaving only the icon.
		if(!Config.is_mobile) 
			title_tv.setVisibility(View.GONE);
		else title_tv.setText(title);

		if(tag.equals("home")){
			badge_icons[0] = badge_container;
		}else if(tag.equals("transfers")){
			badge_icons[1] = badge_container;
		}else if(tag.equals("equipo")){
			badge_icons[2] = badge_container;
		}else if(tag.equals("finanzas")){
			badge_icons[3] = badge_container;
		}else if(tag.equals("tienda")) {
			badge_icons[4] = badge_container;
		}else if(tag.equals("mas")){
			badge_icons[5] = badge_container;
		}

		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
		tabSpec.setIndicator(indicator);
		// The content id names this tab's view inside the TabHost; getTabId uses the same ids to
		// find the tab's fragment.
		tabSpec.setContent(id);
		return tabSpec;
	}
	
	public String getTabTag(int tab)
	{
		// Inverse of the tag order in setupTabs; any index outside 1 to 5 gives the home tag.
		switch (tab)
		{
			case 1:
				return TAB_TRANFERS;
			case 2:
				return TAB_EQUIPO;
			case 3:
				return TAB_FINANZAS;
			case 4:
				return TAB_TIENDA;
			case 5:
				return TAB_MAS;
			case 0:
			default:
				return TAB_HOME;
		}
	}
	
	public int getSelected()
	{
		return mCurrentTab;
	}
	
	private View.OnTouchListener getTabListener(final int tab)
	{
		// Returning true consumes the touch, so TabHost never sees the tap and does not switch;
		// returning false lets the normal switch happen.
		return (v, event) -> {
			FragmentManager fm = mActivity.getSupportFragmentManager();
			// While state is saved every touch is swallowed, and only the lift is logged, so one
			// tap gives one log entry.
			if (fm.isStateSaved()) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					FirebaseCrashlytics.getInstance().log(String.format("java.lang.IllegalStateException\n" +
									"Trying to navigate from Tab %s to Tab %s  after onSaveInstanceState",
							mTabHost.getCurrentTabTag(), getTabTag(tab)));
				}
				return true;
			} else {
				Fragment currentFragment = fm.findFragmentById(mActivity.getCurrentPlaceHolder());
				// In editing mode the press itself is consumed, so the gesture is blocked from its
				// start.
				if(event.getAction()==MotionEvent.ACTION_DOWN && currentFragment instanceof LineUpFragment) {
					locked = ((LineUpFragment)currentFragment).isEditingMode();
					return locked;
				}
				else if(event.getAction()==MotionEvent.ACTION_UP)
				{
					// Editing mode is checked again at lift; if still on, the line-up screen is
					// told of the tap and the switch is cancelled.
					if(currentFragment instanceof LineUpFragment) {
						locked = ((LineUpFragment) currentFragment).isEditingMode();
						if (locked) {
							((LineUpFragment) currentFragment).onTabTouch();
							return true;
						}
					}

					// Leaving a match or tournament screen turns off the activity's tournament
					// update flag, even when the tapped tab is the current one.
					if ((currentFragment instanceof MatchDetails) || (currentFragment instanceof TournamentInsideFragment) || (currentFragment instanceof TournamentEntranceFragment)) {
						mActivity.setTournamentUpdate(false);
					}
					// Tapping the tab already shown raises no tab change in TabHost, so the
					// listener is called here with the current tag and the touch is consumed.
					if(getTabTag(tab).equals(mTabHost.getCurrentTabTag()))
					{
						mListener.OnSelect(mTabHost.getCurrentTabTag());
						return true;
					}
				}
				// Other actions, and lifts on a different tab, pass through so TabHost switches
				// and calls onTabChanged.
				return false;
			}
        };
	}
	
	public void hide()
	{
		// The indicator is a separate view, so it is hidden along with the tab widget.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabIndicator.setVisibility(View.GONE);
	}
	
	public void show()
	{
		mTabHost.getTabWidget().setVisibility(View.VISIBLE);
		mTabIndicator.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Muestra el num en el icono de la pestaña. Si el número es 0, esconde el icono.
	 * @param type
	 * @param num
	 */
	private void setBadgeNumber(BadgeType type, int num)
	{
		RelativeLayout badge_container = getBadgeContainer(type);
		ImageView badge_icon_num = badge_container.findViewById(R.id.tab_badge_icon_num);
		
		if(badge_icon_num!=null){
			// Counts of 0 or less hide the badge; 1 to 9 pick the drawable named by the number, so
			// 3 gives home_notification_tabbar_3, and anything above 9, such as 12, uses the
			// drawable for 9.
			if(num>0) {
				if(num>9){
					badge_icon_num.setImageResource(R.drawable.home_notification_tabbar_9);
				}else badge_icon_num.setImageResource(Functions.getResIdDrawable("home_notification_tabbar_"+num));
				badge_container.setVisibility(View.VISIBLE);
			}
			else badge_container.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Obtiene el color del planeta del usuario.
	 * @return
	 */
	private int obtainPlanetColor()
	{
		int planet_profile_id = Usuario.getInstance().getPlanetId();
		// A color is returned even when Config.planetsManager is null, by asking a NullPlanet.
		if(Config.planetsManager == null) {
			return new NullPlanet().getColor();
		}else {
			return Config.planetsManager.getPlanet(planet_profile_id).getColor();
		}
	}
	
	/**
	 * Obtiene el view que controla el icono del badge especificado, mediante el parametro id
	 * @param id El tipo de badge
	 * @return Le view que controla el icono de la pestaña
	 */
	private RelativeLayout getBadgeContainer(BadgeType id)
	{
		// Only four of the six slots carry badges; the equipo and tienda tabs never show one.
		switch (id) {
			case UnreadMessages:
				return badge_icons[5];
			case MarketPending:
				return badge_icons[1];
			case FinanzesRequests:
				return badge_icons[3];
			case UndoneMissions:
				return badge_icons[0];
		}
		return null;
	}
	
	/**
	 * Actualiza el icono y hace el calculo del numero correspondiente al badge especificado por parametro
	 * @param id, Tipo del badge (mensajes, misiones, solicitudes de finanzas o mercado pendiente)
	 */
	public void updateBadge(BadgeType id)
	{
		// Each count is read fresh; the requests badge sums three counters, so 2 partner, 1 job
		// and 0 friend requests give 3.
		int newValue = 0;
		Usuario usuario = Usuario.getInstance();
		
		switch(id){
			case UnreadMessages: newValue =  usuario.getNum_mensajes_no_leidos(); break;
			case UndoneMissions: newValue =  MissionController.getInstance().getMisionesCount(); break;
			case FinanzesRequests: newValue =  usuario.getNumSolicitudesSocios() + usuario.getNumSolicitudesTrabajos() + usuario.getNumSolicitudesAmigos(); break;
			case MarketPending: newValue =  usuario.getMercadoCompraVentaAcabados() + usuario.getAvailableRenewals() + usuario.getAvailableNegotiations(); break;
		}
		setBadgeNumber(id, newValue);
	}
	
	public void updateAllBadges(){
		updateBadge(BadgeType.UndoneMissions);
		updateBadge(BadgeType.UnreadMessages);
		updateBadge(BadgeType.FinanzesRequests);
		updateBadge(BadgeType.MarketPending);
	}
	
	public Fragment getCurrentFragment()
	{
		FragmentManager fm = mActivity.getSupportFragmentManager();
		// A fragment on the generic layer covers the tabs and wins; only otherwise is the current
		// tab's container searched.
		Fragment genericFragment = fm.findFragmentById(R.id.layer_generic);
		if(genericFragment != null) return genericFragment;
		else return fm.findFragmentById(getTabId(mCurrentTab));
	}
	
	public void changeTabColor()
	{
        if (mTabHost != null) {
            if (mTabHost.getTabWidget() != null) {
                // Rereads the planet color and applies it to the indicator and the current tab's
                // icon.
                mTabIndicator.setColor(this.obtainPlanetColor());
                ImageView main_icon = this.mTabHost.getCurrentTabView().findViewById(R.id.tab_icon);
                main_icon.setColorFilter(this.obtainPlanetColor());
            }
        }
	}
	
	public void changeFragment(Fragment fragment, boolean useReplace, int enterAnimation, int exitAnimation, int goBackEnterAnimation, int goBackExitAnimation, @Deprecated String tag)
	{
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		// The callers' enter animations are used (a fade-in without them); exits stay off, because a
		// screen that closes itself and opens the next at once (Welcome) would have its view destroyed
		// while its exit animation is still pending.
		if (enterAnimation == -1)
			ft.setCustomAnimations(R.anim.fade_in, 0, R.anim.fade_in, 0);
		else
			ft.setCustomAnimations(enterAnimation, 0, goBackEnterAnimation, 0);
		// The class name becomes the tag, so the fragment can later be found by its class with
		// findFragmentByTag.
		String fragmentTag = fragment.getClass().getName();

		// Replace removes what the placeholder holds; add keeps it, hiding the current fragment
		// unless the new one reports transparencies. The add branch casts to CommonFragment, so
		// the fragment must be one there.
		if(useReplace) {
			ft.replace(mActivity.getCurrentPlaceHolder(fragment), fragment, fragmentTag);
		}else {
			Fragment current = getCurrentFragment();
			if(current != null && !((CommonFragment)fragment).hasTransparencies()) ft.hide(current);
			ft.add(mActivity.getCurrentPlaceHolder(fragment), fragment, fragmentTag);
		}
		// On the back stack, so Back undoes the replace or add and shows the hidden fragment
		// again.
		ft.addToBackStack(null);
		// Allows the commit even after state is saved, at the cost of the change being lost if the
		// activity is restored.
		ft.commitAllowingStateLoss();
	}
	
	public void createOrShowFragment(String fragmentTag, CommonFragment fragment, int placeHolder)
	{
		if(fragment != null) {
			// A fragment already under the tag is shown again and the passed instance is not used;
			// otherwise the new one replaces the placeholder's content. Nothing goes on the back
			// stack, and a null fragment does nothing.
			Fragment existing = mActivity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
			boolean showIt = (existing != null);
			
			FragmentTransaction fragm_trans = mActivity.getSupportFragmentManager().beginTransaction();
			fragm_trans.setCustomAnimations(R.animator.fade_in, 0, R.animator.fade_in, 0);

			if(showIt) {
				fragm_trans.show(existing);
			}else {
				fragm_trans.replace(placeHolder, fragment, fragmentTag);
			}
			
			fragm_trans.commitAllowingStateLoss();
		}
	}

	int getPreviousTab() {
		return previousTab;
	}

	/**
	 * Class names of the tab root screens are turned into their tab's tag before the lookup; any
	 * other tag is searched as given.
	 */
	Fragment getFragmentByTag(String tag) {
		if(Home.class.getName().equals(tag)){
			tag = TAB_HOME;
		}else if(Transfers.class.getName().equals(tag)){
			tag = TAB_TRANFERS;
		}else if(Equipo.class.getName().equals(tag)){
			tag = TAB_EQUIPO;
		}else if(Finanzas.class.getName().equals(tag)){
			tag = TAB_FINANZAS;
		}else if(Tienda.class.getName().equals(tag)){
			tag = TAB_TIENDA;
		}else if(Mas.class.getName().equals(tag)) {
			tag = TAB_MAS;
		}
		return mActivity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Maps an index to the content view id given in setupTabs; indexes outside 1 to 5 give the
	 * home view.
	 */
	private int getTabId(int tab)
	{
		switch (tab)
		{
			case 1:
				return R.id.tab_2;
			case 2:
				return R.id.tab_3;
			case 3:
				return R.id.tab_4;
			case 4:
				return R.id.tab_5;
			case 5:
				return R.id.tab_6;
			case 0:
			default:
				return R.id.tab_1;
		}
	}
}
