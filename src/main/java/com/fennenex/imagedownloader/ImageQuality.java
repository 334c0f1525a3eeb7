package com.fennenex.imagedownloader;

/**
 * Size of the player images a view asks for: Low for small list cells, High for full-size views.
 */
public enum ImageQuality {
    Low,
    High
}
