package com.fennenex.data.sprints;

import java.util.ArrayList;
import java.util.List;

/**
 * The sprint rounds shown by the road-to-the-ring screen.
 */
public class SprintsResponse {

	private List<Ronda> rondas = new ArrayList<>();

	public List<Ronda> getRondas() {
		return rondas;
	}

	public void setRondas(List<Ronda> rondas) {
		this.rondas = rondas == null ? new ArrayList<>() : rondas;
	}
}
