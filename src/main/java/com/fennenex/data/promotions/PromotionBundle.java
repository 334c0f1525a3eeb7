package com.fennenex.data.promotions;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A promotion pack ("megapremio"): how it is sold (product, price, discount, currency), how it is
 * shown (name and images) and the items it gives. time is the seconds the offer has left when it
 * was read, -1 when it does not expire; the remaining time counts down from that moment.
 */
public class PromotionBundle {

	private final int type;
	private final String name;
	private final String productId;
	private final int amount;
	private final int currencyType;
	private final int discount;
	private final int mostrarCarrito;
	private final String imagen;
	private final String imagenOverlay;
	private final String imagenTienda;
	private final String imageNotificationBackground;
	private final long time;
	private final long readAt;
	private final ArrayList<PromotionItem> items = new ArrayList<>();

	public PromotionBundle(JSONObject json) {
		Data data = Data.getInstance(json);
		type = data.getInt("tipo").toInt();
		name = data.getString("nombre").toString();
		productId = data.getString("product_id").toString();
		amount = data.getInt("cantidad").toInt();
		currencyType = data.getInt("tipo_moneda").toInt();
		discount = data.getInt("descuento").toInt();
		mostrarCarrito = data.getInt("mostrar_carrito").toInt();
		imagen = data.getString("imagen").toString();
		imagenOverlay = data.getString("imagen_overlay").toString();
		imagenTienda = data.getString("imagen_tienda").toString();
		imageNotificationBackground = data.getString("imagen_notificacion").toString();
		time = json == null ? -1L : json.optLong("tiempo", -1L);
		readAt = System.currentTimeMillis();

		JSONArray aItems = data.getJSONArray("items").toJSONArray();
		for (int i = 0; i < aItems.length(); i++) {
			Data item = Data.getInstance(aItems).getJSONObject(i);
			items.add(new PromotionItem(item.getInt("tipo").toInt(), item.getInt("cantidad").toInt(), item.getJSONObject("datos").toJSONObject()));
		}
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getProductId() {
		return productId;
	}

	public int getAmount() {
		return amount;
	}

	public int getCurrencyType() {
		return currencyType;
	}

	public int getDiscount() {
		return discount;
	}

	public int getMostrarCarrito() {
		return mostrarCarrito;
	}

	public String getImagen() {
		return imagen;
	}

	public String getImagenOverlay() {
		return imagenOverlay;
	}

	public String getImagenTienda() {
		return imagenTienda;
	}

	public String getImageNotificationBackground() {
		return imageNotificationBackground;
	}

	public ArrayList<PromotionItem> getItems() {
		return items;
	}

	/**
	 * Seconds left when the bundle was read; -1 when it does not expire.
	 */
	public long getTime() {
		return time;
	}

	/**
	 * Seconds left now, never below 0; -1 when the bundle does not expire.
	 */
	public long getRemainingTime() {
		if (time == -1L)
			return -1L;
		long elapsed = (System.currentTimeMillis() - readAt) / 1000;
		return Math.max(0L, time - elapsed);
	}

	private long remaining() {
		return Math.max(0L, getRemainingTime());
	}

	public long getRemainingDays() {
		return TimeUnit.SECONDS.toDays(remaining());
	}

	public long getRemainingHours() {
		return TimeUnit.SECONDS.toHours(remaining()) % 24;
	}

	public long getRemainingMinutes() {
		return TimeUnit.SECONDS.toMinutes(remaining()) % 60;
	}

	public long getRemainingSeconds() {
		return remaining() % 60;
	}
}
