// Stand-in for the Unity LevelPlay mediation SDK's init listener (com.unity3d.mediation).
package com.unity3d.mediation;

public interface LevelPlayInitListener {
    void onInitFailed(LevelPlayInitError error);

    void onInitSuccess(LevelPlayConfiguration configuration);
}
