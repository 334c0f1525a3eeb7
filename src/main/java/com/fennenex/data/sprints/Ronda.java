package com.fennenex.data.sprints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sprint round (game mode) as the server sends it under "Events": its state (1 coming soon,
 * 2 open, 3 open and signed up, 4 finished with the prize to collect, 5 closed, 6 processing the
 * results), the seconds left, the user's rank category,
 * position and points, its images and colour, the franchises allowed to play and the prizes by
 * category.
 */
public class Ronda implements Serializable {

	private static final long serialVersionUID = -5818546419306617347L;

	@Expose
	@SerializedName("id")
	private int id;

	@Expose
	@SerializedName("nombre")
	private String nombre;

	@Expose
	@SerializedName("status")
	private Integer status;

	@Expose
	@SerializedName("countdown")
	private long countdown;

	@Expose
	@SerializedName("categoria")
	private String categoria;

	@Expose
	@SerializedName("posicion_ranking")
	private String posicionRanking;

	@Expose
	@SerializedName("puntos")
	private String puntos;

	@Expose
	@SerializedName("color")
	private String color;

	@Expose
	@SerializedName("imagen")
	private String imagen;

	@Expose
	@SerializedName("imagen_logo")
	private String imagenLogo;

	@Expose
	@SerializedName("imagen_fondo")
	private String imagenFondo;

	@Expose
	@SerializedName("imagen_cabecera")
	private String imagenCabecera;

	@Expose
	@SerializedName("imagen_premios")
	private String imagenPremios;

	@Expose
	@SerializedName("imagen_resumen")
	private String imagenResumen;

	@Expose
	@SerializedName("franchises_allowed")
	private List<Integer> franchisesAllowed;

	@Expose
	@SerializedName("premios_categorias")
	private List<PremiosCategoria> premiosCategorias;

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	/**
	 * Never null: 0 when the server sent no state.
	 */
	public Integer getStatus() {
		return status == null ? 0 : status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public String getCategoria() {
		return categoria;
	}

	/**
	 * "-" or null when the user has not taken part.
	 */
	public String getPosicionRanking() {
		return posicionRanking;
	}

	public String getPuntos() {
		return puntos;
	}

	public String getColor() {
		return color;
	}

	public String getImagen() {
		return imagen;
	}

	public String getImagenLogo() {
		return imagenLogo;
	}

	public String getImagenFondo() {
		return imagenFondo;
	}

	public String getImagenCabecera() {
		return imagenCabecera;
	}

	public String getImagenPremios() {
		return imagenPremios;
	}

	public String getImagenResumen() {
		return imagenResumen;
	}

	/**
	 * Empty or null when every franchise may play.
	 */
	public List<Integer> getFranchisesAllowed() {
		return franchisesAllowed;
	}

	public List<PremiosCategoria> getPremiosCategorias() {
		if (premiosCategorias == null)
			premiosCategorias = new ArrayList<>();
		return premiosCategorias;
	}
}
