// Stand-in for the Unity LevelPlay mediation SDK's banner size (com.unity3d.mediation).
package com.unity3d.mediation;

/**
 * Keeps three fixed banner sizes but, unlike the SDK class, offers no getWidth or getHeight to
 * read them.
 */
public class LevelPlayAdSize {

    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);
    public static final LevelPlayAdSize LARGE = new LevelPlayAdSize(320, 90);
    public static final LevelPlayAdSize MEDIUM_RECTANGLE = new LevelPlayAdSize(300, 250);

    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
