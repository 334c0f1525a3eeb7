package com.fennenex.interfaces;

import com.fennenex.data.Jugador;

import org.json.JSONObject;

/**
 * Lets a fragment tell the host activity that data changed, so the screens that show it are
 * refreshed.
 */
public interface InterfazDeRetorno {
	public void updateHome();
	public void updateRoadTTRing();
	public void updateMejorarJugador();
	public void updateEquipo();
	public void updateTorneos(JSONObject dataTournaments);
	public void updateFinanzas();
	public void updateTransfers();
	public void updateFichaEquipo(JSONObject info);
	public void updateGame();
	public void updateFBConnect();
	public void updateMercadoVenta(Jugador jugador);
	public void updateMercadoCompra(int idOferta);
}
