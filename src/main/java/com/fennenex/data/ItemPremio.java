/*
 * Holds one reward item: a numeric type code, an amount, and for equipment or player rewards the
 * matching Equipamiento or Jugador. It is built directly, from a JSON reward object, or from a
 * compact "type=value" string. The type constants are the codes those inputs carry, and Job also
 * switches on them.
 */
package com.fennenex.data;

import org.json.JSONObject;

public class ItemPremio
{
	private Equipamiento datosEquipamiento;
	private Jugador datosJugador;
	private String descripcion;
	private int cantidad, tipo;
	
	public static final int ESCUDOS = 1, CASH = 2, ESTIMULOS = 3, EQUIPAMIENTOS = 4, EXPERIENCIA = 5,
			ESPECIAL = 6,CAMISETA = 8, JUGADOR = 9, RENEWALS_DAYS = 16;

    public ItemPremio(Equipamiento datosEquipamiento, Jugador datosJugador, String descripcion, int cantidad, int tipo)
    {
    	this.datosEquipamiento = datosEquipamiento;
    	this.datosJugador = datosJugador;
    	this.descripcion = descripcion;
    	this.cantidad = cantidad;
    	this.tipo = tipo;
    }
    
    public ItemPremio(JSONObject objPremio)
    {
    	JSONObject datos = objPremio.optJSONObject("datos");
    	
    	// A missing "cantidad" or "tipo" leaves 0; descripcion is never read from JSON and stays
    	// null.
    	setCantidad(objPremio.optInt("cantidad", 0));
    	setTipo(objPremio.optInt("tipo"));
    	// Equipment rewards always build an Equipamiento from "datos", but a player is built only
    	// when "datos" is a non-empty object, so getDatosJugador can return null for a JUGADOR
    	// item.
    	if(getTipo() == EQUIPAMIENTOS)
    		setDatosEquipamiento(new Equipamiento(datos));
    	else if(getTipo() == JUGADOR && datos != null && datos.length() > 0)
    		setDatosJugador(new Jugador(datos));
    }
    
    public ItemPremio(String premio)
    {
    	// Example: "1=500" sets tipo 1 and cantidad 500, while "4=12:3" sets tipo EQUIPAMIENTOS,
    	// builds Equipamiento(12, 3) and leaves cantidad 0. Input without "=" leaves every field
    	// at its default, and an equipment value without ":" leaves datosEquipamiento null.
    	String[] aPremio = premio.split("=");
    	
    	if(aPremio.length > 1)
    	{
    		setTipo(Integer.parseInt(aPremio[0]));
        	if(getTipo() == EQUIPAMIENTOS)
        	{
        		aPremio = aPremio[1].split(":");
        		
        		if(aPremio.length > 1)
        			setDatosEquipamiento(new Equipamiento(Integer.parseInt(aPremio[0]), Integer.parseInt(aPremio[1])));
        	}else{
        		setCantidad(Integer.parseInt(aPremio[1]));
        	}
    	}
    }
    
    public Equipamiento getDatosEquipamiento()
	{
		return datosEquipamiento;
	}
	public void setDatosEquipamiento(Equipamiento datosEquipamiento)
	{
		this.datosEquipamiento = datosEquipamiento;
	}
    public Jugador getDatosJugador()
	{
		return datosJugador;
	}
	public void setDatosJugador(Jugador datosJugador)
	{
		this.datosJugador = datosJugador;
	}
	public String getDescripcion()
	{
		return descripcion;
	}
	public void setDescripcion(String descripcion)
	{
		this.descripcion = descripcion;
	}
	public int getCantidad()
	{
		return cantidad;
	}
	public void setCantidad(int cantidad)
	{
		this.cantidad = cantidad;
	}
	public int getTipo()
	{
		return tipo;
	}
	public void setTipo(int tipo)
	{
		this.tipo = tipo;
	}
}
