package com.fennenex.view.button;

/**
 * A button that can run its attention animation.
 */
public interface MainButtonAnimation {
    void startAnimation(int intervaloEnMs);
    boolean isActived();
    void setActived(boolean activo);
}
