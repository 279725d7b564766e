/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.dispatching.action;

import it.eng.spago.base.RequestContainer;
import it.eng.spago.base.SourceBean;

/**
 * An action: the host gives it the request container, then calls service.
 */
public abstract class AbstractAction {

	private RequestContainer requestContainer = null;

	public RequestContainer getRequestContainer() {
		return requestContainer;
	}

	public void setRequestContainer(RequestContainer requestContainer) {
		this.requestContainer = requestContainer;
	}

	public abstract void service(SourceBean serviceRequest, SourceBean serviceResponse) throws Exception;
}
