/*
 * Models one equipment item parsed from an org.json object, with its price, level and slot
 * requirements, position, validity and ownership flags. The JSON constructor reads each key with
 * opt* defaults, toJSONObject writes most fields back only when they differ from those defaults,
 * and the two isXAffected methods classify the item by its position and defensive flag.
 * ComparadorEquipamientos orders items for display by the limited, blocked and new flags, then
 * level, name and position, then a cost that puts both currencies on one scale.
 */
package com.fennenex.data;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class Equipamiento implements Serializable{
	private int id;
	private int min_slot;
	private int min_nivel;
	private int currency;
	private int coste;
	private int posicion;
	private String imagen;
	private String img_comun;
	private int partidos_valido;
	private int contador;
	private String nombre;
	private String descripcion;
	private String op;
	private double team_value;
	private int tipo;
	private boolean limitado;
	private boolean vacio;
	private boolean nuevo;
	private long fecha_limited;
	private int stock;
	private boolean bloqueado;
	private boolean isOwned;
	private boolean isSelected;
	private boolean isActive;
    private double equipmentPowerLineUp;
    private boolean isDefensivePosition;
	
	public Equipamiento(JSONObject jsonEquipamiento){
		// A null or empty object leaves every field at its Java default, so strings stay null and
		// posicion is 0 rather than the -1 used for a missing key.
		if(jsonEquipamiento != null && jsonEquipamiento.length() > 0){
			id					= jsonEquipamiento.optInt("id");
			min_nivel			= jsonEquipamiento.optInt("min_nivel");
			tipo				= jsonEquipamiento.optInt("tipo");
			currency			= jsonEquipamiento.optInt("currency");
			coste				= jsonEquipamiento.optInt("coste");
			imagen				= jsonEquipamiento.optString("imagen");
			// A missing posicion becomes -1, which toJSONObject treats as unset and leaves out.
			posicion			= jsonEquipamiento.optInt("posicion", -1);
			team_value			= jsonEquipamiento.optDouble("team_value", 0);
			partidos_valido		= jsonEquipamiento.optInt("partidos_valido");
			img_comun			= jsonEquipamiento.optString("img_comun");
			contador			= jsonEquipamiento.optInt("contador");
			nombre				= jsonEquipamiento.optString("nombre");
			descripcion			= jsonEquipamiento.optString("desc");
			fecha_limited		= jsonEquipamiento.optLong("fecha_limited");
			// Flags are true only for the value 1; limited is read as a long, and any other number
			// or a missing key gives false.
			limitado			= jsonEquipamiento.optLong("limited") == 1;
			stock				= jsonEquipamiento.optInt("stock");
			op					= jsonEquipamiento.optString("op");
			bloqueado			= jsonEquipamiento.optInt("bloqueado", 0) == 1;
			nuevo				= jsonEquipamiento.optInt("nuevo", 0) == 1;
			isOwned				= jsonEquipamiento.optInt("owned", 0) == 1;
			isSelected			= jsonEquipamiento.optInt("seleccionada", 0) == 1;
			isActive			= jsonEquipamiento.optInt("active", 0) == 1;
            equipmentPowerLineUp= jsonEquipamiento.optDouble("equipment_powerlineup",0);
            isDefensivePosition = jsonEquipamiento.optInt("posicion_defensiva", 0) == 1;
		}
	}
	
	/**
	 * Only id and partidos_valido are set; every other field keeps its Java default, with null
	 * strings.
	 */
	public Equipamiento(int id, int partidos_valido) {
		this.id = id;
		this.partidos_valido = partidos_valido;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getMin_slot() {
		return min_slot;
	}
	
	public int getMin_nivel() {
		return min_nivel;
	}
	
	public void setMin_Slot(int min_slot) {
		this.min_slot = min_slot;
	}
	
	public int getCurrency() {
		return currency;
	}
	
	public int getCoste() {
		return coste;
	}

	public String getImagen() {
		return imagen;
	}

	public void setImagen(String imagen) {
		this.imagen = imagen;
	}

	public int getPosicion() {
		return posicion;
	}

	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}

	public double getTeam_value() {
		return team_value;
	}

	public void setTeam_value(int team_value) {
		this.team_value = team_value;
	}

	public boolean isNuevo() {
		return nuevo;
	}

	public int getPartidos_valido() {
		return partidos_valido;
	}

	public String getImg_comun() {
		return img_comun;
	}

	public void setImg_comun(String img_comun) {
		this.img_comun = img_comun;
	}

	public int getContador() {
		return contador;
	}

	public void setContador(int contador) {
		this.contador = contador;
	}

	public boolean isBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
	}
	
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	
	public String getDescripcion() {
		return descripcion;
	}
	
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public boolean isLimitado() {
		return limitado;
	}
	
	public long getFecha_limited() {
		return this.fecha_limited;
	}
	
	public void setFecha_limited(long fecha_limited) {
		this.fecha_limited = fecha_limited;
	}
	
	public int getStock() {
		return this.stock;
	}
	
	public boolean isVacio() {
		return vacio;
	}
	
	public void setVacio(boolean vacio) {
		this.vacio = vacio;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	/**
	 * Always writes id, tipo, currency, the power value and the defensive flag, and other fields
	 * only when set, so fields left out come back as the constructor's defaults when re-read;
	 * min_slot, vacio and the owned, selected and active flags are not written. imagen, img_comun,
	 * nombre, descripcion and op must be non-null because equals is called on each.
	 */
	public JSONObject toJSONObject(){
		JSONObject jsonEquipamiento = new JSONObject();
		try{
			jsonEquipamiento.put("id", 			this.getId());
			jsonEquipamiento.put("tipo", 		this.tipo);
			jsonEquipamiento.put("currency", 	this.getCurrency());
			if(this.getMin_nivel() > 0)
				jsonEquipamiento.put("min_nivel", 		this.getMin_nivel());
			if(this.isLimitado())
				jsonEquipamiento.put("limited", 		1);
			if(this.getCoste() > 0)
				jsonEquipamiento.put("coste", 			this.getCoste());
			if(!this.getImagen().equals(""))
				jsonEquipamiento.put("imagen", 			this.getImagen());
			if(this.getPosicion() > -1)
				jsonEquipamiento.put("posicion", 		this.getPosicion());
			if(this.getTeam_value() > 0)
				jsonEquipamiento.put("team_value", 		this.getTeam_value());
			if(this.isNuevo())
				jsonEquipamiento.put("nuevo", 			1);
			if(this.getPartidos_valido() > 0)
				jsonEquipamiento.put("partidos_valido", this.getPartidos_valido());
			if(!this.getImg_comun().equals(""))
				jsonEquipamiento.put("img_comun", 		this.getImg_comun());
			if(this.getContador() > 0)
				jsonEquipamiento.put("contador", 		this.getContador());
			if(this.isBloqueado())
				jsonEquipamiento.put("bloqueado", 		1);
			if(!this.getNombre().equals(""))
				jsonEquipamiento.put("nombre", 			this.getNombre());
			if(!this.getDescripcion().equals(""))
				jsonEquipamiento.put("desc", 			this.getDescripcion());
			if(this.getFecha_limited() > 0)
				jsonEquipamiento.put("fecha_limited",	this.getFecha_limited());
			if(this.getStock() > 0)
				jsonEquipamiento.put("stock",			this.getStock());
			if(!this.getOp().equals(""))
				jsonEquipamiento.put("op", 				this.getOp());
            jsonEquipamiento.put("equipment_powerlineup", equipmentPowerLineUp);
            jsonEquipamiento.put("posicion_defensiva", isDefensivePosition() ? 1 : 0 );
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonEquipamiento;
	}

	public boolean isOwned() {
		return isOwned;
	}

	public void setOwned(boolean owned) {
		isOwned = owned;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean isActive() {
		return isActive;
	}

    public double getEquipmentPowerLineUp()
    {
        return equipmentPowerLineUp;
    }

    public boolean isDefensivePosition()
    {
        return isDefensivePosition;
    }

    public void setIsDefensivePosition(boolean defensivePosition)
    {
        isDefensivePosition = defensivePosition;
    }

    public boolean isDefensiveAffected()
    {
        // False only for a non-defensive item whose posicion is neither 0 nor 10: posicion 0 or 10
        // is always true, and a defensive item at posicion 3 is true while a non-defensive one at
        // 3 is false.
        return !isDefensivePosition && posicion != 0 && 10 != posicion ? false : true;
    }

    public boolean isOffensiveAffected()
    {
        // Mirrors isDefensiveAffected: false only for a defensive item whose posicion is neither 0
        // nor 9, so posicion 0 counts as affected on both sides.
        return isDefensivePosition && posicion != 0 && 9 != posicion ? false : true;
    }



    public static class ComparadorEquipamientos implements Comparator<Equipamiento>{
		public int compare(Equipamiento e1, Equipamiento e2) {
			// Posicion 0 is mapped to 1000 so such items sort after every positioned one.
			int pos1 = (e1.getPosicion() == 0) ? 1000 : e1.getPosicion();
			int pos2 = (e2.getPosicion() == 0) ? 1000 : e2.getPosicion();

			// Each branch below decides only when the earlier ones tie: limited items first,
			// unblocked before blocked, new first, then between two blocked items the lower
			// min_nivel first, then named items before unnamed ones and lower positions first;
			// equal positions fall through to cost.
			int result;
			// 	2. Misiones -> Limitado
			if(e1.isLimitado() && !e2.isLimitado())
				result = -1;
			else if(!e1.isLimitado() && e2.isLimitado())
				result = 1;
			else if(e1.isBloqueado() && !e2.isBloqueado())
				result = 1;
			else if(!e1.isBloqueado() && e2.isBloqueado())
				result = -1;
			else if(e1.isNuevo() && !e2.isNuevo())
				result = -1;
			else if(!e1.isNuevo() && e2.isNuevo())
				result = 1;
			//	3. Equipamiento -> Nivel
			else if(e1.isBloqueado() && e2.isBloqueado() && e1.getMin_nivel() != e2.getMin_nivel())
				result = e1.getMin_nivel() < e2.getMin_nivel() ? -1 : e1.getMin_nivel() > e2.getMin_nivel() ? 1 : 0;
			//	4. Equipamiento -> Posicion
			else if(e1.getNombre() == null && e2.getNombre() != null || pos1 > pos2 && (e2.getNombre() != null || e1.getNombre() == null)) // Posicion
				result = 1;
			else if(e2.getNombre() == null && e1.getNombre() != null || pos1 < pos2 && (e1.getNombre() != null || e2.getNombre() == null)) // Posicion
				result = -1;
			// 	6. Equipamiento -> coste
			else{
				// Currency 1 costs are multiplied by 50000 so both currencies compare on one
				// scale, e.g. 2 in currency 1 gives 100000 and ranks after 90000 in currency 2; a
				// coste above 42949 overflows int and wraps negative.
				int coste1 = e1.getCurrency() == 1 ? e1.getCoste() * 50000 : e1.getCoste();
				int coste2 = e2.getCurrency() == 1 ? e2.getCoste() * 50000 : e2.getCoste();
				result = coste1 < coste2 ? -1 : coste1 > coste2 ? 1 : 0;
			}

			return result;
		}
	}
}
