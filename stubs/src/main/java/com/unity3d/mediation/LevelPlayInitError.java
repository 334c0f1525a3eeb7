// Stand-in for the Unity LevelPlay mediation SDK's init error (com.unity3d.mediation): a code and
// a message.
package com.unity3d.mediation;

public class LevelPlayInitError {

    /** Code the stand-in answers with: there is no mediation service here. */
    public static final int ERROR_CODE_NOT_AVAILABLE = 626;

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayInitError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
