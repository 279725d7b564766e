/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.error;

import java.util.ArrayList;
import java.util.List;

public class EMFErrorHandler {

	private List<EMFUserError> errors = new ArrayList<EMFUserError>();

	public void addError(EMFUserError error) {
		errors.add(error);
	}

	public List<EMFUserError> getErrors() {
		return errors;
	}
}
