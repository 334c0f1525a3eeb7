package com.fennenex.tools;

/**
 * Shirt priority codes for Config.config_shirtpriority. USER_PRIORITY is the value used when the
 * server config sends no "shirtpriority": the shirt the user chose comes first.
 */
public class ShirtPriorities {

	public static final int USER_PRIORITY = 1;
}
