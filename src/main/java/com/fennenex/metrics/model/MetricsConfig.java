/*
 * Builds a lookup of configured metrics from a JSON object when constructed, then answers presence
 * and lookup queries against it. The constructor runs one parse method per metric kind. Each one
 * reads the sub-object stored under its MetricType's value as a string key and skips it when
 * empty. Otherwise it wraps the name, plus a timeout for the two in-game moment kinds, in a Metric
 * subclass and stores it under that type. The map is filled only in the constructor, so the has
 * and get methods reflect exactly the sub-objects that were non-empty.
 */
package com.fennenex.metrics.model;

import com.fennenex.lib.data.Data;
import com.fennenex.metrics.model.metricmodel.AdRequest;
import com.fennenex.metrics.model.metricmodel.BeginsTutorial;
import com.fennenex.metrics.model.metricmodel.FirstMomentInGame;
import com.fennenex.metrics.model.metricmodel.InterstitialShown;
import com.fennenex.metrics.model.metricmodel.Metric;
import com.fennenex.metrics.model.metricmodel.MetricType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MetricsConfig {

    /**
     * Holds at most one metric per MetricType, since each parse method puts under its own fixed
     * key.
     */
    private Map<MetricType, Metric> metricsList;

    public MetricsConfig(JSONObject configMetrics) {
        metricsList = new HashMap<>();
        parseStMomentInGame(configMetrics);
        parseNdMomentInGame(configMetrics);
        parseBeginsTutorial(configMetrics);
        parseInterstitalShown(configMetrics);
        parseAdRequest(configMetrics);
        parseOverlayClicked(configMetrics);
    }

    private void parseOverlayClicked(JSONObject configMetrics) {
        // The type's value is turned into its string form to serve as the JSON key.
        JSONObject object = Data.getInstance(configMetrics).getJSONObject(MetricType.OVERLAY_CLICKED.getValue() + "").toJSONObject();
        // An empty sub-object means the metric is not configured: nothing is stored, so
        // hasMetric(OVERLAY_CLICKED) is false and getMetric returns null.
        if (object.length() == 0) return;
        String name = Data.getInstance(object).getString("name").toString();
        // Overlay clicks are stored as an AdRequest, so getMetric(OVERLAY_CLICKED) yields an
        // AdRequest that carries only the name.
        AdRequest adRequest = new AdRequest(name);
        metricsList.put(MetricType.OVERLAY_CLICKED, adRequest);
    }

    private void parseAdRequest(JSONObject configMetrics) {
        JSONObject object = Data.getInstance(configMetrics).getJSONObject(MetricType.AD_REQUEST.getValue() + "").toJSONObject();
        if (object.length() == 0) return;
        String name = Data.getInstance(object).getString("name").toString();
        AdRequest adRequest = new AdRequest(name);
        metricsList.put(MetricType.AD_REQUEST, adRequest);
    }


    private void parseInterstitalShown(JSONObject configMetrics) {
        JSONObject object = Data.getInstance(configMetrics).getJSONObject(MetricType.AD_SHOWN.getValue() + "").toJSONObject();
        if (object.length() == 0) return;
        String name = Data.getInstance(object).getString("name").toString();
        InterstitialShown interstitialShown = new InterstitialShown(name);
        metricsList.put(MetricType.AD_SHOWN, interstitialShown);
    }

    private void parseBeginsTutorial(JSONObject configMetrics) {
        JSONObject object = Data.getInstance(configMetrics).getJSONObject(MetricType.BEGINS_TUTORIAL.getValue() + "").toJSONObject();
        if (object.length() == 0) return;
        String name = Data.getInstance(object).getString("name").toString();
        BeginsTutorial beginsTutorial = new BeginsTutorial(name);
        metricsList.put(MetricType.BEGINS_TUTORIAL, beginsTutorial);
    }

    private void parseStMomentInGame(JSONObject configMetrics) {
        JSONObject object = Data.getInstance(configMetrics).getJSONObject(MetricType.ST_MOMENT_IN_GAME.getValue() + "").toJSONObject();
        if (object.length() == 0) return;
        String name = Data.getInstance(object).getString("name").toString();
        // The in-game moment kinds also read a timeout, which is passed to FirstMomentInGame
        // together with the name.
        int timeout = Data.getInstance(object).getInt("timeout").toInt();
        FirstMomentInGame stMomentInGame = new FirstMomentInGame(name, timeout);
        metricsList.put(MetricType.ST_MOMENT_IN_GAME, stMomentInGame);
    }

    private void parseNdMomentInGame(JSONObject configMetrics) {
        JSONObject object = Data.getInstance(configMetrics).getJSONObject(MetricType.ND_MOMENT_IN_GAME.getValue() + "").toJSONObject();
        if (object.length() == 0) return;
        String name = Data.getInstance(object).getString("name").toString();
        int timeout = Data.getInstance(object).getInt("timeout").toInt();
        // The second moment is also a FirstMomentInGame, and getNdMomentInGameMetric relies on
        // that when it casts.
        FirstMomentInGame stMomentInGame = new FirstMomentInGame(name, timeout);
        metricsList.put(MetricType.ND_MOMENT_IN_GAME, stMomentInGame);
    }

    /**
     * Returns null when the first moment was not configured; the cast cannot fail because only
     * FirstMomentInGame is put under this key.
     */
    public FirstMomentInGame getStMomentInGameMetric() {
        return (FirstMomentInGame) metricsList.get(MetricType.ST_MOMENT_IN_GAME);
    }

    public boolean hasStMomentInGameMetric() {
        return metricsList.containsKey(MetricType.ST_MOMENT_IN_GAME);
    }

    public  boolean hasNdMomentInGameMetric() {
        return metricsList.containsKey(MetricType.ND_MOMENT_IN_GAME);
    }
    public boolean hasBeginsTutorialMetric() {
        return metricsList.containsKey(MetricType.BEGINS_TUTORIAL);
    }
    public FirstMomentInGame getNdMomentInGameMetric() {
        return (FirstMomentInGame) metricsList.get(MetricType.ND_MOMENT_IN_GAME);
    }

    public BeginsTutorial getBeginsTutorialMetric() {
        return (BeginsTutorial) metricsList.get(MetricType.BEGINS_TUTORIAL);
    }

    public boolean hasMetric(MetricType metricType) {
        return metricsList.containsKey(metricType);
    }

    /**
     * Returns the stored Metric, or null when the type was absent from the config, so callers
     * either check hasMetric first or handle null.
     */
    public Metric getMetric(MetricType metricType) {
        return metricsList.get(metricType);
    }
}
