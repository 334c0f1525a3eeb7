/*
 * Serializable marker type with no fields, carrying nothing beyond its type.
 */
package com.fennenex.core.events.model.eventbus;

import java.io.Serializable;

public class OnUpdateEvents implements Serializable {
    private static final long serialVersionUID = -3897508186513468689L;
}
