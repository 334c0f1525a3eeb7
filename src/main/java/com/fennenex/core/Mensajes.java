/*
 * Mensajes lists the user's messages, opens one in a layer card, marks it read, and can delete it.
 * loadDatos sends op=dame_datos. That reply, and the replies to the read and delete requests, go
 * through updateFromReply. updateFromReply replaces the mensajes array when a list comes back,
 * pushes the unread count to Usuario, the tab badge and NotificationsController, and redraws.
 * openMensaje builds the inc_mensaje layer from one JSON message and wires its close, delete and
 * go actions. Delete goes through confirmDelete's inc_alerta layer to deleteMensaje. The adapter
 * reads the mensajes field by position, and each change swaps in a new array before
 * notifyDataSetChanged.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Constant;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inbox: every message of the user (mensajes.php op=dame_datos → datos.mensajes). A message opens
 * in the same card as on Home (inc_mensaje); opening an unread one marks it read and deleting asks
 * first. Each reply carries the unread count, which feeds the UnreadMessages badge.
 */
public class Mensajes extends CommonFragment {

	/**
	 * Starting from an empty array, the adapter count is 0 until the first reply.
	 */
	private JSONArray mensajes = new JSONArray();
	private MensajesAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mensajes, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view == null) return;

		((TextView) view.findViewById(R.id.mensajes_tv_titulo)).setText(Lang.get(R.string.section_messages));
		((TextView) view.findViewById(R.id.mensajes_tv_vacio)).setText(Lang.get("mensajes", "no_mensajes"));

		adapter = new MensajesAdapter();
		ListView lv = (ListView) view.findViewById(R.id.mensajes_lv);
		lv.setAdapter(adapter);
		// The row position picks the same entry the adapter drew; a non-object entry gives null,
		// which openMensaje ignores.
		lv.setOnItemClickListener((parent, v, position, id) -> openMensaje(mensajes.optJSONObject(position)));

		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		if (banner != null) banner.loadAd(AdLocation.MESSAGES);

		loadDatos();
	}

	public void loadDatos() {
		new ConnectToServerAsyncTask().execute(new Connect_Holder("mensajes.php", "op=dame_datos", 2, null, () -> {
			if (ErrorManager.getInstance().check(receivedData)) return;
			updateFromReply();
		}));
	}

	/**
	 * Every mensajes.php reply may carry the list and the unread count.
	 */
	private void updateFromReply() {
		JSONObject datos = receivedData.optJSONObject("datos");
		// Without datos nothing changes: not the list, the count or the screen.
		if (datos == null) return;

		JSONArray lista = datos.optJSONArray("mensajes");
		// A reply without a list keeps the current array, which deleteMensaje relies on.
		if (lista != null) mensajes = lista;

		// -1 marks a missing count. Example: a count of 0 is stored, clears the message
		// notification and updates the badge, while a missing count skips this block.
		int noLeidos = datos.optInt("num_mensajes_no_leidos", -1);
		if (noLeidos != -1) {
			Usuario.getInstance().setNum_mensajes_no_leidos(noLeidos);
			if (noLeidos == 0) Usuario.getInstance().clearNotificacionMensaje();
			// The tab bar is only reached inside MainActivity.
			if (getActivity() instanceof MainActivity)
				getTabBar().updateBadge(TabBarController.BadgeType.UnreadMessages);
			// NotificationsController may have no instance, so it is checked first.
			if (NotificationsController.getInstance() != null)
				NotificationsController.getInstance().updateNotifications();
		}
		// The list is redrawn even when only the count changed.
		refreshList();
	}

	private void refreshList() {
		View view = getView();
		if (view == null) return;
		view.findViewById(R.id.mensajes_tv_vacio).setVisibility(mensajes.length() == 0 ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void openMensaje(final JSONObject m) {
		// Covers a null entry from the list click.
		if (m == null) return;
		final View incMensaje = Layer.inflar(getActivity(), R.layout.inc_mensaje, null, false);
		// Layer.inflar may return null, and then nothing is shown.
		if (incMensaje == null) return;
		// The fixed id from LayoutIds lets close, delete and go remove this card by the same id.
		incMensaje.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mensaje));

		final int id = m.optInt("id");
		final int especial = m.optInt("especial");

		// Anything other than 1 counts as unread, including a missing flag. Example: leido 0 sends
		// lee_mensaje, whose reply updates the list and the count.
		if (m.optInt("leido", -1) != 1) {
			new ConnectToServerAsyncTask(true).execute(new Connect_Holder("mensajes.php",
					"op=lee_mensaje&id_mensaje=" + id + "&especial=" + especial, 2, null, () -> {
				if (ErrorManager.getInstance().check(receivedData)) return;
				updateFromReply();
			}));
		}

		((TextView) incMensaje.findViewById(R.id.inc_mensaje_tv_titulo)).setText(m.optString("titulo"));
		((TextView) incMensaje.findViewById(R.id.inc_mensaje_tv_hace)).setText(m.optString("fecha"));
		// The image path is resolved to a full address through Config.cdn before loading.
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(m.optString("imagen")), (ImageView) incMensaje.findViewById(R.id.inc_mensaje_iv_imagen));
		((TextView) incMensaje.findViewById(R.id.inc_mensaje_tv_descripcion)).setText(Html.fromHtml(m.optString("desc")));

		// The list is already open, so the card has no "more" button.
		incMensaje.findViewById(R.id.inc_mensaje_iv_more).setVisibility(View.GONE);
		// Close removes only this card's layer, by its fixed id.
		incMensaje.findViewById(R.id.inc_mensaje_iv_cerrar).setOnClickListener(v ->
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mensaje)));

		// Unlike the card as used elsewhere, here the delete icon is shown and wired.
		incMensaje.findViewById(R.id.inc_mensaje_iv_delete).setVisibility(View.VISIBLE);
		incMensaje.findViewById(R.id.inc_mensaje_iv_delete).setOnClickListener(v -> confirmDelete(id, especial));

		// optInt gives 0 when the field is missing. Go is shown unless the section equals P_NO_IR
		// or P_CERRAR.
		final int enlaceSeccion = m.optInt("enlace_seccion");
		final String enlace = m.optString("enlace");
		TextView tvGo = (TextView) incMensaje.findViewById(R.id.inc_mensaje_tv_go);
		if (enlaceSeccion != Constant.P_NO_IR && enlaceSeccion != Constant.P_CERRAR) {
			tvGo.setVisibility(View.VISIBLE);
			tvGo.setText(Lang.get(R.string.common_go));
			tvGo.setOnClickListener(v -> {
				// The layers are removed and this screen is finished before periodicoIrA opens the
				// linked section.
				miInterfaz.removeAllViews();
				miInterfaz.finishFragment();
				Functions.periodicoIrA(getActivity(), this, enlaceSeccion, enlace);
			});
		} else {
			tvGo.setVisibility(View.GONE);
		}

		miInterfaz.setLayer(incMensaje);
	}

	private void confirmDelete(final int id, final int especial) {
		// Both buttons remove the inc_alerta layer by its id; only confirm goes on to delete.
		View view = Dialogs.createViewConfirm(miInterfaz, "", Lang.get("mensajes", "eliminar_uno"), 0, 0, 0, v -> {
			miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			// The dialog is removed before the delete request starts.
			deleteMensaje(id, especial);
		}, v -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));
		miInterfaz.setLayer(view);
	}

	private void deleteMensaje(final int id, final int especial) {
		new ConnectToServerAsyncTask().execute(new Connect_Holder("mensajes.php",
				"op=eliminar_mensaje&id_mensaje=" + id + "&especial=" + especial, 2, null, () -> {
			if (ErrorManager.getInstance().check(receivedData)) return;
			// On success the open message card is closed.
			miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_mensaje));
			// Without a list in the reply the deleted message is taken out here.
			JSONObject datos = receivedData.optJSONObject("datos");
			if (datos == null || datos.optJSONArray("mensajes") == null) {
				JSONArray restantes = new JSONArray();
				for (int i = 0; i < mensajes.length(); i++) {
					JSONObject m = mensajes.optJSONObject(i);
					// A message is dropped only when both id and especial match. Example: deleting
					// id 7 with especial 0 keeps id 7 with especial 1.
					if (m != null && (m.optInt("id") != id || m.optInt("especial") != especial)) restantes.put(m);
				}
				mensajes = restantes;
			}
			// Applies any unread count in the reply. With no list in it, the array filtered above
			// stays.
			updateFromReply();
			// updateFromReply returns before redrawing when datos is missing, so this call makes
			// sure the local removal still shows.
			refreshList();
		}));
	}

	private class MensajesAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mensajes.length();
		}

		@Override
		public Object getItem(int position) {
			return mensajes.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mensaje, parent, false);

			JSONObject m = mensajes.optJSONObject(position);
			// A non-object entry leaves the recycled row unchanged.
			if (m == null) return v;
			((TextView) v.findViewById(R.id.item_mensaje_tv_titulo)).setText(m.optString("titulo"));
			((TextView) v.findViewById(R.id.item_mensaje_tv_fecha)).setText(m.optString("fecha"));
			// Unread messages carry the marker.
			v.findViewById(R.id.item_mensaje_iv_no_leido).setVisibility(m.optInt("leido", -1) == 1 ? View.INVISIBLE : View.VISIBLE);
			return v;
		}
	}
}
