/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.error;

public class EMFInternalError extends Exception {

	public EMFInternalError(String message) {
		super(message);
	}

	public EMFInternalError(String message, Exception cause) {
		super(message, cause);
	}
}
