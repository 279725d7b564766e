/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.message;

import java.util.ResourceBundle;

public class MessageBundle {

	/** The text of code in the resource bundle of the given name ("properties.obrinix"). */
	public static String getMessage(String code, String bundle) {
		return ResourceBundle.getBundle(bundle).getString(code);
	}
}
