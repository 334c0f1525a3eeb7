/*
 * Parses the fields that all server notifications share from a JSONObject: date, read flag,
 * priority and type. Subclasses call this constructor first and then read their own fields, mostly
 * from the nested "datos" object. The type codes are plain int constants matched against tipo, and
 * ComparadorNotificaciones orders notifications by priority.
 */
package com.fennenex.data.notification;

import com.fennenex.data.Usuario;
import com.fennenex.lib.data.Data;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONObject;

public class NotificationBase implements Serializable
{
    public static final int NOTIFICACION_MENSAJE = 1;
	public static final int NOTIFICACION_MEJORAR_JUGADOR = 2;
	public static final int NOTIFICACION_MISION = 3;
	public static final int NOTIFICACION_SOPORTE = 4;
	public static final int NOTIFICACION_OFERTA = 5;
	public static final int NOTIFICACION_PROMOCION = 6;
	public static final int NOTIFICACION_REWARDED_VIDEO_DAILYTASK = 10;
	
	public static final int NOTIFICACION_DAILYTASK = 8;
	private static final long serialVersionUID = -1110189660943111997L;
	/**
	 * Protected so subclasses can replace the parsed value after construction; getFechaCountdown
	 * treats it as seconds.
	 */
	protected long fecha;
	private boolean leido;
	private int prioridad;
	private int tipo;
	
	public NotificationBase(JSONObject json)
	{
		fecha = Data.getInstance(json).getLong("fecha").toLong();
		// Only the integer 1 means read; any other value, including 0 or 2, yields false.
		leido = Data.getInstance(json).getInt("leido").toInt()==1;
		prioridad = Data.getInstance(json).getInt("prioridad").toInt();
		tipo = Data.getInstance(json).getInt("tipo").toInt();
	}
	
	public int getTipo()
	{
		return tipo;
	}
	
	public void setTipo(int tipo)
	{
		this.tipo = tipo;
	}
	
	public boolean isLeido()
	{
		return leido;
	}
	
	public void setLeido(boolean leido)
	{
		this.leido = leido;
	}
	
	public long getFecha()
	{
		return fecha;
	}
	
	public void setFecha(long fecha)
	{
		this.fecha = fecha;		
	}
	
	/**
	 * Subtracts the whole seconds elapsed since Usuario's last data read from fecha. With fecha
	 * 300 and a read 120500 ms ago, countdown becomes 120 and the result is 180. Nothing clamps
	 * it, so it goes negative once that time exceeds fecha.
	 */
	public long getFechaCountdown()
	{
		long countdown = System.currentTimeMillis() - Usuario.getInstance().getLastDataRead();
		countdown /= 1000;
		return fecha - countdown;
	}

	public int getPrioridad() {
		return prioridad;
	}

	public void setPrioridad(int prioridad) {
		this.prioridad = prioridad;
	}
	
	
	/** COMPARE NOTIFICACIONES **/
	public static class ComparadorNotificaciones implements Comparator<NotificationBase>
	{

		@Override
		public int compare(NotificationBase notificacion1, NotificationBase notificacion2) {
	        // Compares instead of subtracting, so extreme priorities cannot overflow; a lower
	        // prioridad sorts first and equal ones return 0.
	        if(notificacion1.prioridad < notificacion2.prioridad) 
	        	return -1;
	        else if(notificacion1.prioridad > notificacion2.prioridad) 
	        	return 1;
	        else 
	        	return 0;
		}

	}
}
