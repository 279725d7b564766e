/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.tracing;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs under the component's name: levels below 5 as warnings, 5 (debug) as fine.
 */
public class TracerSingleton {

	public static void log(String component, int level, String message) {
		log(component, level, message, null);
	}

	public static void log(String component, int level, String message, Throwable cause) {
		Logger.getLogger(component).log(level < 5 ? Level.WARNING : Level.FINE, message, cause);
	}
}
