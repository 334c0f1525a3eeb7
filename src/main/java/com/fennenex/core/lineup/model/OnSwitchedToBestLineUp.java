/*
 * Fieldless event the best-lineup presenter posts on EventBus after switching lineups.
 */
package com.fennenex.core.lineup.model;

import java.io.Serializable;

public class OnSwitchedToBestLineUp implements Serializable {

    private static final long serialVersionUID = 2233449761722290272L;

}
