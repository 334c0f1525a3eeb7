/*
 * Fixed-size grid of player slots that tracks which slots are empty or used and which slot each
 * player id holds, so a player can sit in only one slot. Every accepted set recomputes powerLineup
 * as the sum of player values in used slots divided by the sum of the posStartRatio values.
 * set(Jugador) fills the lowest empty slot, and setAll does this for each player in order,
 * silently dropping players once the grid is full.
 */
package com.fennenex.core.events.model;

import android.util.SparseIntArray;

import com.fennenex.data.Jugador;

import java.util.ArrayList;
import java.util.List;

public class SelectedPlayers {
	private Jugador[] data;

	private SparseIntArray emptyIndexes;
	private SparseIntArray usedIndexes;
	private SparseIntArray playerPositionIndexes;
	/**
	 * Computed once in the constructor and not reset by clear.
	 */
	private float plDivider = 0;
	private float powerLineup; //This is a division between the powerlineup sum and the MaxPowerLineup ratio

	public SelectedPlayers(int gridsCount, SparseIntArray posStartRatio) {
		data = new Jugador[gridsCount];
		
		emptyIndexes = new SparseIntArray();
		for (int i = 0; i < gridsCount; i++) {
			emptyIndexes.put(i, i);
		}

		usedIndexes = new SparseIntArray();
		playerPositionIndexes = new SparseIntArray();

		powerLineup = 0;

		for (int i = 0; i < posStartRatio.size(); i++) {
			plDivider += posStartRatio.valueAt(i);
		}
	}

	public Jugador get(int index) {
		return data[index];
	}

	public void set(Jugador jugador, int index) {
		if (jugador == null) {
			emptyIndexes.put(index, index);
			usedIndexes.delete(index);
			Jugador previousPlayer = data[index];
			if (previousPlayer != null) {
				playerPositionIndexes.delete(previousPlayer.getId());
			}
		} else {
			// If the player is already placed in any slot, including this one, the call changes
			// nothing and skips the recalculation. Otherwise the replaced occupant's id mapping is
			// dropped first.
			if (playerPositionIndexes.indexOfKey(jugador.getId()) < 0) {
				Jugador replacedPlayer = data[index];
				if (replacedPlayer != null) {
					playerPositionIndexes.delete(replacedPlayer.getId());
				}
				emptyIndexes.delete(index);
				usedIndexes.put(index, index);
				playerPositionIndexes.put(jugador.getId(), index);
			} else {
				return;
			}
		}

		data[index] = jugador;

		calculatePowerLineup();
	}
	
	private void calculatePowerLineup() {
		powerLineup = 0;
		for (int i = 0; i < usedIndexes.size(); i++) {
			int index = usedIndexes.keyAt(i);
			powerLineup += data[index].getPlayerValue();
		}
		// Example: used values of 10 and 20 with ratios 2, 1 and 1 give 30 / 4 = 7.5. A zero
		// divider is treated as 1.
		powerLineup /= plDivider!=0? plDivider : 1;
	}

	public void set(Jugador jugador) {
		if (emptyIndexes.size() == 0) {
			return;
		}

		// SparseIntArray keeps its keys sorted, so keyAt(0) is the lowest empty slot, and because
		// key equals value, get returns that slot. Example: with 3 slots and slot 0 used, the
		// player goes to slot 1.
		int firstEmpty = emptyIndexes.keyAt(0);

		set(jugador, emptyIndexes.get(firstEmpty));
	}

	public int size() {
		return data.length;
	}

	public int sizeOfUsedGrids() {
		return usedIndexes.size();
	}

	public boolean hasEmptyGrid() {
		return emptyIndexes.size() > 0;
	}

	public double getPowerLineup() {
		return powerLineup;
	}

	public void clear() {
		for (int i = 0; i < data.length; i++) {
			data[i] = null;
		}

		emptyIndexes.clear();
		for (int i = 0; i < data.length; i++) {
			emptyIndexes.put(i, i);
		}

		usedIndexes.clear();
		playerPositionIndexes.clear();

		powerLineup = 0;
	}

	public void setAll(List<Jugador> players) {
		for (Jugador player: players) {
			set(player);
		}
	}

	/**
	 * Returns players in ascending slot order, with empty slots left out.
	 */
	public List<Jugador> getAsList() {
		List<Jugador> list = new ArrayList<>();
		for(int i = 0; i < usedIndexes.size(); i++){
			int key = usedIndexes.keyAt(i);
			Jugador player = get(usedIndexes.get(key));
			list.add(player);
		}
		return list;
	}
}
