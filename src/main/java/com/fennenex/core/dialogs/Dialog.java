package com.fennenex.core.dialogs;

/**
 * A popup that can be shown and dismissed.
 */
public interface Dialog {
    void show();

    void dismiss();
}
