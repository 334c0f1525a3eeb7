/*
 * Keeps the player id from datos.id and looks the player up in Usuario's roster only when asked,
 * so the result reflects the roster at call time.
 */
package com.fennenex.data.notification;

import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.lib.data.Data;

import org.json.JSONObject;

public class NotificationPlayerUpgrading extends NotificationBase
{
	int id_jugador;
	
	public NotificationPlayerUpgrading(JSONObject json) {
		super(json);
		id_jugador = Data.getInstance(json).getJSONObject("datos").getInt("id").toInt();
	}
		
	public Jugador getJugador(){
		return Usuario.getInstance().getJugadorPlantilla(id_jugador);
	}

}
