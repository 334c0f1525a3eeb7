package com.fennenex.core.dailybonus.model;

import com.fennenex.connect.ServerResponse;

/**
 * Reply of DailyBonus/collect. Only its status, title and message are read (ServerResponse); the
 * updated user comes in the common "usuario" node.
 */
public class DailyBonus extends ServerResponse {
    private static final long serialVersionUID = -2301594126372211853L;
}
