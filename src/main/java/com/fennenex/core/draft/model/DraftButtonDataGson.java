package com.fennenex.core.draft.model;

import com.fennenex.data.CustomGsonBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

public class DraftButtonDataGson extends CustomGsonBuilder
{
	public DraftButtonDataGson(Gson gson)
	{
		super(gson);
	}

	@Override
	protected GsonBuilder registerTypeAdapters(GsonBuilder gsonBuilder)
	{
		// Parses with a fresh Gson rather than the context, so the parse does not re-enter this
		// adapter for the same type.
		JsonDeserializer<DraftButtonData> draftButtonDeserializer = (json, typeOfT, context) ->
		{
			DraftButtonData data = new Gson().fromJson(json, DraftButtonData.class);

			// A JSON null gives an empty state (no phase flag set), so the button and the draft
			// screen never read a null.
			if (data == null)
			{
				data = new DraftButtonData();
			}

			// The countdown counts from the moment this reply is read.
			data.setLastUpdate(System.currentTimeMillis());
			return data;
		};

		gsonBuilder.registerTypeAdapter(DraftButtonData.class, draftButtonDeserializer);
		return gsonBuilder;
	}
}
