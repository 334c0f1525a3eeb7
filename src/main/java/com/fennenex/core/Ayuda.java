/*
 * Shows one of four web-based text sections (help, prize rules, privacy policy, legal notice) as a
 * layer on top of the host interface. newInstance stores the section type and a language in the
 * fragment arguments. Once the activity exists, loadData reads them, sets the matching title and
 * loads a page URL built from the section name, the language and Config.id_franquicia. The layer's
 * id is set to the layout id so that the close button and isFullScreenFragment can find it.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

public class Ayuda extends CommonFragment {
	public static final int AYUDA=0;
	public static final int BASES=1;
	public static final int POLITICA=2;
	public static final int AVISO=3;
	
	private static final String PARAM_TYPE = "param_type";
	private static final String PARAM_LANG = "param_lang";
	
	private int tipo=AYUDA;
	private String idioma;
	
	public static Ayuda newInstance(int tipo){
		// Uses the current user's language when none is given.
		return newInstance(tipo, Usuario.getInstance().getIdioma());
	}
	
	public static Ayuda newInstance(int tipo, String lang){
		Ayuda f = new Ayuda();
        Bundle args = new Bundle();
        args.putInt(PARAM_TYPE, tipo);
        args.putString(PARAM_LANG, lang);
        f.setArguments(args);
        return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns an empty placeholder view, since the visible content is added as a separate
		// layer in loadData.
		return inflater.inflate(R.layout.vacio, container, false);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		
		loadData();
	}
	
	private void loadData(){
		View ayuda = Layer.inflar(getActivity(), R.layout.ayuda, null, false);
		if(ayuda!=null && getArguments()!=null){
			tipo = getArguments().getInt(PARAM_TYPE);
			idioma = getArguments().getString(PARAM_LANG);
			
			// This id is what removeLayerById and isFullScreenFragment look up.
			ayuda.setId(R.layout.ayuda);
			ayuda.findViewById(R.id.ayuda_iv_cerrar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					miInterfaz.removeLayerById(R.layout.ayuda);
					miInterfaz.finishFragment();
				}
			});
			
			String strTipo = "";
			WebView wv = (WebView) ayuda.findViewById(R.id.ayuda_wv);
			// With a WebViewClient set, links open inside this WebView and not in an external
			// browser.
			wv.setWebViewClient(new WebViewClient());
		    wv.getSettings().setJavaScriptEnabled(true);
		    // A type outside the four constants leaves the title unchanged and the section
		    // parameter empty.
		    if(tipo == AYUDA){
		    	((TextView) ayuda.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("seccion","ayuda"));
		    	strTipo = "ayuda";
		    }else if(tipo == BASES){
		    	((TextView) ayuda.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun","bases_premios"));
		    	strTipo = "bases";
		    }else if(tipo == POLITICA){
		    	((TextView) ayuda.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun","politica_privacidad"));
		    	strTipo = "politica";
		    }else if(tipo == AVISO){
		    	((TextView) ayuda.findViewById(R.id.ayuda_tv_titulo)).setText(Lang.get("comun","aviso_legal"));
		    	strTipo = "aviso";
		    }
		    wv.loadUrl(Config.gameURL+"ayuda.php?seccion="+strTipo+"&idioma="+idioma+"&lic="+Config.id_franquicia);
		    // 0x00000000 is fully transparent ARGB, so the layer's own background shows through.
		    wv.setBackgroundColor(0x00000000);
		    miInterfaz.setLayer(ayuda);
		}
	}

	@Override
	public boolean isFullScreenFragment() {
		// The fragment counts as full screen only while the topmost layer is this help layer.
		return miInterfaz.getLastLayer().getId() == R.layout.ayuda;
	}
}
