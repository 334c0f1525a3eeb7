/*
 * Holds one mission as read from a JSON object: ids, requirement, reward array, title, text,
 * state, progress counters, and the tutorial and required flags. The constructor reads its fields
 * through Data.getInstance(mission), and the rest of the class is plain accessors. The static
 * constants name the numeric mission type and state codes.
 */
package com.fennenex.data;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mision {
	
	/**
	 * Mission type codes: the tutorial kinds are 1 to 10 and 144, the counting goals 100 to 112,
	 * and the 200 range is a separate group.
	 */
	public static int kTipoMisionTutorialAlineacion = 1;
	public static int kTipoMisionTutorialEntrenar 	= 2;
	public static int kTipoMisionTutorialFans 		= 3;
	public static int kTipoMisionTutorialReto 		= 4;
	public static int kTipoMisionTutorialBanco	 	= 5;
	public static int kTipoMisionTutorialTorneo	 	= 6;
	public static int kTipoMisionTutorialMejorar	= 7;
	public static int kTipoMisionTutorialTrabajos	= 8;
	public static int kTipoMisionTutorialEmpleado	= 9;
	public static int kTipoMisionTutorialEquipamiento	= 10;
	public static int kTipoMisionTutorialFreeAgents = 144;
	public static int kTipoMisionMejoraXJugadores	= 101;
	public static int kTipoMisionEntrenaXJugadores 	= 102;
	public static int kTipoMisionGanaXTorneo		= 103;
	public static int kTipoMisionEntraXDias			= 104;
	public static int kTipoMisionConsigueXFans		= 105;
	public static int kTipoMisionCompletaXTrabajos	= 106; 
	public static int kTipoMisionGanaJornadaXTorneo	= 107;
	public static int kTipoMisionJugarXRetos		= 108;
	public static int kTipoMisionComprarXEquipamiento= 109;
	
	public static int kTipoMisionGanaXRetos			= 100;
	public static int kTipoMisionFicharXJugadores	= 110;
	public static int kTipoMisionComprarPresupuesto = 111;
	public static int kTipoMisionComprarCoins = 112;
	
	public static int kTipoMisionGanaXRetosEquipoX	= 200;
	public static int kTipoMisionGanaXExperiencia	= 201;
	
	/**
	 * Mission state codes, from no state through new and in progress to complete.
	 */
	public static int k_MISSION_STATE_NONE = 0;
	public static int k_MISSION_STATE_NEW = 1;
	public static int k_MISSION_STATE_IN_PROGRESS = 2;
	public static int k_MISSION_STATE_COMPLETE = 3;
	

	
	private int id;
	private int id_mision;
	private int requisito;
	private boolean tutorial;
	private JSONArray recompensa;
	private String titulo;
	private String texto;
	private int estado;
	private int total;
	private int progreso;
	/**
	 * activo and tiempo are not read from JSON; they keep false and 0 until their setters are
	 * called.
	 */
	private boolean activo;
	private int tiempo;
	private boolean isRequired;
	
	
	public Mision(JSONObject mission) {
		
		// An empty object returns here, leaving every field at its Java default: 0, false, and
		// null for recompensa, titulo and texto.
		if (mission.length() == 0) {
			return;
		}
		
		
		this.id = Data.getInstance(mission).getInt("id").toInt();
		this.id_mision = Data.getInstance(mission).getInt("id_mision").toInt();
		this.requisito = Data.getInstance(mission).getInt("requisito").toInt();
		// Only the value 1 counts as true; any other number gives false.
		this.tutorial = (Data.getInstance(mission).getInt("tutorial").toInt() == 1)? true : false;
		this.recompensa = Data.getInstance(mission).getJSONArray("recompensa").toJSONArray();
		this.titulo = Data.getInstance(mission).getString("titulo").toString();
		this.texto = Data.getInstance(mission).getString("texto").toString();
		this.estado = Data.getInstance(mission).getInt("estado").toInt();
		this.total = Data.getInstance(mission).getInt("total").toInt();
		this.progreso = Data.getInstance(mission).getInt("progreso").toInt();
		// The JSON key "obligatorio" feeds isRequired, with the same rule that only 1 means true.
		this.isRequired = (Data.getInstance(mission).getInt("obligatorio").toInt() == 1)? true : false;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getId_mision() {
		return id_mision;
	}

	public void setId_mision(int id_mision) {
		this.id_mision = id_mision;
	}

	public int getRequisito() {
		return requisito;
	}

	public void setRequisito(int requisito) {
		this.requisito = requisito;
	}
	
	public void setTiempo(int tiempo){
		this.tiempo = tiempo;
	}

	public boolean isTutorial() {
		return tutorial;
	}

	public void setTutorial(boolean tutorial) {
		this.tutorial = tutorial;
	}
	
	public boolean isActivo() {
		return activo;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}
	
	/**
	 * Returns the stored array itself, so changes the caller makes show up in this mission.
	 */
	public JSONArray getRecompensa() {
		return recompensa;
	}
	
	public void setRecompensa(JSONArray recompensa) {
		this.recompensa = recompensa;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getProgreso() {
		return progreso;
	}

	public void setProgreso(int progreso) {
		this.progreso = progreso;
	}
	
	public boolean isRequired() {
		return this.isRequired;
	}
	
	/**
	 * An enum kept apart from the integer type codes above; nothing in this class converts between
	 * the two.
	 */
	public enum MissionTypes {
		TYPE_NORMAL,
		TYPE_TOURNAMENT
	}
}
