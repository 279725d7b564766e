/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.dispatching.module;

import it.eng.spago.base.RequestContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.error.EMFErrorHandler;

/**
 * A module: the host gives it the request container, calls service with the module's own
 * response bean, then reads the errors it added.
 */
public abstract class AbstractModule {

	private RequestContainer requestContainer = null;
	private EMFErrorHandler errorHandler = new EMFErrorHandler();

	public RequestContainer getRequestContainer() {
		return requestContainer;
	}

	public void setRequestContainer(RequestContainer requestContainer) {
		this.requestContainer = requestContainer;
	}

	public EMFErrorHandler getErrorHandler() {
		return errorHandler;
	}

	public abstract void service(SourceBean serviceRequest, SourceBean serviceResponse) throws Exception;
}
