package com.fennenex.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Base of the Gson setups that need their own type adapters: a subclass registers them in
 * registerTypeAdapters, and getGson builds a Gson from the given one plus those adapters.
 */
public abstract class CustomGsonBuilder {

	private final Gson gson;
	private Gson customGson;

	public CustomGsonBuilder(Gson gson) {
		this.gson = gson == null ? new Gson() : gson;
	}

	protected abstract GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder);

	/**
	 * Built once, on first use, keeping the settings of the Gson given to the constructor.
	 */
	public Gson getGson() {
		if (customGson == null)
			customGson = registerTypeAdapters(gson.newBuilder()).create();
		return customGson;
	}
}
