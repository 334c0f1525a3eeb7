package com.fennenex.error;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import org.json.JSONObject;

/**
 * Error dialogs. Each one is an overlay layer added to the activity with setLayer; alerts use the
 * inc_alerta layout through Dialogs, so their accept button removes them by the inc_alerta layer
 * id.
 */
public class ErrorHandler {

	/**
	 * Shows the error a server reply carries. Status 0 (or a reply without status) shows nothing;
	 * -7 is the closed-game screen; -8 (outdated app, from the start-up request) shows nothing
	 * here, because Launcher keeps it in Config.outdatedData and MainActivity shows it once the
	 * game has loaded; any other status shows its "titulo" and "mensaje" in an alert.
	 */
	public static void handler(JSONObject json, CommonActivity activity) {
		if (json == null || activity == null)
			return;

		Data data = Data.getInstance(json);
		int status = data.getInt("status").toInt();
		if (status == 0)
			return;

		if (status == -7) {
			loadErrorJuegoCerrado(json, activity);
		} else if (status != -8) {
			showAlert(activity, data.getString("titulo").toString(), data.getString("mensaje").toString());
		}
	}

	public static void loadErrorNoCoins(CommonActivity activity) {
		showAlert(activity, Lang.get("alertas", "ups"), Lang.get("error", "no_coins"));
	}

	public static void loadErrorNoCash(CommonActivity activity) {
		showAlert(activity, Lang.get("alertas", "ups"), Lang.get("error", "no_cash"));
	}

	/**
	 * No network. The text comes from the app's resources, so it shows even before the server
	 * texts are loaded.
	 */
	public static void loadErrorConnection(CommonActivity activity) {
		loadErrorConnection(activity, null);
	}

	/**
	 * No network or a failed request, with the text to show; an empty one shows the no-network
	 * text.
	 */
	public static void loadErrorConnection(CommonActivity activity, String message) {
		if (activity == null) return;
		if (TextUtils.isEmpty(message))
			message = activity.getString(R.string.check_inet);
		showAlert(activity, Lang.get("alertas", "ups"), message);
	}

	/**
	 * A request that got no usable reply (status -1). json holds the raw last response under
	 * "error"; it is only logged.
	 */
	public static void loadErrorConnectionTimeout(JSONObject json, CommonActivity activity) {
		if (activity == null) return;
		Functions.myLog("ErrorHandler", "connection error: " + Data.getInstance(json).getString("error").toString());
		loadErrorConnection(activity);
	}

	/**
	 * An alert with an accept button; employeeId and level pick the employee picture.
	 */
	public static void loadOkConMensaje(String title, String message, CommonActivity activity, int employeeId, int level) {
		if (activity == null) return;
		View v = Dialogs.createViewAlert(activity, title, message, 0, null, null, employeeId, level);
		if (v != null)
			activity.setLayer(v);
	}

	/**
	 * A failed purchase. log (filled only in debuggable builds) is added under the message.
	 */
	public static void loadErrorPago(CommonActivity activity, String log) {
		String message = Lang.get("error", "error_pago");
		if (!TextUtils.isEmpty(log))
			message += "\n" + log;
		showAlert(activity, Lang.get("alertas", "ups"), message);
	}

	/**
	 * The game cannot be played: the server said it is closed (-7, json carries its texts) or it
	 * could not be reached at start (json null). Accepting leaves the app.
	 */
	public static void loadErrorJuegoCerrado(JSONObject json, CommonActivity activity) {
		if (activity == null) return;

		String title = Data.getInstance(json).getString("titulo").toString();
		String message = Data.getInstance(json).getString("mensaje").toString();
		if (json == null)
			message = activity.getString(R.string.check_inet);

		View v = Dialogs.createViewAlert(activity, title, message, 0, null, view -> {
			activity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
			Functions.exit();
		});
		if (v != null)
			activity.setLayer(v);
	}

	/**
	 * The outdated-version screen.
	 * @param tipo 1 = mandatory update (only the store button); 2 = update that can be postponed
	 * @param message text shown; for tipo 2 an empty one falls back to the generic outdated text
	 */
	public static void loadErrorJuegoObsoleto(int tipo, String message, CommonActivity activity) {
		if (activity == null) return;

		View v = Layer.inflar(activity, R.layout.inc_juego_obsoleto, null, false);
		if (v == null) return;
		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_juego_obsoleto));

		View.OnClickListener openStore = storeView -> {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
			} catch (ActivityNotFoundException e) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
			}
		};

		if (tipo == 1) {
			v.findViewById(R.id.inc_juego_obsoleto_ll_obligatorio).setVisibility(View.VISIBLE);
			v.findViewById(R.id.inc_juego_obsoleto_ll_actualizable).setVisibility(View.GONE);
			((TextView) v.findViewById(R.id.inc_juego_obsoleto_tv_obsoleto)).setText(message);
			((ImageView) v.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_obsoleto)).setImageResource(R.drawable.btn_googleplay);
			v.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_obsoleto).setOnClickListener(openStore);
		} else {
			v.findViewById(R.id.inc_juego_obsoleto_ll_obligatorio).setVisibility(View.GONE);
			v.findViewById(R.id.inc_juego_obsoleto_ll_actualizable).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.inc_juego_obsoleto_tv_actualizable))
					.setText(TextUtils.isEmpty(message) ? Lang.get(R.string.error_outdatedVersion) : message);
			((TextView) v.findViewById(R.id.inc_juego_obsoleto_tv_mastarde)).setText(Lang.get("alertas", "actualizar_mas_tarde"));
			((ImageView) v.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_update)).setImageResource(R.drawable.btn_googleplay);
			v.findViewById(R.id.inc_juego_obsoleto_iv_googleplay_update).setOnClickListener(openStore);
			v.findViewById(R.id.inc_juego_obsoleto_tv_mastarde).setOnClickListener(laterView ->
					activity.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_juego_obsoleto)));
		}

		activity.setLayer(v);
	}

	private static void showAlert(CommonActivity activity, String title, String message) {
		if (activity == null) return;
		View v = Dialogs.createViewAlert(activity, title, message, 0, null, null);
		if (v != null)
			activity.setLayer(v);
	}
}
