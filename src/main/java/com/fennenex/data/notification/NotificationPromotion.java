/*
 * Parses a promotion notification whose prize, texts, image names, promotion type and server
 * countdown all come from the nested "datos" object, while the base class handles the shared
 * fields. The countdown is stored alongside the wall-clock time of parsing, and getCountdown
 * derives the remaining seconds from both.
 */
package com.fennenex.data.notification;

import com.fennenex.data.PremioLiga;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class NotificationPromotion extends NotificationBase
{
	public static final int PROMO_TYPE_PLAYER_COUNTDOWN = 4;
	private static final long serialVersionUID = 6893668860180568438L;
	private PremioLiga premio;
	private String imagen,imagen_overlay,descripcion,titulo;
	/**
	 * Kept apart from the inherited tipo: it is filled from datos.tipo_promo, not from the
	 * top-level tipo the base class reads.
	 */
	private int type;
	private int countdown; //countdown es enviado por el servidor y baja segun el tiempo transcurrido desde latestUpdate
	private long latestUpdate; //latestUpdate es el momento en el cual se lee la notificacion
	
	public NotificationPromotion(JSONObject json)
	{
		super(json);
		setPremio(new PremioLiga(Data.getInstance(json).getJSONObject("datos").toJSONObject()));
		
		titulo = Data.getInstance(json).getJSONObject("datos").getString("titulo").toString();
		descripcion = Data.getInstance(json).getJSONObject("datos").getString("descripcion").toString();
		imagen = Data.getInstance(json).getJSONObject("datos").getString("imagen").toString();
		imagen_overlay = Data.getInstance(json).getJSONObject("datos").getString("imagen_overlay").toString();
		type = Data.getInstance(json).getJSONObject("datos").getInt("tipo_promo").toInt();
		countdown = Data.getInstance(json).getJSONObject("datos").getInt("countdown").toInt();
		// Captured after all parsing, so the countdown starts at construction; a deserialized
		// instance keeps the original value and its countdown keeps running from that moment.
		latestUpdate = System.currentTimeMillis();
	}
	
	public PremioLiga getPremio() {
		return premio;
	}

	public void setPremio(PremioLiga premio) {
		this.premio = premio;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public String getImagen_overlay() {
		return imagen_overlay;
	}

	public void setImagen_overlay(String imagen_overlay) {
		this.imagen_overlay = imagen_overlay;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public int getType() {
		return type;
	}

	public long getCountdown() {
		// Elapsed time is floored to whole seconds. With countdown 90 and 30900 ms since
		// latestUpdate, elapsed is 30 and the result is 60. Once elapsed passes 90 the result
		// stays at 0 rather than going negative.
		long elapsedSecondsFromLatestUpdate = ( System.currentTimeMillis() - latestUpdate ) / 1000;
		long countdownSeconds = ( countdown - elapsedSecondsFromLatestUpdate);
		countdownSeconds = countdownSeconds < 0 ? 0 : countdownSeconds;
		return countdownSeconds;
	}
	
}
