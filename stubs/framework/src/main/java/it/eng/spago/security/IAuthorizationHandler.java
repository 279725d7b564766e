/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.security;

import it.eng.spago.base.RequestContainer;
import it.eng.spago.error.EMFInternalError;

public interface IAuthorizationHandler {

	/** Puts the profile of an authenticated user in the session of the request. */
	void putAuhtorizationProfile(Object userPrincipal, RequestContainer requestContainer) throws EMFInternalError;
}
