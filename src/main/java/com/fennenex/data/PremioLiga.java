/*
 * Models one reward tier: a ranking range, a rank letter, a type code, a list of ItemPremioLiga
 * rewards and a modification timestamp. An instance is built from a JSON object or from a database
 * Cursor row. toContentValue writes the same columns the Cursor constructor reads, with the
 * rewards stored as one Gson JSON string and the timestamp as a DATE_TIME_FORMAT string, so the
 * two methods must change together. getViewItemPremio inflates and fills the row for one tier,
 * takes its colors from the rank letter, and shows the player block only when a player reward with
 * data is present.
 */
package com.fennenex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.data.SummerLeague.ItemPremioLiga;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.Data;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PremioLiga implements Serializable{

	private static final long serialVersionUID = -8508056593644225096L;
	
	/**
	 * Only DATE_TIME_FORMAT is used here: it parses modificado from the JSON and the cursor and
	 * formats it for toContentValue, so stored values round-trip through the same yyyy-MM-dd
	 * HH:mm:ss pattern.
	 */
	static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
	//<editor-fold defaultstate="collapsed" desc="ATRIBUTOS">
	Date modificado;
	String posicion;
	/**
	 * Bounds of the ranking range; a posicionMaxima of 0 means no upper bound, and
	 * getViewItemPremio then shows the minimum followed by "º+".
	 */
	int posicionMinima;
	int posicionMaxima;
	int tipo;
	/**
	 * Stays null when the JSON has neither rewards array or the cursor column is null; callers in
	 * this class substitute an empty list when iterating.
	 */
	ArrayList<ItemPremioLiga> premios;
	//</editor-fold>
	
	//<editor-fold defaultstate="collapsed" desc="CONSTRUCTORES">
	public PremioLiga() {}
	
	/**
	 * Fills fields in four independent steps: timestamp, rewards, ranking range, then posicion and
	 * tipo. A failed date or number parse in one step does not stop the others.
	 */
	public PremioLiga(JSONObject json){
		//<editor-fold defaultstate="collapsed" desc="PARSEO FECHA MODIFICADO">
		try{
			// Parses only a non-empty value; on a ParseException modificado stays null and the
			// error is only logged, so construction goes on.
			if(!Data.getInstance(json).getString("modificado", "").toString().equals("") 
					&& Data.getInstance(json).getString("modificado").toString().length() > 0){
				this.modificado = DATE_TIME_FORMAT.parse(Data.getInstance(json).getString("modificado").toString());
			}
		}catch(ParseException e){
			Functions.myLog("error", "error al parsear fecha de modificacion del premio. JSON" + e.getMessage());
		}
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="PARSEO PREMIOS">
		if(Data.getInstance(json).getJSONArray("array_premios").toJSONArray().length() > 0){
			if(premios == null) premios = new ArrayList<ItemPremioLiga>();
			for(int i=0; i<Data.getInstance(json).getJSONArray("array_premios").toJSONArray().length(); i++){
				JSONObject jsonPremio = Data.getInstance(json).getJSONArray("array_premios").getJSONObject(i).toJSONObject();
				if(jsonPremio.length() != 0){
					ItemPremioLiga item = new ItemPremioLiga(jsonPremio);
					premios.add(item);
				}
			}
		}else if(Data.getInstance(json).getJSONArray("premio").toJSONArray().length() > 0){
			if(premios == null) premios = new ArrayList<ItemPremioLiga>();
			JSONArray jsonPremios = Data.getInstance(json).getJSONArray("premio").toJSONArray();
			for(int i=0; i<jsonPremios.length(); i++){
				JSONObject jsonPremio = Data.getInstance(jsonPremios).getJSONObject(i).toJSONObject();
				ItemPremioLiga item = new ItemPremioLiga(jsonPremio);
				premios.add(item);
			}
		}

		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="PARSEO RANGO">
		String[] rango = Data.getInstance(json).getString("rango").toString().split("-");
		try{
            posicionMinima = Integer.parseInt(rango[0]);
        }catch (Exception e){
            posicionMinima = 0;
        }
		if(rango.length > 1){
            try{
                posicionMaxima = Integer.parseInt(rango[1]);
            }catch (Exception e){
                posicionMaxima = 0;
            }
		}
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="PARSEO POSICION Y TIPO">
		this.posicion = Data.getInstance(json).getString("posicion").toString();
		this.tipo = Data.getInstance(json).getInt("tipo").toInt();
		//</editor-fold>
	}
	
	/**
	 * Reads one row written from toContentValue, so the column names must match those keys. A null
	 * premio column leaves premios null, while unreadable JSON there prints the stack trace and
	 * yields an empty list.
	 */
	@SuppressWarnings("unchecked")
	public PremioLiga(Cursor cursor){
		if(cursor.getString(cursor.getColumnIndex("modificado")) != null && !cursor.getString(cursor.getColumnIndex("modificado") ).equals("")){
			try {
				this.modificado = DATE_TIME_FORMAT.parse(cursor.getString(cursor.getColumnIndex("modificado")));
			} catch (ParseException e) {
				Functions.myLog("error", "error al parsear fecha de modificacion del premio. CURSOR" + e.getMessage());
			}
		}
		if(cursor.getString(cursor.getColumnIndex("premio")) != null){
			try{
				// The TypeToken keeps the element type that erasure would lose, so Gson builds
				// ItemPremioLiga objects; for a List type Gson creates an ArrayList, which is what
				// lets the result sit in the ArrayList field.
				Type itemsPremiosLigaCollectionType = new TypeToken<List<ItemPremioLiga>>(){}.getType();
				Gson gson = new Gson();		
				premios = gson.fromJson(cursor.getString(cursor.getColumnIndex("premio")), 
						itemsPremiosLigaCollectionType);
			}catch (Exception e) {
				e.printStackTrace();
				premios = new ArrayList<ItemPremioLiga>();
			}
		}
		this.posicionMinima = cursor.getInt(cursor.getColumnIndex("posicion_minima"));
		this.posicionMaxima = cursor.getInt(cursor.getColumnIndex("posicion_maxima"));
		this.posicion = cursor.getString(cursor.getColumnIndex("posicion"));
		this.tipo = cursor.getInt(cursor.getColumnIndex("tipo"));
	}
	//</editor-fold>

	
	public static View getViewItemPremio(PremioLiga premio, Context ctx){
		//<editor-fold defaultstate="collapsed" desc="CONTEXT NULL">
		if(ctx == null)
			return null;
		//</editor-fold>
		
		//<editor-fold defaultstate="collapsed" desc="INFLAR LAYOUT">
		View vista = Layer.inflar(ctx, R.layout.item_liga_premio, null, false);
		// Returns null when ctx is null or inflation yields nothing; premio must be non-null with
		// a non-null posicion, since both are dereferenced below.
		if(vista == null)
			return null;
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="CARGAR TEXTOS">
		String rango = premio.getPosicionMaxima() == 0 ? ""+((premio.getPosicionMinima()))+"º+" 
				: (Lang.get("liga", "to").replace("$$$1", ""+((premio.getPosicionMinima())+"º"))
						.replace("$$$2", ""+((premio.getPosicionMaxima())+"º")));
		((TextView)vista.findViewById(R.id.item_liga_premio_tv_clasificacion))
					.setText(rango);
		((TextView)vista.findViewById(R.id.item_liga_premio_tv_clasificacion_texto))
					.setText(Lang.get(R.string.tournament_ranked));
		boolean grid_player = false;
		// A null premios counts as empty. Types 1 and 2 write to the same coins/cash views, so
		// when both occur the later item wins; types other than 1, 2, 4 and 9 are ignored.
		for(ItemPremioLiga itemPremio : premio.getPremios() != null ? premio.getPremios() : new ArrayList<ItemPremioLiga>()){
			switch (itemPremio.getTipoPremio()) {
			
			//<editor-fold defaultstate="collapsed" desc="coins">
			case 1:
				((LinearLayout)vista.findViewById(R.id.item_liga_premio_ll_grid_coins_cash))
								.setBackgroundResource(R.drawable.summer_rewards_coins_back);
				((TextView)vista.findViewById(R.id.item_liga_premio_tv_grid_coins_cash_texto))
								.setText(Lang.get(R.string.common_coins));
				((TextView)vista.findViewById(R.id.item_liga_premio_tv_grid_coins_cash))
								.setText(Functions.formatearNumero(itemPremio.getCantidadPremio()));
				break;
			//</editor-fold>
			
			//<editor-fold defaultstate="collapsed" desc="cash">
			case 2:
				((LinearLayout)vista.findViewById(R.id.item_liga_premio_ll_grid_coins_cash))
								.setBackgroundResource(R.drawable.summer_rewards_cash_back_2);
				((TextView)vista.findViewById(R.id.item_liga_premio_tv_grid_coins_cash_texto))
								.setText(Lang.get(R.string.common_cash));
				((TextView)vista.findViewById(R.id.item_liga_premio_tv_grid_coins_cash))
								.setText(Functions.formatearNumeroCorto(itemPremio.getCantidadPremio()));
				break;
			//</editor-fold>
				
			//<editor-fold defaultstate="collapsed" desc="drink">
			case 4:
				// Loads the item image from the path built by Config.cdn.getFullName and shows the
				// count prefixed with x; a reward of this type must carry equipment data, since it
				// is dereferenced here.
				ImageDownloader.getInstance().setImageCache(
						Config.cdn.getFullName(itemPremio.getDatosEquipamiento().getImagen()), 
						((ImageView)vista.findViewById(R.id.item_liga_premio_iv_grid_equip_drink)));
				((TextView)vista.findViewById(R.id.item_liga_premio_tv_grid_equip_drink))
								.setText("x"+Functions.formatearNumero(itemPremio.getDatosEquipamiento().getPartidos_valido()));
				((TextView)vista.findViewById(R.id.item_liga_premio_tv_grid_equip_drink_texto))
								.setText(itemPremio.getDatosEquipamiento().getNombre().toUpperCase());
				break;
	        //</editor-fold>
					
			//<editor-fold defaultstate="collapsed" desc="INGAME PLAYER">
			case 9:
				// A player reward without data leaves grid_player false, so the player block is
				// hidden later as if no player reward existed.
				if(itemPremio.getDatosJugador() != null){
					grid_player = true;
					//<editor-fold defaultstate="collapsed" desc="IMAGEN JUGADOR">
					// view jugador
					((PlayerView)vista.findViewById(R.id.item_liga_premio_pv_jugador))
						.load(
							itemPremio.getDatosJugador().getId(),
							ImageDownloader.getInstance().getDownloaderShirt().getUrl(itemPremio.getDatosJugador()),
							ImageDownloader.getInstance().getDownloaderBackShirt().getUrl(itemPremio.getDatosJugador())
						);
					//</editor-fold>
					
					//<editor-fold defaultstate="collapsed" desc="NOMBRE">
					// setText Nombre - Apellido
					((TextView)vista
							.findViewById(R.id.item_liga_premio_tv_nombre_jugador))
							.setText(itemPremio.getDatosJugador().getNombre().toUpperCase() + 
									"\n" +itemPremio.getDatosJugador().getApellido().toUpperCase());
					//</editor-fold>
					
					//<editor-fold defaultstate="collapsed" desc="POSICION">
					// infoPlayer
					ForegroundColorSpan foregroundColorSpan = null;
					// Letters A, B and C map to the item_liga_premio_oro, plata and bronce colors,
					// and any other value uses the team's main color; the rank badge below applies
					// the same mapping.
					if(premio.getPosicion().equals("A"))
						foregroundColorSpan = new ForegroundColorSpan(
								ctx.getResources().getColor(R.color.item_liga_premio_oro));
					else if(premio.getPosicion().equals("B"))
						foregroundColorSpan = new ForegroundColorSpan(
								ctx.getResources().getColor(R.color.item_liga_premio_plata));
					else if(premio.getPosicion().equals("C"))
						foregroundColorSpan = new ForegroundColorSpan(
								ctx.getResources().getColor(R.color.item_liga_premio_bronce));
					else
						foregroundColorSpan = new ForegroundColorSpan(Functions.getColorPrincipalTeam());
					SpannableStringBuilder cs = new SpannableStringBuilder(
							Functions.getPosString(itemPremio.getDatosJugador().getPosicion()) + " | " +
							Lang.get("comun", "nivel") +	" " +
							itemPremio.getDatosJugador().getLevel()
					);
					// The span starts right after the position text and " | ", so only the level
					// part is colored; a two-character position string gives start index 5, and
					// the span ends at the builder's length.
					cs.setSpan(
							foregroundColorSpan, 
							(Functions.getPosString(itemPremio.getDatosJugador().getPosicion()) + " | ").length(), 
							cs.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
					);
					((TextView)vista.findViewById(R.id.item_liga_premio_tv_posicion_jugador))
							.setText(cs);
					//</editor-fold>
					
				}
				break;
			//</editor-fold>
	
			
			}
		}

		//<editor-fold defaultstate="collapsed" desc="RANKING">
		((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank_clasificacion))
						.setText(premio.getPosicion());
		
		// For A, B and C the badge gets the tier color with negro_textos text; otherwise the team
		// color is paired with its contrast color so the text stays readable.
		if(premio.getPosicion().equals("A")){
			((ImageView)vista.findViewById(R.id.item_liga_premio_iv_fondo_clasificacion))
							.setColorFilter(ctx.getResources().getColor(R.color.item_liga_premio_oro));
			((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank_clasificacion))
							.setTextColor(ctx.getResources().getColor(R.color.negro_textos));
			((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank))
							.setTextColor(ctx.getResources().getColor(R.color.negro_textos));
		}else if(premio.getPosicion().equals("B")){
			((ImageView)vista.findViewById(R.id.item_liga_premio_iv_fondo_clasificacion))
							.setColorFilter(ctx.getResources().getColor(R.color.item_liga_premio_plata));
			((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank_clasificacion))
							.setTextColor(ctx.getResources().getColor(R.color.negro_textos));
			((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank))
							.setTextColor(ctx.getResources().getColor(R.color.negro_textos));
		}else if(premio.getPosicion().equals("C")){
			((ImageView)vista.findViewById(R.id.item_liga_premio_iv_fondo_clasificacion))
							.setColorFilter(ctx.getResources().getColor(R.color.item_liga_premio_bronce));
			((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank_clasificacion))
							.setTextColor(ctx.getResources().getColor(R.color.negro_textos));
			((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank))
							.setTextColor(ctx.getResources().getColor(R.color.negro_textos));
		}else{
			((ImageView)vista.findViewById(R.id.item_liga_premio_iv_fondo_clasificacion))
					.setColorFilter(Functions.getColorPrincipalTeam());
			((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank_clasificacion))
					.setTextColor(Functions.getColorContrastePrincipalTeam());
			((TextView)vista.findViewById(R.id.item_liga_premio_tv_rank))
					.setTextColor(Functions.getColorContrastePrincipalTeam());
		}
		//</editor-fold>

		//<editor-fold defaultstate="collapsed" desc="ITEM GRID PLAYER">
		if(!grid_player){
			// Without a player, the player info and image are hidden and the rewards row's top
			// margin is replaced by the item_liga_premio_ll_grid_player_margin_top dimension; the
			// cast requires that row's parent to be a RelativeLayout.
			vista.findViewById(R.id.item_liga_premio_ll_grid_player_info).setVisibility(View.GONE);			
			vista.findViewById(R.id.item_liga_premio_rl_jugador).setVisibility(View.GONE);			
			RelativeLayout.LayoutParams rlPremios = (RelativeLayout.LayoutParams) vista.findViewById(R.id.item_liga_premio_ll_recompensas).getLayoutParams();
			rlPremios.topMargin = ctx.getResources().getDimensionPixelSize(R.dimen.item_liga_premio_ll_grid_player_margin_top);
			vista.findViewById(R.id.item_liga_premio_ll_recompensas).setLayoutParams(rlPremios);
			((ImageView)vista.findViewById(R.id.item_liga_premio_iv_shadow)).setAlpha(364);
			
		}else{
			// Set explicitly so the player views are visible whatever the layout's default state.
			vista.findViewById(R.id.item_liga_premio_ll_grid_player_info).setVisibility(View.VISIBLE);			
			vista.findViewById(R.id.item_liga_premio_rl_jugador).setVisibility(View.VISIBLE);
		}
		//</editor-fold>
		
		return vista;
	}

	//<editor-fold defaultstate="collapsed" desc="GETTERS y SETTERS">
	public ContentValues toContentValue(){
		// Keys mirror the Cursor constructor. premio is written only when premios is non-null, so
		// a null list reads back as null; a null modificado is stored as "" and skipped on read.
		ContentValues cv = new ContentValues();
		cv.put("posicion", this.getPosicion());
		if(this.premios != null){
			Gson gson = new Gson();
			cv.put("premio", gson.toJson(this.premios));
		}
		cv.put("posicion_minima", this.getPosicionMinima());
		cv.put("posicion_maxima", this.getPosicionMaxima());
		cv.put("modificado", this.getModificadoToString());
		cv.put("tipo", this.getTipo());
		return cv;
	}
	
	public Date getModificado() {
		return modificado;
	}

	public void setModificado(Date modificado) {
		this.modificado = modificado;
	}
	
	public String getModificadoToString() {
		// An empty string, not null, stands for no date, which matches the empty check in both
		// constructors.
		return modificado == null ? "" : DATE_TIME_FORMAT.format(modificado);
	}

	public String getPosicion() {
		return posicion;
	}

	public void setPosicion(String posicion) {
		this.posicion = posicion;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	@Override
	public String toString() {
		// The concatenation leaves a trailing ", " before the closing bracket, as in "[a, b, ]";
		// posicionMinima and posicionMaxima are not included.
		String premiosToString = "[";
		for(ItemPremioLiga item : premios != null ? premios : new ArrayList<ItemPremioLiga>())
			premiosToString += item.toString() + ", ";
		premiosToString += "]";
		return "PremioLiga [" +
			 "modificado=" + modificado + 
			 ", posicion=" + posicion + 
			 ", tipo=" + tipo + 
			 ", premios="+ premiosToString + "]";
	}

	public ArrayList<ItemPremioLiga> getPremios() {
		// Returns the live list, not a copy, and may be null.
		return premios;
	}

	public void setPremios(ArrayList<ItemPremioLiga> premios) {
		this.premios = premios;
	}

	public int getPosicionMinima() {
		return posicionMinima;
	}

	public void setPosicionMinima(int posicionMinima) {
		this.posicionMinima = posicionMinima;
	}

	public int getPosicionMaxima() {
		return posicionMaxima;
	}

	public void setPosicionMaxima(int posicionMaxima) {
		this.posicionMaxima = posicionMaxima;
	}
	//</editor-fold>
}
