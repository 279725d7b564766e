/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.base;

public class SourceBeanException extends Exception {

	public SourceBeanException(String message) {
		super(message);
	}
}
