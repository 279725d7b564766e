/*
 * Stand-in for the web framework that hosts the console (stubs/framework): only the members the
 * console calls, written from its callers.
 */
package it.eng.spago.base;

/**
 * Holds the service response, with one child bean for each module that answered the request.
 */
public class ResponseContainer {

	private SourceBean serviceResponse;

	public ResponseContainer(SourceBean serviceResponse) {
		this.serviceResponse = serviceResponse;
	}

	public SourceBean getServiceResponse() {
		return serviceResponse;
	}
}
