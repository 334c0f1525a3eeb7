/*
 * Builds a newspaper screen from a JSON array of news stored in the fragment arguments and adds an
 * ad banner. onActivityCreated sets the title and close button, then loadNoticias parses the array
 * and adds one inflated item per news object to a vertical container. createNoticia fills each
 * item and wires its optional button, which closes this screen before going to the linked section.
 * The fragment is reported as full screen.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Constant;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Newspaper shown once at the start of a session with the news the server sent (Users.noticias,
 * passed as the "noticias" argument). Each piece of news has a title, an image, a text and, unless
 * its section is P_NO_IR, a button that goes to the linked section (Functions.periodicoIrA);
 * P_CERRAR just closes the newspaper.
 */
public class Periodico extends CommonFragment {

	/**
	 * Bundle key holding the news array as a JSON string.
	 */
	private static final String PARAM_NOTICIAS = "noticias";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.periodico, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		if (view == null) return;

		((TextView) view.findViewById(R.id.periodico_tv_titulo)).setText(Lang.get("seccion", "periodico"));
		view.findViewById(R.id.periodico_iv_cerrar).setOnClickListener(v -> miInterfaz.finishFragment());

		// News are built before the ad is requested; each step needs only the inflated view.
		loadNoticias(view);
		loadAd(view);
	}

	private void loadAd(View view) {
		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		if (banner == null)
			return;
		banner.loadAd(AdLocation.NEWSPAPER);
	}

	private void loadNoticias(View view) {
		// Starts as an empty array, so missing arguments or an unparseable string simply leave the
		// container empty.
		JSONArray noticias = new JSONArray();
		if (getArguments() != null) {
			try {
				noticias = new JSONArray(getArguments().getString(PARAM_NOTICIAS, "[]"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		LinearLayout container = (LinearLayout) view.findViewById(R.id.periodico_ll_noticias);
		// Cleared first so building the news again does not stack duplicate items.
		container.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < noticias.length(); i++) {
			JSONObject noticia = noticias.optJSONObject(i);
			// Non-object entries are skipped instead of producing blank items.
			if (noticia == null) continue;
			container.addView(createNoticia(inflater, container, noticia));
		}
	}

	private View createNoticia(LayoutInflater inflater, ViewGroup parent, JSONObject noticia) {
		View item = inflater.inflate(R.layout.item_periodico, parent, false);
		((TextView) item.findViewById(R.id.item_periodico_tv_titulo)).setText(noticia.optString("titulo"));
		((TextView) item.findViewById(R.id.item_periodico_tv_descripcion)).setText(Html.fromHtml(noticia.optString("desc")));

		ImageView ivImagen = (ImageView) item.findViewById(R.id.item_periodico_iv_imagen);
		String imagen = noticia.optString("imagen");
		// optString gives an empty string for a missing key, so news without an image hides the
		// image view.
		if (imagen.isEmpty()) ivImagen.setVisibility(View.GONE);
		else ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(imagen), ivImagen);

		// A missing section reads as P_NO_IR: no button.
		final int enlaceSeccion = noticia.optInt("enlace_seccion", Constant.P_NO_IR);
		final String enlace = noticia.optString("enlace");
		TextView tvGo = (TextView) item.findViewById(R.id.item_periodico_tv_go);
		if (enlaceSeccion == Constant.P_NO_IR) {
			tvGo.setVisibility(View.GONE);
		} else {
			tvGo.setVisibility(View.VISIBLE);
			// P_CERRAR gets the "close" label; every other section gets "go".
			tvGo.setText(Lang.get(enlaceSeccion == Constant.P_CERRAR ? R.string.common_close : R.string.common_go));
			tvGo.setOnClickListener(v -> {
				// The newspaper closes first; the linked section then opens in its place.
				miInterfaz.finishFragment();
				// Both the section code and the raw link string are handed to
				// Functions.periodicoIrA.
				Functions.periodicoIrA(getActivity(), this, enlaceSeccion, enlace);
			});
		}
		return item;
	}

	@Override
	public boolean isFullScreenFragment() {
		// Returning true marks this fragment as a full-screen one to the shared CommonFragment
		// code.
		return true;
	}
}
