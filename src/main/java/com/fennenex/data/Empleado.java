/*
 * Holds one employee's data in fields marked with Gson's @Expose: level, name, images, whether it
 * can be upgraded, its cost and its abilities. The cost and ability getters create an empty Coste
 * or Abilities when the field is null, so callers read zeros instead of getting null. type carries
 * no @Expose, is package-private, and feeds the drawable name built by getIdImagen.
 */
package com.fennenex.data;

import com.fennenex.tools.Functions;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Empleado implements Serializable {
	private static final long serialVersionUID = -7147880544600464481L;
	public class Coste implements Serializable
	{
		private static final long serialVersionUID = -198749812745981271L;
		@Expose
		private int cantidad;
		@Expose
		private int tipo;
		
		public int getCantidad() {
			return cantidad;
		}
		public int getTipo() {
			return tipo;
		}
	}
	public class Abilities implements Serializable
	{
		@Expose
		private int huecos_mejora;
		@Expose
		private int max_nivel_mejora;
		@Expose
		private int millones_banco;
		@Expose
		private int areas;
		@Expose
		private int huecos_entrenamiento;
		@Expose
		private int max_trabajos;
		
		public int getHuecosMejora() {
			return huecos_mejora;
		}
		public int getMaxNivelMejora() {
			return max_nivel_mejora;
		}
		public int getMillonesBanco() {
			return millones_banco;
		}
		public int getJobsAreas() {
			return areas;
		}
		public int getMax_trabajos() {
			return max_trabajos;
		}
		
	}

	@Expose
	private int nivel;
	@Expose
	private String nombre;
	@Expose
	private String imagen;
	@Expose
	private String imagen_mini;
	@Expose
	private int mejorable;
	@Expose
	private Coste coste;
	@Expose
	private Abilities habilidades;

    int type;

	public int getCosteCantidad() {
		// A missing cost is replaced by an empty Coste, so both cost getters return 0 and later
		// calls reuse that same object.
		if(coste == null)
			coste = new Coste();
		return coste.getCantidad();
	}
	public int getTipoCoste() {
		if(coste == null)
			coste = new Coste();
		return coste.getTipo();
	}	
	public String getImagenMini() {
		return imagen_mini;
	}
	public int getNivel() {
		return nivel;
	}
	public void setNivel(int nivel) {
		this.nivel = nivel;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public boolean isMejorable() {
		// Only the value 1 counts as upgradable; 0 or any other number gives false.
		return mejorable == 1 ?true: false;
	}

	public int getIdImagen()
	{
		// Builds the drawable name from type and level, e.g. type 2 at level 3 gives employed_2_3,
		// and resolves it through Functions.getResIdDrawable.
		return Functions.getResIdDrawable("employed_" + type + "_" + getNivel());
	}

	public Abilities getAbilities()
	{
		if(habilidades == null)
			habilidades = new Abilities();
		return habilidades;
	}

    public int getType()
    {
        return type;
    }
}
