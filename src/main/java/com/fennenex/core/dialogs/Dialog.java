package com.fennenex.core.dialogs;

/**
 * A popup that can be shown.
 */
public interface Dialog {
    void show();
}
