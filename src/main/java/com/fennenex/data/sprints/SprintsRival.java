package com.fennenex.data.sprints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A rival of a sprint round: the team, its ranking position and roster power, and the state of
 * the match against it (changed locally once played).
 */
public class SprintsRival implements Serializable {

	private static final long serialVersionUID = 8841227745921503337L;

	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("id_franquicia")
	private int franchiseId;

	@Expose
	@SerializedName("nombre")
	private String nombre;

	@Expose
	@SerializedName("posicion")
	private int posicion;

	@Expose
	@SerializedName("power_roster")
	private double powerRoster;

	@Expose
	@SerializedName("estado")
	private int estado;

	@Expose
	@SerializedName("vip_visibility")
	private int vipVisibilityType;

	public int getId() {
		return id;
	}

	public int getFranchiseId() {
		return franchiseId;
	}

	public String getNombre() {
		return nombre;
	}

	public int getPosicion() {
		return posicion;
	}

	public double getPowerRoster() {
		return powerRoster;
	}

	public int getEstado() {
		return estado;
	}

	public void setEstado(int estado) {
		this.estado = estado;
	}

	public int getVipVisibilityType() {
		return vipVisibilityType;
	}
}
