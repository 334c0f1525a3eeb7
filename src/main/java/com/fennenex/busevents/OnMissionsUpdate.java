/*
 * Declares an empty serializable class whose only member is a fixed serialVersionUID.
 */
package com.fennenex.busevents;

import java.io.Serializable;

public class OnMissionsUpdate implements Serializable {
    private static final long serialVersionUID = 6519704128325019334L;
}
