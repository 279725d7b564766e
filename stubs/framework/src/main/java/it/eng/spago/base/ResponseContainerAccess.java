/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.base;

import javax.servlet.http.HttpServletRequest;

public class ResponseContainerAccess {

	/** The request attribute under which the host puts the ResponseContainer for the page. */
	public static final String RESPONSE_CONTAINER = "it.eng.spago.RESPONSE_CONTAINER";

	public static ResponseContainer getResponseContainer(HttpServletRequest request) {
		return (ResponseContainer) request.getAttribute(RESPONSE_CONTAINER);
	}
}
