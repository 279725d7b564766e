/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.base;

public class RequestContainer {

	private SessionContainer sessionContainer;

	public RequestContainer(SessionContainer sessionContainer) {
		this.sessionContainer = sessionContainer;
	}

	public SessionContainer getSessionContainer() {
		return sessionContainer;
	}

	/**
	 * Detaches this request from the one that led to it; this stand-in keeps no chain of requests.
	 */
	public void delParent() {
	}
}
