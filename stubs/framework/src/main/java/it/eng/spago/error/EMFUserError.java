/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.error;

import it.eng.spago.message.MessageBundle;

/**
 * An error or warning for the user: its message is the text of its code in the given bundle.
 */
public class EMFUserError extends Exception {

	private String severity;
	private String code;

	public EMFUserError(String severity, String code, String bundle) {
		super(MessageBundle.getMessage(code, bundle));
		this.severity = severity;
		this.code = code;
	}

	public String getSeverity() {
		return severity;
	}

	public String getCode() {
		return code;
	}
}
