package com.fennenex.interfaces;

import com.fennenex.data.DailyTask;
import com.fennenex.data.Mision;

/**
 * Mission and daily-task actions the mission popups ask the current screen to do.
 */
public interface IMisiones {
	public void abrirTienda(int section);
	public void recoger(Mision mision);
	public void recoger(DailyTask task);
	public void actualizar(Runnable callback);
	public void borrar(DailyTask task, Runnable callback);
}
