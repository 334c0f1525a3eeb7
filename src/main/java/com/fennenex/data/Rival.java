package com.fennenex.data;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Another user's team as the server sends it (rivals list, match teams, team file): the same keys
 * as the user's own "usuario" node. Passed between screens as a Serializable, so the
 * personalisation is kept as its JSON text.
 */
public class Rival implements Serializable {

	private static final long serialVersionUID = 6243510722466155781L;

	private final int id;
	private final int franchiseId;
	private final String nombre;
	private final int nivel;
	private final int server;
	private final double teamValue;
	private final double powerRoster;
	private final String reputacion;
	private final int vipVisibilityType;
	private final String personalizacion;
	private final String vintageLogo;
	private final String vintagePrincipalColour;
	private final String vintagePrincipalContrastColour;
	private final Plantilla plantilla;
	private final ArrayList<Equipamiento> equipamientos = new ArrayList<>();
	private final Jugador player_onfire;
	private boolean clicked = false;

	public Rival(JSONObject json) {
		Data data = Data.getInstance(json);
		id = data.getInt("id").toInt();
		franchiseId = data.getInt("id_franquicia").toInt();
		nombre = data.getString("nombre").toString();
		nivel = data.getInt("nivel").toInt();
		server = data.getInt("server").toInt();
		teamValue = data.getDouble("power_attack", 0).toDouble();
		powerRoster = data.getDouble("power_roster", 0).toDouble();
		reputacion = data.getString("reputacion", "false").toString();
		vipVisibilityType = data.getInt("vip_visibility").toInt();

		JSONObject jPersonalizacion = data.getJSONObject("personalizacion").toJSONObject();
		personalizacion = jPersonalizacion.toString();
		vintageLogo = jPersonalizacion.optString("logo", "");
		vintagePrincipalColour = jPersonalizacion.optString("color_primario", "");
		vintagePrincipalContrastColour = jPersonalizacion.optString("color_primario_contraste", "");

		// Players are added one by one: Plantilla's JSON constructor also sets the contract alarms,
		// which only the user's own squad needs.
		plantilla = new Plantilla(null);
		JSONArray aPlantilla = data.getJSONArray("plantilla").toJSONArray();
		for (int i = 0; i < aPlantilla.length(); i++)
			plantilla.add(new Jugador(Data.getInstance(aPlantilla).getJSONObject(i).toJSONObject()));

		JSONArray aEquipamientos = data.getJSONArray("equipamientos").toJSONArray();
		for (int i = 0; i < aEquipamientos.length(); i++)
			equipamientos.add(new Equipamiento(Data.getInstance(aEquipamientos).getJSONObject(i).toJSONObject()));

		// Built even from a missing node (an empty player), since the rivals list reads it
		// without a null check.
		player_onfire = new Jugador(data.getJSONObject("onfire").toJSONObject());
	}

	public int getId() {
		return id;
	}

	public int getFranchiseId() {
		return franchiseId;
	}

	public String getNombre() {
		return nombre;
	}

	public int getNivel() {
		return nivel;
	}

	public int getServer() {
		return server;
	}

	public double getTeamValue() {
		return teamValue;
	}

	public double getPowerRoster() {
		return powerRoster;
	}

	/**
	 * "false" when the team has no reputation.
	 */
	public String getReputacion() {
		return reputacion;
	}

	public int getVipVisibilityType() {
		return vipVisibilityType;
	}

	/**
	 * A new copy each call; an empty object when the team has no personalisation.
	 */
	public JSONObject getPersonalizacion() {
		try {
			return new JSONObject(personalizacion);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public String getVintageLogo() {
		return vintageLogo;
	}

	public String getVintagePrincipalColour() {
		return vintagePrincipalColour;
	}

	public String getVintagePrincipalContrastColour() {
		return vintagePrincipalContrastColour;
	}

	public Plantilla getPlantilla() {
		return plantilla;
	}

	public ArrayList<Equipamiento> getEquipamientos() {
		return equipamientos;
	}

	/**
	 * The team's player on fire; an empty player when the server sent none.
	 */
	public Jugador getPlayer_onfire() {
		return player_onfire;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
}
