/*
 * Builds an offer notification. It pushes the same JSON into the shared Promo singleton, copies
 * the offer type from datos.tipo_promo and replaces fecha with the promo bundle's time.
 */
package com.fennenex.data.notification;

import com.fennenex.data.promotions.Promo;
import com.fennenex.imagedownloader.ImageOptions;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class NotificationOffer extends NotificationBase
{
	public static final int MEGAPREMIO_PRINCIPIANTE = 1;
	public static final int ARBOL_OFERTAS = 2;

	public static ImageOptions ImgOptions = new ImageOptions().setCacheOnDisk(true).setCacheOnMemory(true);
	
	private int tipo_offer;

	public NotificationOffer(JSONObject json) {
		super(json);
		// Runs before the getBundle calls below, so the bundle is read only after Promo has
		// received this JSON.
		Promo.getInstance().updatePromo(json);
		
		setTipo_offer(Data.getInstance(json).getJSONObject("datos").getInt("tipo_promo").toInt());
		// A bundle time of -1 is stored as 0; any other value is copied unchanged.
		setFecha(Promo.getInstance().getBundle().getTime()==-1L? 0L : Promo.getInstance().getBundle().getTime());
	}

	public int getTipo_offer() {
		return tipo_offer;
	}

	public void setTipo_offer(int tipo_offer) {
		this.tipo_offer = tipo_offer;
	}
	
	public boolean isStarterPack(){
		return getTipo_offer()==MEGAPREMIO_PRINCIPIANTE;
	}

}
