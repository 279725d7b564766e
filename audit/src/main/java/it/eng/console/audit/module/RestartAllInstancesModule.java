/*
 * Restarts every process instance matching the current filters in one web-service call. It reuses
 * the inherited filter loading and attribute extraction, fetches all matching ids from
 * ProcessInstanceBO without paging, and sends them to the restart service at
 * CONSOLE.locationRestartWS. On success the response carries the submitted ids as idOriginal and
 * the service's RestartResult array as idRestarted. These are the names
 * RestartedInstancesPaginatorModule reads from its request.
 */
package it.eng.console.audit.module;

import it.eng.console.audit.bo.ProcessInstanceBO;
import it.eng.spago.base.SourceBean;
import it.eng.spago.configuration.ConfigSingleton;
import it.eng.spago.error.EMFUserError;
import it.eng.spago.tracing.TracerSingleton;
import it.eng.spagosoa.smx.components.restart.client.RestartResult;
import it.eng.spagosoa.smx.components.restart.client.RestartServiceProxy;

import java.rmi.RemoteException;
import java.util.List;

public class RestartAllInstancesModule extends ProcessInstanceListFilteredByParametersModule {
	
	public void service (SourceBean serviceRequest, SourceBean serviceResponse) throws Exception {
		
		SourceBean paginationInfo = (SourceBean) serviceRequest.getAttribute("PAGINATION_INFO");

		loadParametersFromRequest(paginationInfo);
		
		List instanceIterInputParameters = getInstanceIterInput(paginationInfo);
		List relevantAttributeProcessList = getAttributeProcessInput(paginationInfo);
		
		// Unlike the list module, there is no version lookup here: _processo is used as given, and
		// there is no page.
		List processInstanceIdList = ProcessInstanceBO.getProcessInstanceIdList(
					Long.parseLong(_processo),
					new Long(_idIterType),
					_stato,
					_dataInizio,
					_dataFine,
					_owner,
					_ordinamento,
					_tipoOrdinamento,
					instanceIterInputParameters,
					relevantAttributeProcessList);
		
		int idRestartSize = processInstanceIdList.size();
		// Unboxes the Long ids into the primitive array the proxy takes, keeping query order.
		long[] idRestartList = new long[idRestartSize];
		for (int indexIdRestart = 0; indexIdRestart < idRestartSize; indexIdRestart++) {
			idRestartList[indexIdRestart] = ((Long) processInstanceIdList.get(indexIdRestart)).longValue();
		}
		
		RestartServiceProxy proxy = new RestartServiceProxy();
		String locationRestartWS = (String) ConfigSingleton.getInstance().getAttribute("CONSOLE.locationRestartWS");
		proxy.setEndpoint(locationRestartWS);
		
    	RestartResult[] restartResult = null;
    	
    	// On RemoteException, logs the error, adds information message 10001 and returns without
    	// setting idOriginal or idRestarted.
    	try {
    		restartResult = proxy.restartMultipleInstances(idRestartList);
    	    
    	} catch (RemoteException re) {
    		TracerSingleton.log("Obrinix", 4, "RestartAllInstancesModule::service:: ", re);
    		EMFUserError warning = new EMFUserError ("INFORMATION", "10001", "properties.console.messages");
    		getErrorHandler().addError(warning);
    		return;
    	}
    	
    	// idOriginal is the submitted array in query order, not read back from the results.
    	serviceResponse.setAttribute("idOriginal", idRestartList);
    	serviceResponse.setAttribute("idRestarted", restartResult);
	}

}
