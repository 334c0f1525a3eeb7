package com.fennenex.data.sprints;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The prizes of one rank category of a sprint round, for the positions in "posiciones" (a range
 * such as "1-10" or a single position). The start and end are filled in by the screen that splits
 * the range.
 */
public class PremiosCategoria implements Serializable {

	private static final long serialVersionUID = 2349171093360624751L;

	@Expose
	@SerializedName("categoria")
	private String categoria;

	@Expose
	@SerializedName("posiciones")
	private String posiciones;

	@Expose
	@SerializedName("premios")
	private List<GiftBonus> prizes;

	private String posicionInicio;
	private String posicionFin;

	public String getCategoria() {
		return categoria;
	}

	public String getPosiciones() {
		return posiciones == null ? "" : posiciones;
	}

	public List<GiftBonus> getPrizes() {
		if (prizes == null)
			prizes = new ArrayList<>();
		return prizes;
	}

	public String getPosicionInicio() {
		return posicionInicio;
	}

	public void setPosicionInicio(String posicionInicio) {
		this.posicionInicio = posicionInicio;
	}

	public String getPosicionFin() {
		return posicionFin;
	}

	public void setPosicionFin(String posicionFin) {
		this.posicionFin = posicionFin;
	}
}
