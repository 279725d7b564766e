/*
 * Pages through a restart outcome. A request without PAGE_CMD builds an
 * InstancesRestartedPaginator from the idOriginal and idRestarted arrays in the request, at 15 per
 * page, and stores it in the session. Requests with FIRST_PAGE, PREV_PAGE or NEXT_PAGE move that
 * stored paginator instead. In every case the current page's result goes out as restartedBeanFE.
 */
package it.eng.console.audit.module;

import it.eng.console.audit.paginator.InstancesRestartedPaginator;
import it.eng.spago.base.SessionContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.dispatching.module.AbstractModule;
import it.eng.spagosoa.smx.components.restart.client.RestartResult;

public class RestartedInstancesPaginatorModule extends AbstractModule {
	
	public void service (SourceBean serviceRequest, SourceBean serviceResponse) throws Exception {
		SessionContainer sessionContainer = getRequestContainer().getSessionContainer();
		
		InstancesRestartedPaginator restartedPaginator = null;
		
		String pageRequested = (String) serviceRequest.getAttribute("PAGE_CMD");
		
		if (pageRequested == null) {
			long[] idOriginalList = (long[]) serviceRequest.getAttribute("idOriginal");
			RestartResult[] idRestartedList = (RestartResult[]) serviceRequest.getAttribute("idRestarted");
			restartedPaginator = new InstancesRestartedPaginator(idOriginalList, idRestartedList, 15);
			sessionContainer.setAttribute("restartedPaginator", restartedPaginator);
		} else {
			// Relies on an earlier request without PAGE_CMD in the same session. Any other command
			// value, LAST_PAGE included, leaves the position unchanged.
			restartedPaginator = (InstancesRestartedPaginator) sessionContainer.getAttribute("restartedPaginator");
			if (pageRequested.equalsIgnoreCase("FIRST_PAGE")) {
				restartedPaginator.setFirstPage();
			} else if (pageRequested.equalsIgnoreCase("PREV_PAGE")) {
				restartedPaginator.setPrevPage();
			} else if (pageRequested.equalsIgnoreCase("NEXT_PAGE")) {
				restartedPaginator.setNextPage();
			}
		}
		
		serviceResponse.setAttribute("restartedBeanFE", restartedPaginator.getResult());
	}

}
