/*
 * Runs the shop hub screen. On start it reads an optional section code from its arguments,
 * requests shop data from the server, and stores the response's "Shop" object. It then either
 * opens the requested section once or builds a promotional slider in a HorizontalPager. The slider
 * advances every three seconds using a one-shot Timer, which is re-armed on each page switch and
 * stopped in onDestroyView. The section buttons route to the coins, cash, equipment, energy,
 * subscription and slots screens, and the static mUpdateRunnable lets other code trigger a fresh
 * data load.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.ImageViewPulsado;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.shop.energyshop.EnergyShopFragment;
import com.fennenex.core.shop.shopsection.ShopSection;
import com.fennenex.core.shop.slotssection.SlotsSectionFragment;
import com.fennenex.core.subscriptions.SubscriptionFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;
import com.gameanalytics.sdk.GameAnalytics;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tienda extends CommonFragment {
    /**
     * Argument key under which newInstance stores the section to open after the shop data arrives.
     */
    public final static String CURRENT_VIEW = "current_view";
	/**
	 * "Shop" object from the last successful response, kept static so it outlives this fragment
	 * instance. It is null when the response had no "Shop" object, because optJSONObject returns
	 * null.
	 */
	public static JSONObject shopData;
	/**
	 * Replaced on every onActivityCreated, so running it re-fetches data through the most recently
	 * created Tienda instance.
	 */
	public static Runnable mUpdateRunnable;

	HorizontalPager hp;
	private Timer sliderTimer;

	/**
	 * Section codes used by newInstance, loadSection and ShopSection.newInstance. K_MAIN (0) also
	 * means "no redirect".
	 */
	public final static int K_MAIN = 0;
	public final static int K_COINS = 1;
	public final static int K_EQUIP = 2;
	public final static int K_CASH = 3;
	public final static int K_ENERGY = 4;
	public final static int K_LOCKER = 5;
	public final static int K_SLOTS = 6;

	/**
	 * Section to open once data arrives. A value of 0 means show the slider instead.
	 */
	int redirect;

	/**
	 * Example: newInstance(K_SLOTS) stores 6, and after the server replies the fragment jumps
	 * straight to the slots section.
	 */
	public static Tienda newInstance(int section) {
		Tienda fragment = new Tienda();

		Bundle args = new Bundle();
		args.putInt(CURRENT_VIEW, section);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tienda, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments() != null) {
			redirect = getArguments().getInt(CURRENT_VIEW, 0);
			// Removing the key means a later onActivityCreated with the same arguments, such as
			// returning from the back stack, reads the default 0 and shows the slider instead of
			// redirecting again.
			getArguments().remove(CURRENT_VIEW);
		}
		else {
			redirect = 0;
		}
		mUpdateRunnable = new Runnable() {
			@Override
			public void run() {
				loadDatos();
			}
		};

		// The view is assumed to exist from here on. loadTextos and setButtonsSize call getView()
		// without a null check.
		loadResources();
		loadDatos();
		AttributionManager.getInstance().trackEvent("shop_open");
		EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.STORE_OPEN));
		GameAnalytics.addDesignEvent("store_interaction");
		setButtonsSize();
		loadTextos();
		setButtonsListeners();
	}

	private void loadResources(){
		if(getView() == null)
			return;
		((ImageViewPulsado) getView().findViewById(R.id.tienda_bt_vestuario)).setImageResource(R.drawable.shop_button_looker_room);
		// The slots button image is swapped only when licensed images are enabled. Otherwise the
		// layout's own image stays.
		if (Config.configLicensedImages){
            ((ImageView)getView().findViewById(R.id.tienda_bt_slots)).setImageResource(R.drawable.shop_button_slots);
        }
	}
	
	/**
	 * Dereferences the root view without a null check, so it must only run after onCreateView has
	 * returned a view.
	 */
	private void loadTextos() {
		View view = getView();

		((TextView) view.findViewById(R.id.tienda_tv_coins_buy)).setText(Lang.get(R.string.common_btnBuy));
		((TextView) view.findViewById(R.id.tienda_tv_equipamientos_buy)).setText(Lang.get(R.string.common_btnBuy));
		((TextView) view.findViewById(R.id.tienda_tv_cash_buy)).setText(Lang.get(R.string.common_btnBuy));
		((TextView) view.findViewById(R.id.tienda_tv_energia_buy)).setText(Lang.get(R.string.common_btnBuy));

		((TextView) view.findViewById(R.id.tienda_tv_coins_coins)).setText(Lang.get(R.string.common_coins));
		((TextView) view.findViewById(R.id.tienda_tv_equipamientos_equipamientos)).setText(Lang.get(R.string.common_powerUp));
		((TextView) view.findViewById(R.id.tienda_tv_cash_cash)).setText(Lang.get(R.string.common_cash));
		((TextView) view.findViewById(R.id.tienda_tv_energia_energia)).setText(Lang.get(R.string.common_energia));
		String vestuario = Lang.get(R.string.section_vestuario);
		((TextView) view.findViewById(R.id.tienda_tv_vestuario_vestuario)).setText(vestuario);
		((TextView) view.findViewById(R.id.tienda_tv_slots_slots)).setText(Lang.get("shop","slots"));

		loadTextosBannerNoAds();
	}

	private void loadTextosBannerNoAds(){
		View view = getView();
		if(view == null)
			return;
		View textos_no_ads = view.findViewById(R.id.tienda_vista_textos_no_ads);
		View textos_payers = view.findViewById(R.id.tienda_vista_texto_cabecera_pagadores);

		// Payers see a single title, and non-payers see the no-ads pitch in three parts. INVISIBLE
		// rather than GONE keeps the hidden block's space in the layout.
		if(Usuario.getInstance().isPayer()){
			textos_no_ads.setVisibility(View.INVISIBLE);
			textos_payers.setVisibility(View.VISIBLE);
			TextView title_payers = (TextView) view.findViewById(R.id.tienda_tv_title_payers);
			title_payers.setText(Lang.get("shop","title_banner_payers"));
		}else{
			textos_payers.setVisibility(View.INVISIBLE);
			textos_no_ads.setVisibility(View.VISIBLE);
			TextView title_1_part1 = (TextView) view.findViewById(R.id.tienda_tv_title_1_no_ads_part_1);
			title_1_part1.setText(Lang.get("shop", "title_no_ads_part_1"));
			TextView title_1_part2 = (TextView) view.findViewById(R.id.tienda_tv_title_1_no_ads_part_2);
			title_1_part2.setText(Lang.get("shop", "title_no_ads_part_2"));
			TextView title_2 = (TextView) view.findViewById(R.id.tienda_tv_title_2_no_ads);
			title_2.setText(Lang.get("shop", "title_2_no_ads"));
		}
	}
	
	/**
	 * Fires an asynchronous request. When it completes, completeRunnable checks the inherited
	 * receivedData. If ErrorManager reports an error, the fragment closes. Otherwise shopData is
	 * saved and either the pending redirect or the slider follows.
	 */
	private void loadDatos() {
		Runnable completeRunnable = new Runnable() {
			public void run() {
				if(ErrorManager.getInstance().check(receivedData)) {
					miInterfaz.finishFragment();
					return;
				}
				
				shopData = receivedData.optJSONObject("Shop");
				if(redirect != 0) {
					int section = redirect;
					// The redirect is cleared before navigating, so a later reload through
					// mUpdateRunnable shows the slider instead of opening the same section again.
					redirect = 0;
					loadSection(section);
				}
				else if(receivedData.has("Shop"))
					loadSlider();
			}
		};
		
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Shop/getData", "", 2, rError, completeRunnable));
	}
	
	/**
	 * Builds one pager page per entry of Shop.slider. A missing or empty array returns early,
	 * leaving whatever the pager already holds.
	 */
	public void loadSlider() {
		View view = getView();
		if(view == null)
			return;
		
		JSONArray slider = receivedData.optJSONObject("Shop").optJSONArray("slider");
		if(slider == null || slider.length() == 0) {
			return;
		}
		
		hp = (HorizontalPager) getView().findViewById(R.id.tienda_slider);
		hp.setFadingEdgeLength(60);
		// Existing pages are cleared first, so a reload rebuilds the slider instead of appending
		// duplicate pages.
		hp.removeAllViews();
		hp.setItemDivider(1);
		hp.setCurrentScreen(0, false);
		
		int colorPrincipal = Functions.getColorPrincipalTeam();
		int colorSecundario = Functions.getColorContrastePrincipalTeam();
		
		for(int i=0; i<slider.length(); i++) {
			View view2 = Layer.inflar(getActivity(), R.layout.item_tienda_slider, hp, false);
			JSONObject item = slider.optJSONObject(i);
			
			//oferta
			TextView tv = (TextView) view2.findViewById(R.id.item_tienda_slider_tv_offer);
			String text = item.optString("text_description");
			// An empty or missing text_description falls back to the localized generic offer
			// label.
			if(text.isEmpty()) text=Lang.get("comun","oferta");
			tv.setText(text);
			tv.setTextColor(colorSecundario);
			tv.setBackgroundColor(colorPrincipal);
			
			//nombre
			tv = (TextView) view2.findViewById(R.id.item_tienda_slider_tv_name);
			tv.setText(item.optString("nombre"));
			
			//imagen
			ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(item.optString("imagen")), (ImageView) view2.findViewById(R.id.item_tienda_slider_banner));
			
			//precio
			tv = (TextView) view2.findViewById(R.id.item_tienda_slider_before_tv_label);
			tv.setText(Lang.get("subasta","antes"));
			tv = (TextView) view2.findViewById(R.id.item_tienda_slider_before_tv_value);
			tv.setText(item.optString("precio"));
			tv = (TextView) view2.findViewById(R.id.item_tienda_slider_after_tv_label);
			// Example: "descuento" 30 is shown as "30%".
			tv.setText(item.optString("descuento") + "%");
			tv.setTextColor(colorPrincipal);
			tv = (TextView) view2.findViewById(R.id.item_tienda_slider_after_tv_value);
			tv.setText(item.optString("precio_new"));
			// The before/after price block is hidden when precio reads as 0. optInt also yields 0
			// for a missing or non-numeric value, so "precio":"0" or no precio at all gives GONE.
			view2.findViewById(R.id.item_tienda_slider_offer_data).setVisibility(item.optInt("precio") == 0 ? View.GONE : View.VISIBLE);

			// Only items with a "section" object become clickable. Their type and link are
			// captured for linkFromSlider.
			if(item.has("section")) {
				JSONObject section = item.optJSONObject("section");
				final String link = section.optString("link");
				final int type = section.optInt("type");
				view2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						linkFromSlider(type, link);
					}
				});
			}
			
			hp.addView(view2);
		}
		
		// The page indicator is bound after all pages exist, and the pager is reset to the first
		// page before the auto-advance starts.
		hp.setSeparadorView((LinearLayout) view.findViewById(R.id.tienda_slider_pageindicator));
		hp.setCurrentScreen(0, false);
		setSliderAutoAdvance();
		
		// Every switch, whether swiped or automatic, restarts the three-second countdown. This
		// keeps the slider cycling, and a manual swipe postpones the next automatic step.
		hp.setOnScreenSwitchListener(new HorizontalPager.OnScreenSwitchListener() {
			public void onScreenSwitched(int screen) {
				setSliderAutoAdvance();
			}
		});
	}
	
	/**
	 * Arms a single-shot timer. Any previous timer is cancelled first so only one countdown is
	 * pending. The TimerTask runs on the Timer's own thread, so the page change is posted to the
	 * UI thread.
	 */
	private void setSliderAutoAdvance() {
		if(hp == null)
			return;
		if(sliderTimer != null)
			sliderTimer.cancel();

		sliderTimer = new Timer();
		sliderTimer.schedule(new TimerTask() {
			// pasados 3 segundos avanza a la siguiente pantalla
			public void run() {
				Tienda.this.miInterfaz.runOnUiThread(new Runnable() {
					public void run() {
						// hp is nulled in onDestroyView, so a timer that fires after the view is
						// gone does nothing.
						if(hp == null)
							return;
						// Wraps to the first page. Example: with 3 pages, from screen 2 the next
						// value is 3, which is at least getChildCount() and becomes 0.
						int screen = hp.getCurrentScreen()+1;
						if(screen >= hp.getChildCount())
							screen = 0;
						hp.setCurrentScreen(screen, true);
					}
				});
			}
		}, 3000L);
	}
	
	/**
	 * Type 2 opens the same section as K_EQUIP. Types other than 2 and 3 are passed with their
	 * link to Functions.periodicoIrA.
	 */
	private void linkFromSlider(int type, String link) {
		if(type == 2) {
			loadSection(2);
		} else if(type == 3) {
		} else {
			Functions.periodicoIrA(miInterfaz, this, type, link);
		}
	}

	/**
	 * The resize is posted to the sections view so it runs after layout, when its width is known.
	 * Setting height to width makes the button grid square. The view is re-checked inside because
	 * the runnable may run after the view is destroyed.
	 */
	private void setButtonsSize(){
		getView().findViewById(R.id.tienda_sections).post(new Runnable() {
			@Override
			public void run() {
				if(getView() == null)
					return;
				View temp = getView().findViewById(R.id.tienda_sections);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) temp.getLayoutParams();
				layoutParams.height = temp.getWidth();
				temp.setLayoutParams(layoutParams);
				temp.postInvalidate();
			}
		});
	}

	private void setButtonsListeners(){
		View view = getView();
		if(view == null)
			return;

		// Coins and cash are opened through Functions.periodicoIrA with codes 6 and 7, not through
		// loadSection, and both log analytics first.
		view.findViewById(R.id.tienda_bt_coins).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AttributionManager.getInstance().trackEvent("buy_coins_open");
				GameAnalytics.addDesignEvent("store_interaction");
				Functions.periodicoIrA(miInterfaz, Tienda.this, 6, null);
			}
		});

		view.findViewById(R.id.tienda_bt_equipamientos).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 2 is K_EQUIP, opened through ShopSection.
				loadSection(2);
			}
		});

		view.findViewById(R.id.tienda_bt_cash).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AttributionManager.getInstance().trackEvent("buy_cash_open");
				GameAnalytics.addDesignEvent("store_interaction");
				Functions.periodicoIrA(miInterfaz, Tienda.this, 7, null);
			}
		});

		view.findViewById(R.id.tienda_bt_energia).setOnClickListener(v -> miInterfaz.cambiarDeFragment(EnergyShopFragment.newInstance()));

		view.findViewById(R.id.tienda_bt_vestuario).setOnClickListener(v -> miInterfaz.cambiarDeFragment(SubscriptionFragment.newInstance()));
		view.findViewById(R.id.tienda_bt_slots).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                miInterfaz.cambiarDeFragment(SlotsSectionFragment.newInstance());
            }
        });
	}
	
	/**
	 * Maps a section code to a screen. K_SLOTS has its own fragment, and other codes are handed to
	 * ShopSection.newInstance.
	 */
	public void loadSection(int section) {
		if(K_SLOTS == section) {
			miInterfaz.cambiarDeFragment(SlotsSectionFragment.newInstance());
		}
		else if (section != K_CASH || section != K_COINS) {
			miInterfaz.cambiarDeFragment(ShopSection.newInstance(section));
		}
	}

	@Override
	public void onDestroyView() {
		// Refreshes the home screen, then cancels the timer and drops the pager before the view is
		// released, so pending timer callbacks bail out.
		idr.updateHome();
		if(sliderTimer != null)
			sliderTimer.cancel();
		sliderTimer = null;
		hp = null;
		super.onDestroyView();
	}
}
