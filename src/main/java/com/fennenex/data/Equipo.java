/*
 * Holds a team read from an org.json object: id, name, nickname, conference, division, the
 * no_confeccion flag and the acronym taken from the siglas key. The second constructor reads the
 * same keys but takes the id from its argument instead of the object. Division codes from Constant
 * map to upper-case names through an instance and a static getDivisionName, and ComparadorEquipos
 * sorts teams by name.
 */
package com.fennenex.data;

import java.util.Comparator;

import org.json.JSONObject;

public class Equipo {
	private int id;
	private String nombre;
	private String apodo;
	private int conferencia;
	private int division;
	private boolean no_confeccion;
	private String acronimo;
	
	public Equipo(JSONObject objEquipo) {
		// objEquipo must be non-null; missing keys give 0, false or an empty string through the
		// opt* defaults.
		id 				= objEquipo.optInt("id");		
		nombre			= objEquipo.optString("nombre");
		apodo 			= objEquipo.optString("apodo");
		conferencia 	= objEquipo.optInt("conferencia");
		division		= objEquipo.optInt("division");
		// Only the value 1 sets no_confeccion; 0, other numbers or a missing key leave it false.
		no_confeccion 	= objEquipo.optInt("no_confeccion") == 1 ? true : false;
		setAcronimo(objEquipo.optString("siglas"));
	}
	public Equipo(JSONObject objEquipo, int idEquipo) {
		id 	= idEquipo;		
		nombre			= objEquipo.optString("nombre");
		apodo 			= objEquipo.optString("apodo");
		conferencia 	= objEquipo.optInt("conferencia");
		division		= objEquipo.optInt("division");
		no_confeccion 	= objEquipo.optInt("no_confeccion") == 1 ? true : false;
		setAcronimo(objEquipo.optString("siglas"));
	}
	/**
	 * Leaves every field at its Java default, including a null nombre.
	 */
	public Equipo(){}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public int getConferencia() {
		return conferencia;
	}
	public void setConferencia(int conferencia) {
		this.conferencia = conferencia;
	}
	public int getDivision() {
		return division;
	}
	public void setDivision(int division) {
		this.division = division;
	}
	public boolean isNo_confeccion() {
		return no_confeccion;
	}
	public void setNo_confeccion(boolean no_confeccion) {
		this.no_confeccion = no_confeccion;
	}
	public String getApodo() {
		return apodo;
	}

	public void setApodo(String apodo) {
		this.apodo = apodo;
	}

	public String getAcronimo() {
		return acronimo;
	}
	public void setAcronimo(String acronimo) {
		this.acronimo = acronimo;
	}
	public String getDivisionName() {
		switch(getDivision()){
		case Constant.DIVISION_ATL :
			return "ATLANTIC"; 
		case Constant.DIVISION_CENTRAL :
			return "CENTRAL";
		case Constant.DIVISION_SOUTHEAST :
			return "SOUTHEAST";
		case Constant.DIVISION_SOUTHWEST : 
			return "SOUTHWEST";
		case Constant.DIVISION_NORTHWEST :
			return "NORTHWEST";
		case Constant.DIVISION_PACIFIC :
			return "PACIFIC";
	}
		// Codes outside 1 to 6 fall through the switch to an empty string.
		return "";
	}
	public static String getDivisionName(int division) {
		switch(division){
		case Constant.DIVISION_ATL :
			return "ATLANTIC"; 
		case Constant.DIVISION_CENTRAL :
			return "CENTRAL";
		case Constant.DIVISION_SOUTHEAST :
			return "SOUTHEAST";
		case Constant.DIVISION_SOUTHWEST : 
			return "SOUTHWEST";
		case Constant.DIVISION_NORTHWEST :
			return "NORTHWEST";
		case Constant.DIVISION_PACIFIC :
			return "PACIFIC";
	}
		return "";
	}
	
	public static class ComparadorEquipos implements Comparator<Equipo>{
		@Override
		public int compare(Equipo e1, Equipo e2) {		
			// String.compareTo is case-sensitive, so upper-case names sort before lower-case ones,
			// and a null nombre on either team throws NullPointerException.
			return e1.getNombre().compareTo(e2.getNombre());
		}
	}
}
