package com.fennenex.data;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The user's hired employees, loaded from the "empleados" node of the Users reply. The node is
 * keyed by employee type: 1 is the assistant coach (segundo entrenador), 2 the finance director.
 */
public class Empleados {

	public static final int EMPLEADO_SEGUNDO_ENTRENADOR = 1;
	public static final int EMPLEADO_FINANZAS = 2;

	/**
	 * Level used for the executive (employee 0), who does not level up.
	 */
	public static final int MAXLEVEL_DIRECTIVO = 5;

	private static Empleado segundoEntrenador;
	private static Empleado finanzas;

	/**
	 * Replaces the employees with the ones in this node. A null node changes nothing; a type
	 * missing from the node keeps its previous employee.
	 */
	public static void loadEmpleados(JSONObject empleados) {
		if (empleados == null)
			return;
		Gson gson = new Gson();
		Iterator<String> keys = empleados.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject json = empleados.optJSONObject(key);
			if (json == null)
				continue;
			int type;
			try {
				type = Integer.parseInt(key);
			} catch (NumberFormatException e) {
				continue;
			}
			Empleado empleado = gson.fromJson(json.toString(), Empleado.class);
			if (empleado == null)
				continue;
			empleado.type = type;
			if (type == EMPLEADO_SEGUNDO_ENTRENADOR)
				segundoEntrenador = empleado;
			else if (type == EMPLEADO_FINANZAS)
				finanzas = empleado;
		}
	}

	/**
	 * Never null: before any load an employee of level 0 is returned.
	 */
	public static Empleado getSegundoEntrenadorEmp() {
		if (segundoEntrenador == null) {
			segundoEntrenador = new Empleado();
			segundoEntrenador.type = EMPLEADO_SEGUNDO_ENTRENADOR;
		}
		return segundoEntrenador;
	}

	/**
	 * Never null: before any load an employee of level 0 is returned.
	 */
	public static Empleado getFinanzasEmp() {
		if (finanzas == null) {
			finanzas = new Empleado();
			finanzas.type = EMPLEADO_FINANZAS;
		}
		return finanzas;
	}
}
