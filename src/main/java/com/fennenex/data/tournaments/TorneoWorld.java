package com.fennenex.data.tournaments;

import com.fennenex.lib.data.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tournament world of torneos.php "mundos": its packs, the pack to start on, and the progress
 * bar data (progreso 1 shows it, with the cups obtained).
 */
public class TorneoWorld {

	private final int progress;
	private final int lastPack;
	private final double obtainedPrizes;
	private final TorneoPack[] packs;

	public TorneoWorld(JSONObject json) throws JSONException {
		if (json == null)
			throw new JSONException("Missing world");
		progress = Data.getInstance(json).getInt("progreso").toInt();
		lastPack = Data.getInstance(json).getInt("ultimo_pack").toInt();
		obtainedPrizes = Data.getInstance(json).getDouble("trofeos_conseguidos", 0).toDouble();
		JSONArray aPacks = json.getJSONArray("packs");
		packs = new TorneoPack[aPacks.length()];
		for (int i = 0; i < aPacks.length(); i++)
			packs[i] = new TorneoPack(aPacks.getJSONObject(i));
	}

	public int getProgress() {
		return progress;
	}

	public int getLastPack() {
		return lastPack;
	}

	public double getObtainedPrizes() {
		return obtainedPrizes;
	}

	public TorneoPack[] getPacks() {
		return packs;
	}
}
