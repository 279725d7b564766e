/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.security;

import it.eng.spago.base.SourceBean;
import it.eng.spago.error.EMFInternalError;

public interface IAuthenticationHandler {

	/** Checks the credentials of the request and returns the user's principal. */
	Object authenticate(SourceBean serviceRequest, SourceBean serviceResponse) throws EMFInternalError;
}
