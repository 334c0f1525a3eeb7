/*
 * Energy shop section, the view half of a presenter pair: the presenter decides which of two tabs
 * is active and calls back here to set tab colours, switch between the buy grid and the free-items
 * list, fill them and update a countdown text. Setup in onActivityCreated depends on its order:
 * the root view is read, both adapters are built, the presenter is created with the tab taken from
 * the arguments and bound to this view, then initialized, and only then are the tab buttons hooked
 * to it. A java.util.Timer ticks once a second and runs the presenter's countdown update on the UI
 * thread. It is stopped in onStop and onDestroy, and restarted in onStart only if it was running
 * when the fragment stopped.
 */
package com.fennenex.core.shop.energyshop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.MainActivity;
import com.fennenex.core.shop.adapter.FreeItemsAdapter;
import com.fennenex.core.shop.adapter.callback.FreeItemsCallbackFactory;
import com.fennenex.core.shop.energyshop.model.EnergyFreeItem;
import com.fennenex.core.shop.energyshop.presenter.EnergyShopFragmentPresenter;
import com.fennenex.core.shop.energyshop.presenter.EnergyShopFragmentPresenterImpl;
import com.fennenex.core.shop.energyshop.presenter.EnergyShopFragmentView;
import com.fennenex.core.shop.shopsection.ShopSection;
import com.fennenex.data.Equipamiento;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EnergyShopFragment extends ShopSection implements EnergyShopFragmentView
{
	/**
	 * Bundle key for the starting tab; newInstance writes it and obtainTab reads it back.
	 */
	private static final String ARG_PARAM = "ARG_PARAM_LOCATION";

	private View view;
	private EnergyShopFragmentPresenter presenter;

	private RecyclerView freeRecyclerView;
	private FreeItemsAdapter freeItemsAdapter;
	private RecyclerView recyclerView;
	private Timer timer;
	private boolean restartCountdownOnStart;

	public static EnergyShopFragment newInstance(int location)
	{
		EnergyShopFragment fragment = new EnergyShopFragment();
		Bundle args = new Bundle();
		// The int is autoboxed to Integer to be stored as a Serializable.
		args.putSerializable(ARG_PARAM, location);
		fragment.setArguments(args);
		return fragment;
	}

	public static EnergyShopFragment newInstance()
	{
		// With no argument, the fragment starts with location 0.
		return newInstance(0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Every setup step below finds its widgets through this field, so it must be assigned
		// before initializeFragment runs.
		this.view = getView();
		initializeFragment();
		// initialize runs after setView, so any render or tab calls it makes back into the view
		// reach this fragment with both adapters already in place.
		this.presenter.initialize();
		hookListeners();
	}

	//region InitializeFragment
	private void hookListeners()
	{
		// Listeners are hooked last because they call the presenter, which is null until
		// initializeFragment has run.
		view.findViewById(R.id.tienda_seccion_btn_coins).setOnClickListener(v -> presenter.onBuyEnergyTabButtonClick());
		view.findViewById(R.id.tienda_seccion_btn_freecoins).setOnClickListener(v -> presenter.onFreeEnergyTabButtonClick());
	}

	private void initializeFragment()
	{
		actual = 4;
		setupFreeEnergyAdapter();
		// The presenter is built only after the adapters exist, because its callbacks render into
		// them.
		this.presenter = new EnergyShopFragmentPresenterImpl(obtainTab());
		this.presenter.setView(this);
	}

	private int obtainTab()
	{
		// The cast unboxes the stored Integer. This relies on newInstance having set the
		// arguments; a fragment made with the bare constructor has null arguments and throws here.
		return (int) getArguments().getSerializable(ARG_PARAM);
	}

	private void setupFreeEnergyAdapter()
	{
		recyclerView = view.findViewById(R.id.tienda_seccion_gv);
		// The buy section is a three-column grid that uses the inherited tiendaAdapter.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(tiendaAdapter);

		freeRecyclerView = view.findViewById(R.id.tienda_seccion_gv_free);
		FreeItemsCallbackFactory itemCallbackFactory;
		// The cast requires the hosting activity to be a MainActivity, otherwise it throws
		// ClassCastException; the free list gets video callbacks for the FREE_ENERGY location.
		itemCallbackFactory = new FreeItemsCallbackFactory.Builder((MainActivity) getActivity(), 3).addVideos(VideoLocation.FREE_ENERGY).build();

		freeItemsAdapter = new FreeItemsAdapter(itemCallbackFactory);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		freeRecyclerView.setLayoutManager(linearLayoutManager);
		freeRecyclerView.setAdapter(freeItemsAdapter);
	}
	//endregion

	//region Overrides
	@Override
	protected void setHeader(View view)
	{
		// The superclass sets up the header first, and this method then replaces the title,
		// colours, images and tab labels with the energy-specific ones.
		super.setHeader(view);

		TextView tv_title = view.findViewById(R.id.tienda_seccion_tv_title);
		ImageView iv_header = view.findViewById(R.id.tienda_seccion_header);
		ImageView iv_close = view.findViewById(R.id.tienda_seccion_close);

		tv_title.setText(Lang.get(R.string.common_energia));
		tv_title.setTextColor(Color.parseColor("#2f2f2f"));
		iv_header.setImageResource(R.drawable.shop_header_energy);
		iv_close.setImageResource(R.drawable.performance_close);

		// Shows the equipment filter area and the free tab row, and hides the other filter row.
		view.findViewById(R.id.tienda_seccion_rl_filtros_equipamientos).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tienda_seccion_ll_filtros).setVisibility(View.GONE);
		view.findViewById(R.id.tienda_seccion_ll_freecoins).setVisibility(View.VISIBLE);

		TextView freecoinsTextView = view.findViewById(R.id.tienda_seccion_tv_freecoins);
		freecoinsTextView.setText(Lang.get("shieldcash", "energia_gratis"));

		TextView coinsTextView = view.findViewById(R.id.tienda_seccion_tv_coins);
		coinsTextView.setText(Lang.get("shieldcash", "comprar_energia"));
	}
	//endregion

	//region BuyEnergySection
	@Override
	public void renderItems(List<Equipamiento> items)
	{
		refreshItems(items);
	}

	@Override
	public void setBuyTabBackgroundColor(int color)
	{
		(view.findViewById(R.id.tienda_seccion_btn_coins)).setBackgroundColor(color);
	}

	@Override
	public void setBuyTabTextColor(int color)
	{
		((TextView) view.findViewById(R.id.tienda_seccion_tv_coins)).setTextColor(color);
	}

	@Override
	public void showBuySection()
	{
		// The two sections are mutually exclusive: each show method makes one list visible and
		// hides the other.
		view.findViewById(R.id.tienda_seccion_gv).setVisibility(View.VISIBLE);
		view.findViewById(R.id.tienda_seccion_gv_free).setVisibility(View.GONE);
	}
	//endregion

	//region FreeEnergySection
	@Override
	public void renderFreeEnergyItems(List<EnergyFreeItem> items)
	{
		freeItemsAdapter.renderItems(items);
	}

	@Override
	public void setFreeTabBackgroundColor(int color)
	{
		(view.findViewById(R.id.tienda_seccion_btn_freecoins)).setBackgroundColor(color);
	}

	@Override
	public void setFreeTabTextColor(int color)
	{
		((TextView) view.findViewById(R.id.tienda_seccion_tv_freecoins)).setTextColor(color);
	}

	@Override
	public void showFreeSection()
	{
		view.findViewById(R.id.tienda_seccion_gv).setVisibility(View.GONE);
		view.findViewById(R.id.tienda_seccion_gv_free).setVisibility(View.VISIBLE);
	}

	@Override
	public void startCountdownTimer()
	{
		// Any running timer is stopped first, so repeated calls never leave two timers ticking.
		stopCountdownTimer();

		int period = 1000;

		timer = new Timer();
		// TimerTask runs on the timer's own thread, so the UI update is posted with runOnUiThread.
		// If the fragment is detached and getActivity returns null, the tick is skipped. The first
		// tick fires at once (delay 0), then every 1000 ms.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Activity activity = getActivity();
				if(activity != null)
					activity.runOnUiThread(() -> presenter.onCountdownTimerUpdate());
			}
		}, 0, period);
	}

	@Override
	public void stopCountdownTimer()
	{
		if(timer == null)
			return;

		timer.cancel();
		// Setting the field to null marks the timer as not running; onStop reads this to decide
		// whether to restart it later.
		timer = null;
	}

	@Override
	public void setTextCountdown(String text)
	{
		// The countdown view is looked up from the fragment's root on every update.
		TextView textView = view.findViewById(R.id.free_items_item_tv_countdown);
		textView.setText(text);
	}
	//endregion

	@Override
	public void onStart() {
		super.onStart();
		if(restartCountdownOnStart)
		{
			// The flag is cleared, so a later onStart does not restart a timer the presenter has
			// since stopped.
			restartCountdownOnStart = false;
			startCountdownTimer();
		}
	}

	@Override
	public void onStop() {
		// This must be read before stopCountdownTimer, which sets timer to null.
		restartCountdownOnStart = timer != null;
		stopCountdownTimer();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Stops a timer that might still be set, so it cannot keep posting updates after the
		// fragment is destroyed.
		stopCountdownTimer();
		super.onDestroy();
	}
}
