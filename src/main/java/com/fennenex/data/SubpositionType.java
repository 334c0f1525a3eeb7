package com.fennenex.data;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The player's real subposition, read by Gson from "posicion_real". getId() is the label shown
 * next to the player. getValidSubpositions() lists the lineup slots (id_pos_campo) where the
 * player is not out of position. Slot n is the n-th of the twelve field slots of the lineup: on
 * offense 1-5 the line, 7 the quarterback, 6 and 8-11 backs and receivers, 12 the kicker; on
 * defense 1-4 the line, 6-8 the linebackers, 5 and 9-11 the backs, 12 the punter.
 */
public enum SubpositionType {
	@SerializedName("QB") QB("QB", 7),
	@SerializedName("C") C("C", 1, 2, 3, 4, 5),
	@SerializedName("G") G("G", 1, 2, 3, 4, 5),
	@SerializedName("T") T("T", 1, 2, 3, 4, 5),
	@SerializedName("RB") RB("RB", 6, 8, 9, 10, 11),
	@SerializedName("FB") FB("FB", 6, 8, 9, 10, 11),
	@SerializedName("WR") WR("WR", 6, 8, 9, 10, 11),
	@SerializedName("TE") TE("TE", 6, 8, 9, 10, 11),
	@SerializedName("DE") DE("DE", 1, 2, 3, 4),
	@SerializedName("DT") DT("DT", 1, 2, 3, 4),
	@SerializedName("MLB") MLB("MLB", 6, 7, 8),
	@SerializedName("OLB") OLB("OLB", 6, 7, 8),
	@SerializedName("CB") CB("CB", 5, 9, 10, 11),
	@SerializedName("S") S("S", 5, 9, 10, 11),
	@SerializedName("K") K("K", 12),
	@SerializedName("P") P("P", 12),
	// Unknown subpositions fit every slot, so they never raise the out-of-position warning.
	UNKNOWN("", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);

	private final String id;
	private final List<Integer> validSubpositions;

	SubpositionType(String id, Integer... validSubpositions) {
		this.id = id;
		this.validSubpositions = Collections.unmodifiableList(Arrays.asList(validSubpositions));
	}

	public String getId() {
		return id;
	}

	public List<Integer> getValidSubpositions() {
		return validSubpositions;
	}
}
