/*
 * Shows a screen where the user bids on one transfer-market player and sends that bid to the
 * server. The config, player and offer arrive as fragment arguments. onActivityCreated reads them
 * and then fills the background, texts, player card and price picker, and starts a one-second
 * countdown. On confirm, showConfirm checks the price against the minimum and the user's budget,
 * and the coins against the purchase cost. Only then does it show a yes/no layer, and accepting
 * calls buyPlayer. A successful reply schedules a local alarm for this player's sale end and swaps
 * to a list of the user's offers. onDestroyView stops the timer.
 */
package com.fennenex.core.Mercado;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MercadoCompra;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.interfaces.InterfazDeRetorno;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.FontTextView;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.CashNumberPicker;
import com.fennenex.view.FontStyleSpan;
import com.fennenex.view.PlayerView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MercadoDetalleCompra extends CommonFragment
{
	/**
	 * Filled by loadData from the arguments; the loaders below dereference it, jugador and config
	 * without null checks.
	 */
	MercadoCompra.MercadoCompraJugador.MercadoCompraOferta oferta;
	private static final String PARAM_CONFIG = "param_config";
	private static final String PARAM_PLAYER = "param_player";
	private static final String PARAM_OFFER = "param_offer";
	TextView tvTiempo;
	Jugador jugador;
	MercadoCompra.ConfigMercado config;
	CashNumberPicker selectorCash;
	Timer timer;

	/**
	 * The three objects are stored as Serializable under the PARAM_ keys, so they survive fragment
	 * recreation; loadData reads them back with the same keys.
	 */
	public static MercadoDetalleCompra newInstance(MercadoCompra.ConfigMercado config, Jugador jugador, MercadoCompra.MercadoCompraJugador.MercadoCompraOferta oferta)
	{
		MercadoDetalleCompra fragment = new MercadoDetalleCompra();
		Bundle arguments = new Bundle();
		arguments.putSerializable(PARAM_CONFIG, config);
		arguments.putSerializable(PARAM_PLAYER, jugador);
		arguments.putSerializable(PARAM_OFFER, oferta);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.inc_mercado_comprar, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// loadData has to run first because every later loader reads config, jugador or oferta.
		// getView() is non-null here because onCreateView returned the inflated layout.
		super.onActivityCreated(savedInstanceState);
		loadData();
		loadBackground();
		loadTexts();
		loadListeners();
		loadPlayerInfo();
		loadValoresVenta();
		loadTimer();
	}
	private void loadData()
	{
		if(getArguments() == null) return;
		this.config = (MercadoCompra.ConfigMercado) getArguments().getSerializable(PARAM_CONFIG);
		this.jugador = (Jugador) getArguments().getSerializable(PARAM_PLAYER);
		this.oferta = (MercadoCompra.MercadoCompraJugador.MercadoCompraOferta) getArguments().getSerializable(PARAM_OFFER);
	}
	@Override
	public void onDestroyView()
	{
		// Cancelling stops further ticks from being posted once the view is gone.
		if(timer != null)
		{
			timer.cancel();
			timer = null;
		}
		super.onDestroyView();
	}

	private void loadTimer()
	{
		// Cancelling any earlier timer keeps repeated calls from stacking several tick loops.
		if(timer != null) timer.cancel();
		tvTiempo = (TextView) getView().findViewById(R.id.inc_mercado_comprar_tv_tiempo);
		timer = new Timer();
		// The task fires at once and then every 1000 ms on the Timer's own thread. The text update
		// is posted to the UI thread because views may only be changed there.
		timer.scheduleAtFixedRate( new TimerTask ( )
		{
			@Override
			public void run( )
			{
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Drops ticks that were already queued before onDestroyView cancelled the
						// timer.
						if(getView() == null) return;
						long now = System.currentTimeMillis();
						long updatetime = jugador.getUpdateTime();
						// Remaining seconds are the offer cooldown minus the seconds since the
						// player's update time, computed in float and truncated. For example,
						// cooldown 3600 with an update 90 500 ms ago gives 3600 - 90.5 = 3509.5,
						// shown as 3509.
						float diferencia = now - updatetime;
						diferencia /= 1000;
						int time = (int) (oferta.cooldown - diferencia);
						tvTiempo.setText(Functions.getFormattedTextFromSecs(time));
					}
				});
			}
		}, 0, 1000 );
	}

	private void loadBackground()
	{
		View view = getView();
		ResizableImageView ivBackground = (ResizableImageView) getView().findViewById(R.id.inc_mercado_comprar_iv_background);
		ivBackground.setOnHeight(!Config.is_mobile);
		ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView) view.findViewById(R.id.inc_mercado_comprar_iv_background), BackgroundDownloader.Section.Transfers);
	}

	private void loadTexts()
	{
		View view = getView();

		((TextView) view.findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get(R.string.section_mercadoCompra));
		((TextView) view.findViewById(R.id.inc_mercado_comprar_tv_titulo)).setText(Lang.get("mercado", "vendedor") + " " + oferta.nombre_vendedor);
		// The seller line is hidden when the seller name is empty.
		view.findViewById(R.id.inc_mercado_comprar_tv_titulo).setVisibility(oferta.nombre_vendedor.length() == 0? View.GONE:View.VISIBLE);
		((TextView) view.findViewById(R.id.inc_mercado_comprar_tv_precio_inicial)).setText(Lang.get("mercado", "precio_inicial"));

		String cashValue = Functions.formatearNumero(oferta.coste_inicial);
		SpannableStringBuilder builder = new SpannableStringBuilder(cashValue+" "+Lang.get("comun", "cash"));
		// Bold covers only the formatted number, from 0 to cashValue.length(), so the space and
		// the cash label stay regular. For example, "1.500 cash" is bold over its first five
		// characters.
		builder.setSpan(new FontStyleSpan(FontTextView.DefaultBoldFont), 0, cashValue.length(),0);
		((TextView) view.findViewById(R.id.inc_mercado_comprar_tv_precio_inicial_value)).setText(builder);

		((TextView) view.findViewById(R.id.inc_mercado_comprar_tv_equipos_interesados)).setText(Lang.get("mercado", "equipos_interesados"));
		((TextView) view.findViewById(R.id.inc_mercado_comprar_tv_equipos_interesados_value)).setText(""+oferta.count);
		((TextView) view.findViewById(R.id.inc_mercado_comprar_tv_config_descripcion)).setText(Lang.get("mercado", "jugador_aceptara_oferta"));
		((TextView) view.findViewById(R.id.inc_mercado_comprar_tv_precio)).setText(Lang.get("mercado", "precio"));

		// The three-character "000" placeholder is bolded over exactly indices 0 to 3 to match the
		// style of the initial-price line.
		SpannableStringBuilder builderCash = new SpannableStringBuilder("000 "+Lang.get("comun", "cash"));
		builderCash.setSpan(new FontStyleSpan(FontTextView.DefaultBoldFont), 0, 3,0);
		((TextView) getView().findViewById(R.id.inc_mercado_comprar_tv_cash)).setText(builderCash);

		//confirm
		TextView confirmText = (TextView) view.findViewById(R.id.inc_mercado_comprar_iv_confirm_ok);
		confirmText.setText(Lang.get("mercado", "hacer_oferta"));
		// The confirm button uses the team's main colour with its contrast colour for the text.
		confirmText.setTextColor(Functions.getColorContrastePrincipalTeam());
		view.findViewById(R.id.inc_mercado_comprar_iv_confirm_ok_background).setBackgroundColor(Functions.getColorPrincipalTeam());
		((TextView) view.findViewById(R.id.inc_mercado_comprar_iv_confirm_cost)).setText(""+config.coinsCompra);
		((AnimationDrawable) ((ImageView) view.findViewById(R.id.inc_mercado_comprar_relojanimado)).getDrawable()).start();
	}
	private void loadListeners()
	{
		getView().findViewById(R.id.inc_mercado_comprar_iv_confirm_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showConfirm();
			}
		});
	}
	private void loadValoresVenta()
	{
		// The picker's range runs from the initial cost up to the initial cost times
		// multiplicadorMaximo, truncated to int. For example, 1000 with a multiplier of 1.5 gives
		// 1000 to 1500. init takes the maximum before the minimum, and the picker starts at the
		// minimum.
		selectorCash = ((CashNumberPicker) getView().findViewById(R.id.inc_mercado_comprar_ll_precios));
		int minimo = oferta.coste_inicial;
		int maximo = (int)(oferta.coste_inicial * this.config.multiplicadorMaximo);
		selectorCash.init(maximo,minimo, Functions.getColorPrincipalTeam());
		selectorCash.setValue(minimo);
	}
	private void loadPlayerInfo()
	{
		View view = getView().findViewById(R.id.inc_mercado_comprar_player);
		PlayerView playerView = ((PlayerView) view.findViewById(R.id.item_mercado_venta_playerview));
		playerView.setVisibility(View.VISIBLE);
		// Shirt and back-shirt URLs come from the player's real team id, which also picks the
		// ribbon and value colours below.
		playerView.load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador.getId_equipo_real()), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador.getId_equipo_real()));
		view.findViewById(R.id.item_mercado_playervalue).setVisibility(View.VISIBLE);
		view.findViewById(R.id.item_mercado_venta_level).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.item_mercado_tv_ribbontext)).setText(jugador.getTeamName());
		((TextView) view.findViewById(R.id.item_mercado_tv_subtext)).setText(jugador.getNombreCompleto().toUpperCase());
		((TextView) view.findViewById(R.id.item_mercado_tv_playervalue)).setText(jugador.getPlayerValue()+"");
		((TextView) view.findViewById(R.id.item_mercado_tv_playervalue)).setTextColor(Functions.getColorPrincipalTeam(jugador.getId_equipo_real()));
		((ImageView) view.findViewById(R.id.item_mercado_iv_ribbontext)).setColorFilter(Functions.getColorPrincipalTeam(jugador.getId_equipo_real()));
		((TextView) view.findViewById(R.id.item_mercado_tv_ribbontext)).setTextColor(Functions.getColorContrastePrincipalTeam(jugador.getId_equipo_real()));
		// The level badge image is chosen by the offer's nivel, not by the player.
		ImageDownloader.getInstance().getDownloaderLevel().setImage(((ImageView) view.findViewById(R.id.item_mercado_venta_iv_level)), oferta.nivel);
	}
	public void showAlertPrecioInvalido()
	{
		View alert = Dialogs.createViewAlert(miInterfaz, "", Lang.get("mercado", "oferta_inferior_minimo"), 10, Lang.get("comun","btn_aceptar"), null);
		miInterfaz.setLayer(alert);
	}
	private void showConfirm()
	{
		// The checks run in order: below the minimum shows an alert, above the user's budget shows
		// the no-cash error, and too few escudos for coinsCompra shows the no-coins error. Only
		// when all three pass does the confirmation layer appear.
		int precio = selectorCash.getValue();
		if(precio < oferta.coste_inicial) {
			showAlertPrecioInvalido();
			return;
		}
		if(precio > Usuario.getInstance().getPresupuesto()) {
			ErrorHandler.loadErrorNoCash(miInterfaz);
			return;
		}
		if(Usuario.getInstance().getEscudos() >= config.coinsCompra)
		{
			View view = Layer.inflar(getActivity(), R.layout.inc_alerta_img, null, false);
			if(view == null) return;
			// The layer id comes from LayoutIds for the same layout, so the cancel and accept
			// handlers can remove this exact layer by recomputing that id.
			view.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));

			view.findViewById(R.id.inc_alerta_img_rl_jugador).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.inc_alerta_img_tv_msg)).setText(Functions.replaceText(Lang.get("mercado","ofertar_por"), Functions.formatearNumero(precio), jugador.getNombreCompleto()));
			((TextView) view.findViewById(R.id.inc_alerta_img_tv_aceptar)).setText(Lang.get("comun","si"));
			((TextView) view.findViewById(R.id.inc_alerta_img_tv_cancelar)).setText(Lang.get("comun","no"));
			((PlayerView) view.findViewById(R.id.inc_alerta_img_pv_player)).load(jugador.getId(), ImageDownloader.getInstance().getDownloaderShirt().getUrl(jugador.getId_equipo_real()), ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(jugador.getId_equipo_real()));
			((TextView) view.findViewById(R.id.inc_alerta_img_tv_nombre_jugador)).setText(jugador.getNombreCompleto().toUpperCase());

			view.findViewById(R.id.inc_alerta_img_tv_cancelar).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
				}
			});
			view.findViewById(R.id.inc_alerta_img_tv_aceptar).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The confirmation layer is removed before the request is sent, so it does not
					// stay on screen during the network call.
					miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
					buyPlayer();
				}
			});
			miInterfaz.setLayer(view);
		}
		else ErrorHandler.loadErrorNoCoins(miInterfaz);
	}

	private void buyPlayer()
	{
		// The price is read again from the picker when the user accepts, not taken from the value
		// checked in showConfirm.
		int precio = selectorCash.getValue();
		Runnable success = () -> {
			// The callback reads receivedData and stops there if ErrorManager.check reports a
			// problem. In that case it schedules no alarm and does not navigate.
			if(ErrorManager.getInstance().check(receivedData)) return;
			// my_offers holds all of the user's current offers. Its length goes to the activity as
			// the new offer count.
			JSONArray jugadores = receivedData.optJSONObject("PlayersMarket").optJSONArray("my_offers");
			((InterfazDeRetorno)getActivity()).updateMercadoCompra(jugadores.length());
			for(int i=0;i<jugadores.length();i++)
			{
				JSONObject o = jugadores.optJSONObject(i);
				// Only the entry whose id matches this player gets a local notification. The other
				// offers in the reply are left as they are.
				if(o.optInt("id") == jugador.getId()) {
					Jugador j = new Jugador(jugadores.optJSONObject(i));
					setNotificacionLocal(j);
				}
			}
			// The screen moves to the offers list built from the whole array, with horizontal
			// enter and exit animations for the forward and back transitions.
			miInterfaz.cambiarDeFragment(new MercadoCompraMisOfertas(jugadores),true, R.anim.entrada_horizontal_der, R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
		};
		// The request body is form-encoded, for example "id=42&quantity=1500" for offer 42 at a
		// price of 1500.
		String params = "id="+oferta.id+"&quantity="+precio;
		Connect_Holder connect_holder = new Connect_Holder("PlayersMarket/doNewUserOffer", params,2,null,success);
		ConnectToServerAsyncTask connect = new ConnectToServerAsyncTask(false);
		connect.execute(connect_holder);
	}

	/**
	 * Schedules a local alarm for when the player's market sale ends, with "$$$" in the message
	 * text replaced by the player's full name.
	 */
	private void setNotificacionLocal(Jugador jugadorMercado)
	{
		AlarmController alarmController = AlarmController.getInstance();

		Calendar calendar = Calendar.getInstance();//hoy
		int seconds = jugadorMercado.getCountdownVenta();
		// The alarm time is now plus the player's countdown in seconds. For example, 7200 fires
		// two hours from now.
		calendar.add(Calendar.SECOND, seconds);
		String title = Lang.get("notif_push", "sell_market_finished_title");
		String text = Lang.get("notif_push", "sell_market_finished").replace("$$$", jugadorMercado.getNombreCompleto());

		// The key "6#" plus the player id is cancelled before setting, so a new bid on the same
		// player replaces its earlier alarm instead of adding a second one.
		alarmController.cancelAlarm("6#" + jugadorMercado.getId());
		alarmController.setAlarm("6#" + jugadorMercado.getId(),calendar, title, text);

	}
}
