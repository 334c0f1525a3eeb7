/*
 * Registers a deserializer for EventManager that reads only the "events" array of the JSON object
 * and passes it to EventManager.load(List). Currencies, gifts and every other field keep their
 * constructor defaults. A missing "events" key returns an empty manager.
 */
package com.fennenex.core.events.model;

import com.fennenex.data.CustomGsonBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EventManagerGson extends CustomGsonBuilder {
    public EventManagerGson(Gson gson) {
        super(gson);
    }

    @Override
    protected GsonBuilder registerTypeAdapters(GsonBuilder builder) {
        builder.registerTypeAdapter(EventManager.class, (JsonDeserializer<EventManager>)
                (json, typeOfT, context) -> {
                    EventManager eventManager = new EventManager();
                    JsonElement eventsArrayJson = json.getAsJsonObject().get("events");
                    if (eventsArrayJson == null) return eventManager;
                    // The array is turned back into text and parsed by a new default Gson rather
                    // than through the context, so adapters registered on this builder do not
                    // apply to Event parsing.
                    String eventsArrayJsonStr = eventsArrayJson.getAsJsonArray().toString();
                    Type listType = new TypeToken<List<Event>>(){}.getType();
                    eventManager.load((List<Event>) new Gson().fromJson(eventsArrayJsonStr, listType));
                    return eventManager;
                });
        return builder;
    }
}
