/*
 * Runs the transfers hub screen. It sets up buttons for the buy/sell market, direct purchases,
 * auctions, renewals and top players, each opening its own fragment, most with horizontal slide
 * animations. Titles and notification badges are filled from Lang and the Usuario singleton,
 * active animated buttons are started, and the TRANSFERS ad banner is loaded. EventBus handlers
 * later refresh the renewals and top-players badges when their counts change.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.navigation.OnAvailableRenewalsUpdate;
import com.fennenex.busevents.topplayers.OnAvailableTopPlayersUpdate;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.renewals.RenewalsFragment;
import com.fennenex.core.topplayers.main.TopPlayersMainFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.nfl.R;
import com.fennenex.view.DoubleMainButton;
import com.fennenex.view.FMBanner;
import com.fennenex.view.MainButton;
import com.fennenex.view.button.MainButtonAnimation;
import com.fennenex.view.button.topplayersbutton.TopPlayerButton;

public class Transfers extends CommonFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.transfers, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// loadResources, loadTextos and loadListeners call getView() without a null check, so this
		// sequence relies on the view already existing.
		super.onActivityCreated(savedInstanceState);
		loadResources();
		loadTextos();
		loadListeners();
		updateSolicitudes();
		actualizarBotones();
		loadAnimBtns();
		loadAd();
	}

	private void loadAd(){
		View view = getView();
		if(view == null)
			return;

		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		// The banner is optional in the layout. Without it, no ad is requested.
		if(banner == null)
			return;

		banner.loadAd(AdLocation.TRANSFERS);

	}

	/**
	 * Scans only the direct children of the button container. Each MainButtonAnimation that
	 * reports isActived starts animating, with its child index passed to startAnimation.
	 */
	private void loadAnimBtns(){
		if(getView()!=null && (getView().findViewById(R.id.transfers_ll_btn_container))!=null){
			LinearLayout ll = (LinearLayout) getView().findViewById(R.id.transfers_ll_btn_container);
			if(ll!=null){
				for(int m = 0; m<ll.getChildCount();m++){
					View v = ll.getChildAt(m);
					if(v instanceof MainButtonAnimation){
						MainButtonAnimation btn = (MainButtonAnimation) v;
						if(btn.isActived()){
							btn.startAnimation(m);
						}
					}
				}
			}
		}
	}

	private void loadResources() {
		loadBackground();
		loadEmployee();
	}

	private void loadBackground() {
		ImageDownloader.getInstance().getDownloaderBg().setImage(
				(ImageView) getView().findViewById(R.id.transfers_iv_background), BackgroundDownloader.Section.Transfers
		);
	}

	public void loadEmployee() {
		ImageDownloader.getInstance().getDownloaderEmployee().setImage(
				(ImageView) getView().findViewById(R.id.transfers_iv_jugador), 5
		);
	}
	
	private void loadListeners() {
		DoubleMainButton mercado = (DoubleMainButton) getView().findViewById(R.id.transfers_mercado);
		TopPlayerButton topPlayerButton = (TopPlayerButton) getView().findViewById(R.id.transfers_top_players);
		
		// Listener index 0 is the buy half of the market button and index 1 the sell half. Both
		// use the same four enter/exit animations as the other buttons.
		mercado.setListener(0, new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new MercadoCompra(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});
		
		mercado.setListener(1, new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new MercadoVenta(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		getView().findViewById(R.id.transfers_compraDirecta).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// FreeAgents.newInstance(true) opens direct purchase, and false (used by
						// the auctions button below) opens auctions.
						miInterfaz.cambiarDeFragment(FreeAgents.newInstance(true), true, R.anim.entrada_horizontal_der,
								R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
					}
				}
		);


		getView().findViewById(R.id.transfers_subastas).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						miInterfaz.cambiarDeFragment(FreeAgents.newInstance(false), true, R.anim.entrada_horizontal_der,
								R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
					}
				}
		);

		getView().findViewById(R.id.transfers_renewals).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						miInterfaz.cambiarDeFragment(RenewalsFragment.newInstance(), true, R.anim.entrada_horizontal_der,
								R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
					}
				}
		);

		topPlayerButton.setOnClickListener(view -> miInterfaz.cambiarDeFragment(TopPlayersMainFragment.newInstance()));
	}
	
	/**
	 * Badges show the counts of finished buy and sell market operations held by Usuario. The
	 * method returns quietly if the view is gone, so updateData can call it at any time.
	 */
	protected void updateSolicitudes() {
		View view = getView();

		if(view == null)
			return;
		
		DoubleMainButton mercado = (DoubleMainButton) view.findViewById(R.id.transfers_mercado);
		mercado.setNumNotifs(0, Usuario.getInstance().getMercadoCompraAcabados(), getActivity());
		mercado.setNumNotifs(1, Usuario.getInstance().getMercadoVentaAcabados(), getActivity());
	}
	
	/**
	 * Refreshes only the market badges. The renewals and top-players badges change through the
	 * event handlers.
	 */
	public void updateData() {
		updateSolicitudes();
	}
	
	private void loadTextos() {
		DoubleMainButton mercado = (DoubleMainButton) getView().findViewById(R.id.transfers_mercado);
		TopPlayerButton topPlayerButton = (TopPlayerButton) getView().findViewById(R.id.transfers_top_players);
		mercado.setTitle(Lang.get(R.string.section_mercado));
		mercado.setButtonTitle(0, Lang.get(R.string.section_mercadoCompra));
		mercado.setButtonTitle(1, Lang.get(R.string.section_mercadoVenta));
		((MainButton) getView().findViewById(R.id.transfers_compraDirecta)).setTitle(Lang.get(R.string.section_compraDirecta));
		((MainButton) getView().findViewById(R.id.transfers_subastas)).setTitle(Lang.get(R.string.section_subastas));
		((MainButton) getView().findViewById(R.id.transfers_renewals)).setTitle(Lang.get("seccion", "renovaciones"));
		((MainButton) getView().findViewById(R.id.transfers_renewals)).setNumNotifs(Usuario.getInstance().getAvailableRenewals(), getActivity());
		topPlayerButton.setTitle(Lang.get(R.string.section_top_players));
		topPlayerButton.setSubtitle(Lang.get("top_players", "top_players_coming_soon"));
		// The starting badge comes from Usuario.getAvailableNegotiations. Later updates use the
		// count carried by OnAvailableTopPlayersUpdate.
		topPlayerButton.setNumNotifications(Usuario.getInstance().getAvailableNegotiations());
	}

	/**
	 * Delivered on the main thread by greenrobot EventBus's onEventMainThread convention. The
	 * count is re-read from Usuario rather than from the event.
	 */
	public void onEventMainThread(OnAvailableRenewalsUpdate event) {
		View view = getView();
		if(view == null)
			return;
		((MainButton) view.findViewById(R.id.transfers_renewals)).setNumNotifs(Usuario.getInstance().getAvailableRenewals(), getActivity());
	}

	public void onEventMainThread(OnAvailableTopPlayersUpdate event) {
		View view = getView();
		if(view == null)
			return;

		TopPlayerButton topPlayerButton = (TopPlayerButton) view.findViewById(R.id.transfers_top_players);
		// Takes the count directly from the event, then asks the tab bar to refresh its
		// MarketPending badge.
		topPlayerButton.setNumNotifications(event.getAvailableTopPlayers());

		getTabBar().updateBadge(TabBarController.BadgeType.MarketPending);
	}
}
