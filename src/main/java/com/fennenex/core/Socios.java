/*
 * A screen for fans and fan-count prizes, with a fans tab and a prizes tab. loadDatos requests
 * Social/GetFans. Its success callback stores the prize array and fan total through updateJSONS
 * and opens the fans tab. The prizes tab feeds that array to SociosPremiosAdapter, which turns
 * each prize into a row and works out its progress from the fan total. Adding a fan or collecting
 * a prize sends its own request and re-reads the same Social object. A share layer offers the
 * user's fan code through Facebook, the system share chooser or the clipboard.
 */
package com.fennenex.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Socios extends CommonFragment{
	/**
	 * Reward type codes as they arrive in the "tipo" field of each prize's "recompensa" object.
	 * Coins and cash carry an amount, while equipment and boost carry a nested data object.
	 */
	private static final int TIPO_PREMIO_COINS = 1;
	private static final int TIPO_PREMIO_CASH = 2;
	private static final int TIPO_PREMIO_EQUIPMENTS = 4;
	private static final int TIPO_PREMIO_BOOST = 3;
	private static final int TIPO_PREMIO_EXP = 5;
	private enum Tabs{
		Fans,
		Prizes
	}
	/**
	 * Indexed by Tabs.ordinal(), so the enum order fixes the slot for each tab: Fans is 0 and
	 * Prizes is 1.
	 */
	private final TabHolder[] tabs = new TabHolder[2];
	/**
	 * Layout ids for the tab containers, kept in the same order as the Tabs enum so that setUpTab
	 * can look them up by ordinal.
	 */
	private int[] tabsIds = {R.id.socios_tab_fans, R.id.socios_tab_prizes};
	/**
	 * Cached child views of one tab container, so that restyling a tab does not repeat
	 * findViewById.
	 */
	private class TabHolder{
		public View view;
		public TextView name;
		public ImageView bg;
	}
	/**
	 * Last "prizes" array read from the server. It stays null until a response contains that key,
	 * and loadPremios then shows an empty list.
	 */
	private JSONArray premiosJSON;
	private EditText socios_et_cod;
	private ListView premiosList;
	/**
	 * Created once per fragment instance and reused each time the prizes tab opens. Its add method
	 * replaces the contents rather than appending to them.
	 */
	private SociosPremiosAdapter premiosAdapter = new SociosPremiosAdapter();
	/**
	 * Fan total from the last response, 0 until one arrives, so every prize row reads 0% before
	 * then.
	 */
	private int totalSocios = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.socios, container, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The fans request only starts here. The tab holders that its success path styles are
		// filled by loadTabs later in this same method.
		super.onActivityCreated(savedInstanceState);	
		loadDatos();
		
		socios_et_cod = (EditText)getView().findViewById(R.id.socios_et_cod);
		loadTabs();
		loadListeners();
		loadTextos();
		loadBackground();
		personalizarColores();	
		
		TextView socios_tv_codigo_socio = (TextView)getView().findViewById(R.id.socios_tv_codigo_socio);
		socios_tv_codigo_socio.setText(Usuario.getInstance().getCodigoSocio());
	}
	@Override
	public void onResume() {
		super.onResume();
		// The banner is loaded on every resume, so returning to the screen requests a new ad.
		loadAd();
	}
	private void loadAd() {
        FMBanner ad = (FMBanner)getView().findViewById(R.id.adview);
        // Layouts without an adview skip the ad.
        if(ad == null) return;
        ad.loadAd(AdLocation.FANS);
    }
	private void loadTabs(){
		setUpTab(Tabs.Fans);
		setUpTab(Tabs.Prizes);
	}
	private void loadBackground(){
		ImageDownloader.getInstance().getDownloaderBg().setImage((ImageView)getView().findViewById(R.id.socios_iv_background), BackgroundDownloader.Section.FriendsFans);
	}
	public void loadDatos(){
        Runnable success = new Runnable(){
        	@Override
        	public void run(){        		
        	    // The response is used only when the error manager reports no error. An empty
        	    // Social object ends the callback without showing either tab's content.
        	    if(!ErrorManager.getInstance().check(receivedData)){
        	    	Data root = Data.getInstance(receivedData);

        	    	if(root.getJSONObject("Social").toJSONObject().length()==0)
                        return;
        	    	
        	    	updateJSONS();
    	            
    	            loadTusSocios();
        	    }
        	}
        };
            
        ConnectToServerAsyncTask async = new ConnectToServerAsyncTask();
        // The request is posted to the Social/GetFans endpoint with an empty parameter string. The
        // success runnable reads the inherited receivedData once the request finishes.
        Connect_Holder holder = new Connect_Holder("Social/GetFans", "", 2, null, success);
        async.execute(holder);
	}
	private TabHolder getTab(Tabs tab){
		// Relies on setUpTab having stored a holder for this tab. Before loadTabs runs, this
		// returns null.
		return tabs[tab.ordinal()];
	}
	private void updateJSONS(){
		// Each key is read only when present, so a response without "prizes" or "total_fans" keeps
		// the previous value of that field.
		if(Data.getInstance(receivedData).getJSONObject("Social").toJSONObject().has("prizes"))
			premiosJSON = Data.getInstance(receivedData).getJSONObject("Social").getJSONArray("prizes").toJSONArray();
		
		if(Data.getInstance(receivedData).getJSONObject("Social").toJSONObject().has("total_fans"))
			totalSocios = Data.getInstance(receivedData).getJSONObject("Social").getInt("total_fans").toInt();
	}
	private void loadTusSocios(){
		// Shows the fans panel: the tabs are restyled, all content is hidden, and then only the
		// fans block is made visible again.
		updateTabs(Tabs.Fans);
		ocultarTodo();
		
		updateSociosCount();
		
		getView().findViewById(R.id.socios_rl_tussocios).setVisibility(View.VISIBLE);
		
		// Looked up again on each visit so the field still points at the current view after the
		// fragment's view is recreated.
		socios_et_cod = (EditText)getView().findViewById(R.id.socios_et_cod);
		socios_et_cod.setHint(Lang.get("social", "nuevo_codigo"));
		((TextView)getView().findViewById(R.id.socios_tv_enviar_inv)).setText(Lang.get("social", "anyadir_fan"));
		TextView invitar = (TextView)getView().findViewById(R.id.socios_tv_enviar_inv);
		invitar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty code sends nothing. Whitespace-only text is not empty, so it is still
				// sent.
				if(socios_et_cod == null || socios_et_cod.getText().toString().equals(""))
					return;

				Runnable success = new Runnable() {
					@Override
					public void run() {
						// On error, receivedData is put back to the previous response. Later reads
						// such as updateJSONS then see the last good Social data instead of the
						// error payload.
						if(ErrorManager.getInstance().check(receivedData)){
							receivedData = lastReceivedData;
							return;
						}
						
						// An ad event is posted only after a successful add, before the count on
						// screen is refreshed.
						EventBus.getDefault().post(new OnAdAction(AdAction.SENT_FANS_INVITATION));
						
						updateJSONS();
						updateSociosCount();
					}
				};

				ConnectToServerAsyncTask async = new ConnectToServerAsyncTask();
				// The code typed by the user goes into the request parameters as it is. The
				// success callback refreshes only the fan count and leaves the prize rows as they
				// are.
				Connect_Holder holder = new Connect_Holder("Social/addFan", "fan_code=" + socios_et_cod.getEditableText().toString(), 2, null, success);
				async.execute(holder);
			}
		});
	}
	private void updateTabs(Tabs tab){
		// Exactly one tab gets the selected colours. For example, passing Prizes styles Fans as
		// unselected and Prizes as selected.
		updateTab(Tabs.Fans, Tabs.Fans == tab);
		updateTab(Tabs.Prizes, Tabs.Prizes == tab);
	}
	private void updateTab(Tabs tab, boolean selected){
		TabHolder holder = tabs[tab.ordinal()];
	    // Selected tabs use the team's main colour as background and its contrast colour for text.
	    // Unselected tabs fall back to fixed resource colours.
	    holder.bg.setBackgroundColor(selected?Functions.getColorPrincipalTeam():getResources().getColor(R.color.item_sel_franquicia_bg_default));
	    holder.name.setTextColor(selected?Functions.getColorContrastePrincipalTeam():getResources().getColor(R.color.socios_unselected_text_color));
	}
	private void updateSociosCount(){
		((TextView)getView().findViewById(R.id.socios_tv_socios)).setText(Lang.get("socios", "tus_socios"));
	    ((TextView)getView().findViewById(R.id.socios_tv_num_socios)).setText("" + totalSocios);
	}
	private void loadListeners(){
		loadTabsListeners();
		final View socios_rl_compartir = getView().findViewById(R.id.socios_rl_compartir);
		socios_rl_compartir.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Builds a fresh share layer on every click. If inflation returns null, nothing is
				// shown.
				final View inc_alerta_compartir = Layer.inflar(getActivity(), R.layout.inc_alerta_compartir, null, false);
				if(inc_alerta_compartir == null) return;
				
				// The layout id is reused as the view id so that each button handler can remove
				// this layer with removeLayerById using the same id.
				inc_alerta_compartir.setId(R.layout.inc_alerta_compartir);
				
				setTextsAlertCompartir(inc_alerta_compartir);
				personalizarColoresAlertCompartir(inc_alerta_compartir);

				ImageView iv_entrenador = (ImageView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_iv_entrenador);
				// Loads the employee image for the popup into the layer's image view.
				ImageDownloader.getInstance().getDownloaderEmployee().setImage(iv_entrenador, 2, EmployeeDownloader.ImageType.Popup);
								
				setListenersAlertCompartir(inc_alerta_compartir);
				
				miInterfaz.setLayer(inc_alerta_compartir);
			}
		});
		premiosList = (ListView)getView().findViewById(R.id.socios_lv_premios);
		premiosList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	// Scroll callbacks can arrive after the fragment's view is gone or hidden. These
            	// checks stop the lookups below from running then.
            	if(getView()==null) return;
            	if(!getView().isShown()) return;
                // With no child rows yet laid out, the shadow's visibility is left as it is.
                if (premiosList.getChildAt(0) != null) {
                	int last_item = premiosList.getLastVisiblePosition();
                	// The shadow is shown only when the last row is visible. For example, with 8
                	// items it shows when getLastVisiblePosition() is 7 and hides at 6.
                	if(last_item == (totalItemCount-1))
                		getView().findViewById(R.id.socios_iv_premios_shadow_list).setVisibility(View.VISIBLE);
                	else 
                		getView().findViewById(R.id.socios_iv_premios_shadow_list).setVisibility(View.GONE);
                }
            }
        });
	}
	private void loadTabsListeners(){
		getTab(Tabs.Fans).view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadTusSocios();
			}
		});
		
		getTab(Tabs.Prizes).view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPremios();
			}
		});
	}
	private void setListenersAlertCompartir(View inc_alerta_compartir){
		// Every button removes the share layer by its id before doing its own action, and the
		// close button does only that.
		inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(R.layout.inc_alerta_compartir);
			}
		});
		inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(R.layout.inc_alerta_compartir);
				// When the account check fails, the story is published from the connect callback.
				// Otherwise it is published at once.
				if(!Usuario.getInstance().getAccounts().isLoggedWith(2)){
					ConnectWithFacebook.getInstance().connect(null, new Runnable() {
						@Override
						public void run() {
							ConnectWithFacebook.getInstance().publishStory(null);					
						}
					});
				}else{
					ConnectWithFacebook.getInstance().publishStory(null);
				}
			}
		});
		inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_otros).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(R.layout.inc_alerta_compartir);
				// Plain-text share intent shown through the system chooser, which lets the user
				// pick any app that accepts text/plain.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				
				// The "$$$" placeholder in the localized message is replaced with the user's fan
				// code.
				String text = Lang.get("socios", "publicar_twitter_android").replace("$$$", Usuario.getInstance().getCodigoSocio());
				
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, Lang.get("socios", "codigo_socio"));
				intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(intent, Lang.get("comun", "compartir")));
			}
		});
		inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_portapapeles).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				miInterfaz.removeLayerById(R.layout.inc_alerta_compartir);
				// Copies the code text shown on screen, which onActivityCreated filled from
				// Usuario. The toast repeats the copied value through the same "$$$" placeholder.
				TextView socios_tv_codigo_socio = (TextView)getView().findViewById(R.id.socios_tv_codigo_socio);
				String txt = socios_tv_codigo_socio.getText().toString();
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("", txt);
				clipboard.setPrimaryClip(clip);				
				Toast.makeText(getActivity(), Lang.get("socios", "copiado_ok").replace("$$$", txt), Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void setTextsAlertCompartir(View inc_alerta_compartir){
		((TextView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_titulo)).setText(Lang.get("socios", "comparte_codigo"));
		((TextView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_desc)).setText(Lang.get("socios", "consigue_mas_fans"));
		((TextView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_compartir)).setText(Lang.get("social", "compartir_en"));
		((TextView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_otros)).setText(Lang.get("mi_cuenta", "otros"));
		((TextView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_copiar)).setText(Lang.get("social", "copiar_en"));
		((TextView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_portapapeles)).setText(Lang.get("social", "portapapeles"));
	}
	private void personalizarColoresAlertCompartir(View inc_alerta_compartir){
		inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_iv_portapapeles).setBackgroundColor(Functions.getColorPrincipalTeam());
		((ImageView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_iv_portapapeles_adorno)).setColorFilter(Functions.getColorPrincipalTeam());
		((TextView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_portapapeles)).setTextColor(Functions.getColorContrastePrincipalTeam());
		inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_iv_otros).setBackgroundColor(Functions.getColorPrincipalTeam());
		((ImageView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_iv_otros_adorno)).setColorFilter(Functions.getColorPrincipalTeam());
		((TextView)inc_alerta_compartir.findViewById(R.id.inc_alerta_compartir_tv_otros)).setTextColor(Functions.getColorContrastePrincipalTeam());
	}
	private void setUpTab(Tabs tab){
		// Builds the holder for one tab from its layout id and stores it by ordinal, then sets the
		// localized tab label.
		TabHolder holder = new TabHolder();		
		
		holder.view = getView().findViewById(tabsIds[tab.ordinal()]);
		holder.name = (TextView)holder.view.findViewById(R.id.inc_socios_tab_tv_name);
		holder.bg = (ImageView)holder.view.findViewById(R.id.inc_socios_tab_iv_bg);
		
		tabs[tab.ordinal()] = holder;
		
		// Only the label differs between the two tabs. Both share the same child ids inside their
		// containers.
		switch(tab){
			case Fans:
				holder.name.setText(Lang.get("socios", "tus_socios"));
				break;
			case Prizes:
				holder.name.setText(Lang.get("comun", "premios"));
				break;
		}
	}	
	private void loadPremios(){
		// The list and its shadow become visible even when no prize data has arrived yet.
		updateTabs(Tabs.Prizes);
		ocultarTodo();
		
		getView().findViewById(R.id.socios_lv_premios).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.socios_iv_premios_shadow_list).setVisibility(View.VISIBLE);
		
		// With no prize data, the visible list keeps whatever adapter it had, or none.
		if(premiosJSON==null) return;
		
		// Refills the adapter from the stored array, so each visit recomputes every percentage
		// from the current totalSocios.
		premiosAdapter.add(premiosJSON);
		ListView socios_lv_premios = (ListView)getView().findViewById(R.id.socios_lv_premios);
		socios_lv_premios.setAdapter(premiosAdapter);
		premiosAdapter.notifyDataSetChanged();
	}
	private void ocultarTodo(){
		// Hides both tab bodies and the list shadow. Callers then make their own tab's content
		// visible.
		getView().findViewById(R.id.socios_rl_tussocios).setVisibility(View.GONE);
	    getView().findViewById(R.id.socios_lv_premios).setVisibility(View.GONE);
	    getView().findViewById(R.id.socios_iv_premios_shadow_list).setVisibility(View.GONE);
	}
	private void loadTextos(){
		((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("seccion", "socios"));
		((TextView)getView().findViewById(R.id.socios_tv_socios)).setText(Lang.get("seccion", "socios"));
        ((TextView)getView().findViewById(R.id.socios_tv_compartir)).setText(Lang.get("social", "tu_codigo"));
	}
	private void personalizarColores(){
		((TextView)getView().findViewById(R.id.socios_tv_num_socios)).setTextColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.socios_tv_codigo_socio)).setTextColor(Functions.getColorPrincipalTeam());
        getView().findViewById(R.id.socios_tv_enviar_back).setBackgroundColor(Functions.getColorPrincipalTeam());
        ((TextView)getView().findViewById(R.id.socios_tv_enviar_inv)).setTextColor(Functions.getColorContrastePrincipalTeam());
        ((ImageView)getView().findViewById(R.id.socios_rl_compartir_badge)).setColorFilter(Functions.getColorPrincipalTeam());
        // Loads a team-specific background from the CDN, with the file name built from the
        // franchise id.
        ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName("fans_finger_foams_" + Config.id_franquicia + ".png"), (ImageView)getView().findViewById(R.id.socios_iv_manosbackground));
	}
	/**
	 * Adapter for prize rows. Each Holder is filled once by add, and getView binds it to a row,
	 * recycling row views.
	 */
	public class SociosPremiosAdapter extends BaseAdapter{
		private final List<Holder> list = new ArrayList<Holder>();
    		
        public void clear(){
            list.clear();
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Holder getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id of 0.
            return 0;
        }
    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	View v = convertView;            
	    	ViewHolder holder;
	    	final Holder item = list.get(position);
	
	    	// Child views are looked up only when a new row is inflated. A recycled row reuses the
	    	// ViewHolder stored in its tag.
	    	if (v == null) {
	    		LayoutInflater vi = LayoutInflater.from(getActivity().getApplicationContext());
	    		v = vi.inflate(R.layout.item_socios_premio, parent, false);
   
	    		holder = new ViewHolder();
	            holder.item_socios_premio_tv_num_socios = (TextView)v.findViewById(R.id.item_socios_premio_tv_num_socios);
	            holder.item_socios_premio_fl_barra = (ProgressBar)v.findViewById(R.id.item_socios_premio_fl_barra);
	            holder.item_socios_premio_ll_coins = (LinearLayout)v.findViewById(R.id.item_socios_premio_ll_coins);
	            holder.item_socios_premio_ll_equip = (LinearLayout)v.findViewById(R.id.item_socios_premio_ll_equip);
	            holder.item_socios_premio_iv_tick = (ImageView)v.findViewById(R.id.item_socios_premio_iv_tick);
	            holder.item_socios_premio_tv_recoger = (TextView)v.findViewById(R.id.item_socios_premio_tv_recoger);
	            holder.item_socios_premio_rl_recoger = v.findViewById(R.id.item_socios_premio_rl_recoger);
                holder.item_socios_premio_iv_recoger_borde = v.findViewById(R.id.item_socios_premio_iv_recoger_borde);
                holder.item_socios_premio_v_recoger = v.findViewById(R.id.item_socios_premio_v_recoger);
                holder.item_socios_premio_tv_progreso = (TextView)v.findViewById(R.id.item_socios_premio_tv_percent);
                //coins
                holder.item_socios_premio_iv_coin = (ImageView)v.findViewById(R.id.item_socios_premio_iv_coin);
                holder.item_socios_premio_tv_coin = (TextView)v.findViewById(R.id.item_socios_premio_tv_coin);
                holder.item_socios_premio_tv_coin_label = (TextView)v.findViewById(R.id.item_socios_premio_tv_coin_label);
                //equip
                holder.item_socios_premio_iv_equip = (ImageView)v.findViewById(R.id.item_socios_premio_iv_equip);
                holder.item_socios_premio_tv_nombre_equip = (TextView)v.findViewById(R.id.item_socios_premio_tv_nombre_equip);
                holder.item_socios_premio_tv_partidos_equip = (TextView)v.findViewById(R.id.item_socios_premio_tv_partidos_equip);                
                
                v.setTag(holder);
            }else holder = (ViewHolder) v.getTag();

            // Every field is set on each bind because recycled rows still hold the previous item's
            // state.
            holder.item_socios_premio_rl_recoger.setVisibility(item.isRecogido?View.GONE:View.VISIBLE);
            holder.item_socios_premio_v_recoger.setBackgroundColor(Functions.getColorPrincipalTeam());
            holder.item_socios_premio_tv_recoger.setTextColor(Functions.getColorContrastePrincipalTeam());
            holder.item_socios_premio_iv_tick.setVisibility(item.isRecogido?View.VISIBLE:View.GONE);
            holder.item_socios_premio_tv_num_socios.setText(""+item.socios);
            holder.item_socios_premio_tv_num_socios.setTextColor(Functions.getColorPrincipalTeam());
            // After this branch, the collect panel is visible only for a prize at 100% that is not
            // yet collected. The click calls recogerPremio for this row's item.
            if(item.porcentaje==100 && !item.isRecogido){
            	holder.item_socios_premio_rl_recoger.setVisibility(View.VISIBLE);
            	holder.item_socios_premio_tv_recoger.setText(Lang.get("comun", "recoger"));
            	holder.item_socios_premio_iv_recoger_borde.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                    	recogerPremio(item);
                    }
                });
            }else{
            	holder.item_socios_premio_rl_recoger.setVisibility(View.GONE);
            }
            // porcentaje is already capped at 100 by add, so it stays within the progress bar's
            // default range.
            holder.item_socios_premio_fl_barra.setProgress(item.porcentaje);
            holder.item_socios_premio_fl_barra.getProgressDrawable().setColorFilter(Functions.getColorPrincipalTeam(), PorterDuff.Mode.SRC_IN);
            holder.item_socios_premio_tv_progreso.setText(item.porcentaje+"%");
            
        	// The percentage label switches colour at 90. For example, 89 uses blanco_general and
        	// 90 uses the team contrast colour.
        	if(item.porcentaje<90)
        		holder.item_socios_premio_tv_progreso.setTextColor(getResources().getColor(R.color.blanco_general));
        	else
        		holder.item_socios_premio_tv_progreso.setTextColor(Functions.getColorContrastePrincipalTeam());
            
        	//Recompensas
        	switch(item.tipo_recompensa){
        		// Coins and cash show the amount block, while equipment and boost show the item
        		// block. Any other type, including 5, hides both blocks.
        		case TIPO_PREMIO_COINS:
        		case TIPO_PREMIO_CASH:
        			setCoin(holder, item.tipo_recompensa, item.cantidad_recompensa);
        			break;
        		case TIPO_PREMIO_EQUIPMENTS:
        		case TIPO_PREMIO_BOOST:
        			setEquip(holder, item.recompensa);
        			break;
        		default:
        			holder.item_socios_premio_ll_coins.setVisibility(View.GONE);
        			holder.item_socios_premio_ll_equip.setVisibility(View.GONE);
        			break;
        	}
            
	        return v;
	    }
	    /**
	     * Shows the amount block. Type 1 gets the "escudos" label and premio_socios_1 icon, and
	     * any other type passed here gets the cash label and icon.
	     */
	    private void setCoin(ViewHolder holder, int tipo_recompensa, int cantidad_recompensa){
	    	holder.item_socios_premio_ll_coins.setVisibility(View.VISIBLE);
			holder.item_socios_premio_ll_equip.setVisibility(View.GONE);
			holder.item_socios_premio_tv_coin.setText(Functions.formatearNumero(cantidad_recompensa));
			holder.item_socios_premio_tv_coin_label.setText((tipo_recompensa==TIPO_PREMIO_COINS)?Lang.get("comun", "escudos"):Lang.get("comun", "cash"));
			if(tipo_recompensa==TIPO_PREMIO_COINS)
				holder.item_socios_premio_iv_coin.setImageResource(R.drawable.premio_socios_1);
			else
				holder.item_socios_premio_iv_coin.setImageResource(R.drawable.cash_inicio);
	    }
	    /**
	     * Reads name, match count and image path from the reward's data object. optString and
	     * optInt fall back to empty and 0 when a key is missing.
	     */
	    private void setEquip(ViewHolder holder, JSONObject recompensa){
	    	holder.item_socios_premio_ll_coins.setVisibility(View.GONE);
			holder.item_socios_premio_ll_equip.setVisibility(View.VISIBLE);
			holder.item_socios_premio_tv_nombre_equip.setText(recompensa.optString("nombre"));
			// Formats the match count with an "x" prefix. For example, a partidos_valido of 3 is
			// shown as "x" followed by the formatted 3.
			holder.item_socios_premio_tv_partidos_equip.setText("x" + Functions.formatearNumero(recompensa.optInt("partidos_valido")));
	    	ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(recompensa.optString("imagen")), holder.item_socios_premio_iv_equip);
	    }
	    public void add(JSONArray premios){
	        // The list is cleared first, so calling add again with the same array leaves one row
	        // per prize rather than duplicates.
	        clear();
	        
	        for(int i=0; i<premios.length(); i++){
	            Holder h = new Holder();
	            JSONObject premio = premios.optJSONObject(i);
	            h.socios = premio.optInt("socios");
	            // Only the field that matches the reward type is filled. Other types keep
	            // cantidad_recompensa at 0 and recompensa at null.
	            h.tipo_recompensa = premio.optJSONObject("recompensa").optInt("tipo");
	            //Recompensas
	            if(h.tipo_recompensa==TIPO_PREMIO_COINS || h.tipo_recompensa==TIPO_PREMIO_CASH)//Monedas
	            	h.cantidad_recompensa = premio.optJSONObject("recompensa").optInt("cantidad");
	            else if(h.tipo_recompensa==TIPO_PREMIO_EQUIPMENTS || h.tipo_recompensa==TIPO_PREMIO_BOOST)//Objetos
	            	h.recompensa = premio.optJSONObject("recompensa").optJSONObject("datos");
	            
	            // Only a "recogido" value of exactly 1 counts as collected. A missing key gives 0,
	            // which means not collected.
	            h.isRecogido = premio.optInt("recogido")==1?true:false;
	            // Integer division gives a truncated percentage. For example, 30 fans toward 50
	            // gives 3000/50 = 60, and 2 toward 3 gives 200/3 = 66.
	            h.porcentaje = totalSocios*100/h.socios;
	            // Totals above the goal are capped. For example, 120 fans toward 100 gives 120,
	            // which becomes 100.
	            if(h.porcentaje>100)
	            	h.porcentaje = 100;
	            list.add(h);
	        }
	    }
	
	    /**
	     * Sends the prize's fan goal as the prize key. On success, the fresh response is parsed
	     * and the prizes tab is rebuilt, so collected rows show the tick.
	     */
	    private void recogerPremio(final Holder item){
	        Runnable success = new Runnable() {
	            @Override
	            public void run() {
	                if (!ErrorManager.getInstance().check(receivedData)) {
	                    updateJSONS();
	                    loadPremios();
	                }
	            }
	        };

	        ConnectToServerAsyncTask async = new ConnectToServerAsyncTask();
	        Connect_Holder holder = new Connect_Holder("Social/collectPrize", "fans_prize_amount=" + item.socios, 2, null, success);
	        async.execute(holder);
	    }
	
	    /**
	     * Cached row views, created once per inflated row and stored in the row's tag.
	     */
	    private class ViewHolder{
	        TextView item_socios_premio_tv_progreso,item_socios_premio_tv_num_socios, item_socios_premio_tv_coin_label, item_socios_premio_tv_nombre_equip, item_socios_premio_tv_partidos_equip;
	        ImageView item_socios_premio_iv_coin, item_socios_premio_iv_tick, item_socios_premio_iv_equip;
	        TextView item_socios_premio_tv_recoger;
	        View item_socios_premio_rl_recoger,item_socios_premio_iv_recoger_borde,item_socios_premio_v_recoger;
	        ProgressBar item_socios_premio_fl_barra;
	        TextView item_socios_premio_tv_coin;
	        LinearLayout item_socios_premio_ll_coins;
	        LinearLayout item_socios_premio_ll_equip;
	    }
	
	    /**
	     * One prize row's parsed values. porcentaje is derived from totalSocios at the time add
	     * runs.
	     */
	    private class Holder{
	    	boolean isRecogido;
			int socios,porcentaje, tipo_recompensa, cantidad_recompensa; 
			JSONObject recompensa;
	    }
	}
	@Override
	public void onDestroyView() {
		// Drops the stored prize array and the EditText reference tied to the destroyed view. A
		// recreated view fetches fresh data through loadDatos.
		premiosJSON = null;
		socios_et_cod = null;
		idr.updateFinanzas();
		super.onDestroyView();
	}
}
