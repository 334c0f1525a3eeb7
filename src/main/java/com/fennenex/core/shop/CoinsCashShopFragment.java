/*
 * Shop section that offers paid coin ("escudos") or cash packs read from the products config, plus
 * a second tab of free items such as videos, accounts, offers and surveys. onActivityCreated reads
 * the arguments that pick coins (actual 1) or cash (actual 3) before the superclass runs;
 * loadListado then filters and sorts the packs into completeList for the grid adapter. On a Play
 * billing purchase, onProductPurchased locks back navigation and hands the purchase to
 * PurchasesManager, whose purchaseCompleted and purchaseFailed callbacks unlock it again. The free
 * tab runs a one-second Timer that shows the time left until ad capping ends; onStop cancels it
 * and onStart restarts it if it was running.
 */
package com.fennenex.core.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.device.iap.PurchasingService;
import com.android.billingclient.api.Purchase;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.ads.model.entities.FreeItemType;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.billing.BillingManagerCallback;
import com.fennenex.billing.PurchasesManager;
import com.fennenex.busevents.ads.OnAdsCappingUpdated;
import com.fennenex.busevents.shop.OnItemsChanged;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Tienda;
import com.fennenex.core.shop.adapter.FreeItemsAdapter;
import com.fennenex.core.shop.adapter.callback.FreeItemsCallbackFactory;
import com.fennenex.core.shop.adapter.callback.SurveysItemCommand;
import com.fennenex.core.shop.shopsection.ShopSection;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.promotions.Promo;
import com.fennenex.facebook.FacebookEvents;
import com.fennenex.inapppurchasingamazon.AmazonIAPManager;
import com.fennenex.inapppurchasingamazon.AmazonServerPaymentManager;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class CoinsCashShopFragment extends ShopSection implements PurchasesManager.Callback, BillingManagerCallback, AmazonIAPManager.Callback {
 
	/**
	 * Row data for one pack, filled by loadListado and read by the adapter and the comparator;
	 * remaining is only set for the promo bundle pack (megapremio).
	 */
	public class CoinsCashShopHolder {
		int cash;
		int coins;
		int freeCoins;
		int freeCash;
		String product;
		String nombre;
		String image;
		String price;
		boolean popular;
		boolean megapremio;
		long remaining;
	}
	/**
	 * Argument keys: IS_COINS true selects coins (actual 1) and false selects cash (actual 3);
	 * FREE_PRODUCT_ID true opens the free tab as soon as setup ends.
	 */
	public static final String IS_COINS = "isEscudos";
	public static final String FREE_PRODUCT_ID = "free_coins";
	public static final String IS_FROM_HOME = "is_from_home";
	public final int TAB_COINS = 0;
	public final int TAB_FREE_ITEMS = 1;

	/**
	 * Built at field initialisation, so the same adapter instance survives every loadListado and
	 * loadReciclerView call.
	 */
	private final CoinsCashShopFragmentAdapter shopAdapter = new CoinsCashShopFragmentAdapter(this);
	List<CoinsCashShopHolder> completeList = new ArrayList<>();
	private PurchasesManager purchasesManager;

	private FreeItemsAdapter freeItemsAdapter;

	private TextView tvCountdown;
	private Timer timer;
	/**
	 * Set by onStop only when a timer was running, so onStart restarts the countdown only for a
	 * free tab that was already counting.
	 */
	private boolean restartCountdownOnStart;
	private int tabActual = TAB_COINS;

	/**
	 * Filled by loadFreeItems and re-rendered by the timer and tab switch; a list delivered by
	 * OnItemsChanged is rendered but not stored here.
	 */
	List<? extends FreeItemEntity> freeItemEntities;

	private boolean isFromHome;
	private SurveysItemCommand surveysItemCommand;
	/**
	 * 1 for coins and 2 for cash, passed to the survey command and callback factory; stays 0 when
	 * the fragment has no arguments.
	 */
	private int adapterType;

	public CoinsCashShopFragment(){
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The billing callback and PurchasesManager are set up, and actual and adapterType are
		// read, before super.onActivityCreated, so they are ready when the superclass runs.
		miInterfaz.getBillingManager().attachCallback(this);
		purchasesManager = new PurchasesManager(miInterfaz, this);

		Bundle bundle = getArguments();
		boolean freeCoinsSelected = false;
		if (bundle != null) {
			// 1 = escudos, 3 = cash
			actual = getArguments().getBoolean(IS_COINS) ? 1 : 3;
			freeCoinsSelected = getArguments().getBoolean(FREE_PRODUCT_ID);
			isFromHome = getArguments().getBoolean(IS_FROM_HOME, false);
			adapterType = actual == 1 ? 1 : 2;
		}
		super.onActivityCreated(savedInstanceState);
		// Called after super because swapToFreeCoins needs getView() to be non-null and does
		// nothing otherwise.
		if(freeCoinsSelected)
			swapToFreeCoins();
	}

	private void createSurveysItemCommand() {
		surveysItemCommand = new SurveysItemCommand(adapterType);

	}

	@Override
	protected synchronized void loadListado() {
		// Clears in place rather than replacing the list, so callers holding completeList see the
		// rebuilt content.
		if(completeList != null)
			completeList.clear();
		else
			completeList = new ArrayList<>();
		shopAdapter.clear();
		boolean megapremio = false;
		String id = "";
		// A promo bundle counts as megapremio only when mostrarCarrito is 1 or 3; its product id
		// is what lets a pack of the other type into this list.
		if (Promo.getInstance().getBundle() != null) {
			id = Promo.getInstance().getBundle().getProductId();
			int mostrarCarrito = Promo.getInstance().getBundle().getMostrarCarrito();
			megapremio = mostrarCarrito == 1
					|| mostrarCarrito == 3;
		}
		// Recorremos todos los packs de compra
		for(int i = 0; i < Data.getInstance(Config.products_pagos).toJSONArray().length(); i++) {
			CoinsCashShopHolder userProduct = new CoinsCashShopHolder();
			JSONObject product = Config.products_pagos.optJSONObject(i);
			if(product != null) {
				// Coins mode keeps tipo 1 and cash mode keeps tipo 2; a mismatched product
				// survives only if megapremio is on and its id equals the bundle id. Example: in
				// cash mode, a tipo 1 product whose id matches a bundle with mostrarCarrito 3 is
				// kept and flagged megapremio.
				if ((actual == 1 && product.optInt("tipo") != 1)
						|| (actual == 3 && product.optInt("tipo") != 2)) {
					if (!megapremio || !product.optString("id").equals(id))
						continue;
					//megapremio
					userProduct.megapremio = true;
				}
				// Datos generales
				userProduct.product = product.optString("product");
				userProduct.coins = product.optInt("escudos");
				userProduct.freeCoins = product.optInt("escudos_gratis");
				userProduct.nombre = product.optString("nombre");
				userProduct.popular = product.optInt("popular") == 1;
				userProduct.price = product.optString("precio");
				userProduct.cash = product.optInt("cash");
				userProduct.freeCash = product.optInt("cash_gratis");

				// The image is the explicit "imagen" when non-empty, else the promo shop image for
				// megapremio, else a name built from "boxshield_" (coins > 0) or "boxcash_". For a
				// product split by the punto resource into segments s0, s1, s2, s3, the coin case
				// gives "boxshield_" + s2 + ".png"; with fewer than four segments it gives
				// "boxshield_.png".
				if (product.has("imagen") && !product.optString("imagen").equals(""))
					userProduct.image = Config.cdn.getFullName(product.optString("imagen"));
				else {
					if (userProduct.megapremio) {
						userProduct.image = Config.cdn.getFullName(Promo.getInstance().getBundle().getImagenTienda());
					} else {
						String image = (userProduct.coins > 0 ? "boxshield_" : "boxcash_");
						if (userProduct.product.split(getString(R.string.punto)).length >= 4) {
							image += userProduct.product.split(getString(R.string.punto))[2];
						}
						image += ".png";
						userProduct.image = Config.cdn.getFullName(image);
					}
				}
				// Datos especificos
				if (userProduct.megapremio) {
					userProduct.remaining = Promo.getInstance().getBundle().getRemainingTime();
				}

				this.completeList.add(userProduct);
			}
		}

		// Sorting happens after all packs are added, so the megapremio pack lands first whatever
		// its position in the config.
		Collections.sort(completeList, new CompareByItemCoinsMegapremio());
	}

	@Override
	protected void loadReciclerView(View vistaTemp){
		RecyclerView recyclerView = vistaTemp.findViewById(R.id.tienda_seccion_gv);
		recyclerView.setHasFixedSize(false);
		// Three-column grid for the paid packs; the free tab uses its own vertical list.
		GridLayoutManager gl = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(gl);
		recyclerView.setAdapter(shopAdapter);
	}

	public static class CompareByItemCoinsMegapremio implements Comparator<CoinsCashShopHolder> {
		@Override
		public int compare(CoinsCashShopHolder lhs, CoinsCashShopHolder rhs) {
			if (lhs.megapremio && !rhs.megapremio)
				return -1;
			if (!lhs.megapremio && rhs.megapremio)
				return 1;
			int lhsCoinsCash = lhs.coins > 0 ? lhs.coins : lhs.cash;
			int rhsCoinsCahs = rhs.coins > 0 ? rhs.coins : rhs.cash;
			return lhsCoinsCash - rhsCoinsCahs;
		}
	}

	@Override
	protected void updateTimers() {
		if(getView()==null)
			return;

		// When decreaseCounters reports true the whole fragment is finished; otherwise only the
		// visible counters in the grid are redrawn.
		if(shopAdapter.decreaseCounters(Tienda.mUpdateRunnable)){
			miInterfaz.finishFragment();
		}else{
			shopAdapter.updateCountersUI((RecyclerView) getView().findViewById(R.id.tienda_seccion_gv));
		}
	}
	
	@Override
	protected void close() {
		// Leaving the store is tracked as an abandoned purchase in attribution and Facebook
		// events; the Tapjoy close event is only posted while attached to an activity.
		AttributionManager.getInstance().trackEvent("abandon_in_app_purchase");
		if (getActivity() != null)
			EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.CLOSE_COINS_CASH_STORE));
		FacebookEvents.trackEvent("abandon_in_app_purchase");
		super.close();
	}

	@Override
	protected void setListeners(View vistaTemp) {
		super.setListeners(vistaTemp);
		vistaTemp.findViewById(R.id.tienda_seccion_btn_freecoins).setOnClickListener(
				v -> swapToFreeCoins()
		);
		vistaTemp.findViewById(R.id.tienda_seccion_btn_coins).setOnClickListener(
				v -> swapToCoinsShop()
		);
	}

	@Override
	protected void setHeader(View vistaTemp){
		super.setHeader(vistaTemp);
		
		// actual 1 means coins, which picks the "escudos" text keys over the "cash" ones for both
		// tab labels.
		boolean isCoins = actual == 1;
				
		// Filtros y textos de las pestañas segun escudos o cash.
		vistaTemp.findViewById(R.id.tienda_seccion_rl_filtros_equipamientos).setVisibility(View.VISIBLE);
		vistaTemp.findViewById(R.id.tienda_seccion_ll_filtros).setVisibility(View.GONE);

		vistaTemp.findViewById(R.id.tienda_seccion_ll_freecoins).setVisibility(View.VISIBLE);
		((TextView)vistaTemp.findViewById(R.id.tienda_seccion_tv_freecoins)).setText(Lang.get("shieldcash", isCoins?"escudos_gratis": "cash_gratis"));
		((TextView)vistaTemp.findViewById(R.id.tienda_seccion_tv_coins)).setText(Lang.get("shieldcash", isCoins? "comprar_escudos" : "comprar_cash"));
	}
	
	public void swapToFreeCoins() {
		// tabActual starts at TAB_COINS, so the first call always switches; repeat calls return
		// early and don't restart the timer.
		if (tabActual == TAB_FREE_ITEMS)
			return;
		View view = getView();
		if (view == null)
			return;
		view.findViewById(R.id.tienda_seccion_gv).setVisibility(View.GONE);
		view.findViewById(R.id.tienda_seccion_gv_free).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tienda_seccion_btn_coins).setBackgroundColor(Color.parseColor("#2f2f2f"));
		((TextView)view.findViewById(R.id.tienda_seccion_tv_coins)).setTextColor(Color.parseColor("#ffffff"));
		view.findViewById(R.id.tienda_seccion_btn_freecoins).setBackgroundColor(Color.parseColor("#ffffff"));
		((TextView)view.findViewById(R.id.tienda_seccion_tv_freecoins)).setTextColor(Color.parseColor("#2f2f2f"));
		// The first switch builds the adapter, which also loads the items; later switches
		// re-render the cached list.
		if (freeItemsAdapter == null)
			setupFreeCoinsAdapter(view);
		else
			freeItemsAdapter.renderItems(freeItemEntities);
		startCountdownTimer();
		tabActual = TAB_FREE_ITEMS;
	}
	
	public void swapToCoinsShop() {
		if (tabActual == TAB_COINS)
			return;
		View view = getView();
		if (view == null)
			return;
		view.findViewById(R.id.tienda_seccion_gv).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tienda_seccion_gv_free).setVisibility(View.GONE);
		view.findViewById(R.id.tienda_seccion_btn_coins).setBackgroundColor(Color.parseColor("#ffffff"));
		((TextView)view.findViewById(R.id.tienda_seccion_tv_coins)).setTextColor(Color.parseColor("#2f2f2f"));
		view.findViewById(R.id.tienda_seccion_btn_freecoins).setBackgroundColor(Color.parseColor("#2f2f2f"));
		((TextView)view.findViewById(R.id.tienda_seccion_tv_freecoins)).setTextColor(Color.parseColor("#ffffff"));
		tabActual = TAB_COINS;
	}

	/**
	 * Launches the billing flow with the pack's store product id; the result comes back through
	 * onProductPurchased or onBillingError.
	 */
	void startPayment(CoinsCashShopHolder product){
		miInterfaz.getBillingManager().launchPurchaseFlow(product.product);
	}
	
	public void loadPaymentError() {
		if (getActivity() == null)
			return;
		
		// The accept button removes the alert layer by its safe layout id, so the dialog closes
		// without leaving the fragment.
		View v = Dialogs.createViewAlert(miInterfaz, "", Lang.get("error", "error_generico"), 0, Lang.get(R.string.common_btnAccept), (v1) -> {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
		});
		miInterfaz.setLayer(v);
	}

	private void loadAmazonPayment(CoinsCashShopHolder product) {
		PurchasingService.purchase(product.product);
	}

	@Override
	public void purchaseCompleted(String productName, String productId) {
		miInterfaz.setBackEnabled(true);
		miInterfaz.setTransition(false);
		Usuario.getInstance().setForzarHome(true);
	}

	@Override
	public void purchaseFailed(int responseCode) {
		miInterfaz.setBackEnabled(true);
		miInterfaz.setTransition(false);
		hideLoading();
		loadPaymentError();
	}

    public void setupFreeCoinsAdapter(View view) {
		createSurveysItemCommand();

		VideoLocation location;
		// The video location depends on both the currency and whether the store was opened from
		// the home button, giving four possible placements.
		if (actual == 1) {
			location = isFromHome ? VideoLocation.FREE_COINS_HOME_BUTTON : VideoLocation.FREE_COINS;
		} else {
			location = isFromHome ? VideoLocation.FREE_CASH_HOME_BUTTON : VideoLocation.FREE_CASH;
		}

    	// The factory bundles the video, account, offer and survey callbacks; the survey command
    	// must exist first, which is why createSurveysItemCommand runs at the top.
    	FreeItemsCallbackFactory callbackFactory = new FreeItemsCallbackFactory.Builder((MainActivity) getActivity(), adapterType)
			.addVideos(location)
			.addAccounts()
			.addOffers(isFromHome)
			.addSurveys(surveysItemCommand)
			.build();
		freeItemsAdapter = new FreeItemsAdapter(callbackFactory);

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.tienda_seccion_gv_free);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(freeItemsAdapter);

    	// Must run after the adapter and survey command exist, since loadFreeItems renders into
    	// freeItemsAdapter and queries surveysItemCommand.
    	loadFreeItems();
	}

	private void loadFreeItems() {
		// Copied into a new ArrayList so the removal below changes only this fragment's list, not
		// the manager's.
		if (actual == 1)
			freeItemEntities = new ArrayList<>(AdsManagerSingleton.getInstance().getFreeCoins());
		else
			freeItemEntities = new ArrayList<>(AdsManagerSingleton.getInstance().getFreeCash());
		// Sin encuesta disponible se quita el primer item de encuestas
		if (!surveysItemCommand.isSurveyAvailable())
			for(FreeItemEntity freeItemEntity : freeItemEntities)
				if(FreeItemType.TAPRESEARCH == freeItemEntity.getType()) {
					// Only the first TAPRESEARCH entry is removed; the break is required because
					// continuing a for-each after remove would throw
					// ConcurrentModificationException.
					freeItemEntities.remove(freeItemEntity);
					break;
				}
		freeItemsAdapter.renderItems(freeItemEntities);
	}

	private void stopCountdownTimer() {
		if (timer != null)
			timer.cancel();
		timer = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (restartCountdownOnStart) {
			restartCountdownOnStart = false;
			startCountdownTimer();
		}
	}

	@Override
	public void onStop() {
		// Recorded before stopCountdownTimer clears the field, otherwise it would always read
		// false.
		restartCountdownOnStart = timer != null;
		stopCountdownTimer();
		super.onStop();
	}

	private void startCountdownTimer() {
		stopCountdownTimer();
		timer = new Timer();
		// Fires at once and then every 1000 ms on the Timer thread, so the update is posted to the
		// UI thread; ticks while detached are skipped.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Activity activity = getActivity();
				if (activity != null)
					activity.runOnUiThread(() -> onCountdownTimerUpdate());
			}
		}, 0, 1000);
	}

	private void onCountdownTimerUpdate() {
		// With no free items there is nothing to count down, so the timer stops itself until the
		// next startCountdownTimer.
		if (freeItemEntities.size() == 0) {
			stopCountdownTimer();
			return;
		}
		VideoLocation videoLocation = VideoLocation.FREE_COINS;
		if (actual != 1)
			videoLocation = VideoLocation.FREE_CASH;
		long timeToEndCapping = AdsCappingManager.getInstance().getTimeToEndCapping(videoLocation);
		long currentTime = System.currentTimeMillis() / 1000;
		// Both values are in epoch seconds. Example: capping ending 90 s from now gives delta 90;
		// once capping ends delta goes negative and the items are re-rendered on every tick while
		// the free tab is shown.
		long delta = timeToEndCapping - currentTime;
		setTextCountdown(Functions.getFormattedTextFromSecsChrono(delta));
		if (delta < 0 && tabActual == TAB_FREE_ITEMS)
			freeItemsAdapter.renderItems(freeItemEntities);
	}

	public void setTextCountdown(String texto) {
		// The countdown view is looked up lazily and cached once found; if it isn't in the view
		// yet the text is dropped and the lookup is retried on the next tick.
		if (tvCountdown == null && getView() != null) {
			tvCountdown = (TextView) getView().findViewById(R.id.free_items_item_tv_countdown);
		}
		if (tvCountdown != null) {
			tvCountdown.setText(texto);
		}
	}

	/**
	 * EventBus handler run on the main thread; the rows are redrawn in place because capping
	 * changes their state but not the list.
	 */
	public void onEventMainThread(OnAdsCappingUpdated evento) {
		if (freeItemsAdapter == null)
			return;
		freeItemsAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(OnItemsChanged itemsChangedEvent) {
		// A null list means reload from AdsManagerSingleton with the survey filtering; otherwise
		// the supplied list is rendered as is.
		if (itemsChangedEvent.getFreeItems() == null) {
			loadFreeItems();
			return;
		}
		freeItemsAdapter.renderItems(itemsChangedEvent.getFreeItems());
	}
	
	public int getAdapterType() {
		return adapterType;
	}

	@Override
	public void onProductPurchased(String productId, Purchase purchase) {
		// Back navigation and the transition stay locked until PurchasesManager reports through
		// purchaseCompleted or purchaseFailed.
		miInterfaz.setBackEnabled(false);
		miInterfaz.setTransition(true);
		purchasesManager.dbTmpYconsumirItem(purchase);
	}

	@Override
	public void onProductConsumed(boolean success, @Nonnull Purchase purchase, String responseMessage) {
		// Consumption results go straight to PurchasesManager, which started the consumption in
		// dbTmpYconsumirItem.
		purchasesManager.onProductConsumed(success, purchase, responseMessage);
	}

	@Override
	public void onPurchaseHistoryRestored() {

	}

	@Override
	public void onBillingInitialized() {

	}

	@Override
	public void onBillingError(int responseCode, Throwable throwable) {
		loadPaymentError();
	}

	@Override
	public void onDestroyView() {
		// Detaching here stops billing callbacks from reaching this fragment after its views are
		// gone.
		purchasesManager = null;
		miInterfaz.getBillingManager().deattachCallback(this);
		super.onDestroyView();
	}

	@Override
	public void onPurchaseCompleted(AmazonServerPaymentManager.PaymentData paymentData, JSONObject paymentResult) {
		// The Amazon flow only hides the loader on success; nothing else changes here.
		hideLoading();
	}

	@Override
	public void onPurchaseFailed() {
		hideLoading();
		// The login alert appears only when no Amazon user is logged in; other Amazon failures
		// just hide the loader.
		if (!miInterfaz.getAmazonIAPManager().isAmazonUserLogged()) {
			if (getActivity() == null)
				return;

			View v = Dialogs.createViewAlert(miInterfaz, "", Lang.get("amazon_payments", "user_is_not_logged"), 0, Lang.get(R.string.common_btnAccept), (v1) -> {
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			});
			miInterfaz.setLayer(v);
		}
	}
}
