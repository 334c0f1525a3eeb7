/*
 * Empty marker event broadcast on the EventBus after gifts are collected.
 */
package com.fennenex.core.events.eventprizesexchanger.model;

import java.io.Serializable;

public class OnMacroGiftsCollected implements Serializable {
    private static final long serialVersionUID = -8123104356484430949L;
}
