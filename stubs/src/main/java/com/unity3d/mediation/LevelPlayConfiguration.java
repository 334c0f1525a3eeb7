// Stand-in for the Unity LevelPlay mediation SDK's configuration (com.unity3d.mediation), handed to
// a successful init. The stand-in SDK never succeeds.
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
