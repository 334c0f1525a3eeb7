/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.fennenex.busevents;

public class OnLaunchDailyTasks {
}
