/*
 * Parses the server reply that carries the capping settings, and builds the Gson setup that reads
 * them. The builder from obtainAdsCappingEntityGson holds one deserializer for Map-typed values.
 * It reads the map's key type from the declared generic type and turns each JSON name into the
 * matching enum, dropping names that resolve to UNKNOWN. Each value is stored as a Long.
 */
package com.fennenex.ads.adscapping.model;

import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.OverlayLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.ServerResponse;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AdsCappingEntity extends ServerResponse {
    private static final long serialVersionUID = 2231657661988661571L;

    /**
     * Null when the reply has no Advertisements object.
     */
    @Expose
    @SerializedName("Advertisements")
    private AdsCapping adsCapping;

    /**
     * Returns a builder rather than a Gson, so callers can add settings before create(). Gson
     * applies an adapter registered for the raw Map class to any declared type whose raw type is
     * Map.
     */
    public static GsonBuilder obtainAdsCappingEntityGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Map.class, new JsonDeserializer<Map<?, ?>>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public Map<?, ?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // Throws if the JSON value is not an object. The ParameterizedType cast
                        // below fails when the declared type has no generic arguments, such as a
                        // raw Map.
                        JsonObject jsonObject = json.getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                        Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();
                        final Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                        AdAction adAction;
                        OverlayLocation overlayLocation;
                        VideoLocation videoLocation;
                        // Branches on the key type; any key type other than AdAction or
                        // OverlayLocation falls through to the VideoLocation branch.
                        if (AdAction.class == type) {
                            Map<AdAction, Long> result = new HashMap<>();
                            while (iterator.hasNext()) {
                                Map.Entry<String, JsonElement> next = iterator.next();
                                adAction = AdAction.getAdAction(next.getKey());
                                if (AdAction.UNKNOWN == adAction) continue;
                                // getAsLong throws on a non-numeric value, and if two JSON names
                                // resolve to the same action, the later one iterated wins. Two
                                // entries where one name resolves to UNKNOWN give a map of size
                                // one.
                                result.put(adAction, next.getValue().getAsLong());
                            }
                            return result;
                        } else if (OverlayLocation.class == ((ParameterizedType) typeOfT).getActualTypeArguments()[0]) {
                            Map<OverlayLocation, Long> result = new HashMap<>();
                            while (iterator.hasNext()) {
                                Map.Entry<String, JsonElement> next = iterator.next();
                                overlayLocation = OverlayLocation.getOverlayLocation(next.getKey());
                                if (OverlayLocation.UNKNOWN == overlayLocation) continue;
                                result.put(overlayLocation, next.getValue().getAsLong());
                            }
                            return result;
                        } else {
                            Map<VideoLocation, Long> result = new HashMap<>();
                            while (iterator.hasNext()) {
                                Map.Entry<String, JsonElement> next = iterator.next();
                                videoLocation = VideoLocation.getVideoLocation(next.getKey());
                                if (VideoLocation.UNKNOWN == videoLocation) continue;
                                result.put(videoLocation, next.getValue().getAsLong());
                            }
                            return result;
                        }
                    }
                });
    }

    public AdsCapping getAdsCapping() {
        return adsCapping;
    }
}
