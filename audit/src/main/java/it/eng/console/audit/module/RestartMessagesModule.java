/*
 * Restarts all messages matching the current message filters. It loads filters from
 * PAGINATION_INFO, fetches the matching message ids from ProcessInstanceBO, wraps each id in a
 * ModifiedMessage and sends them in one call to the restart service at CONSOLE.locationRestartWS.
 * Unlike RestartAllInstancesModule, idOriginal is rebuilt from the returned results, so both
 * response arrays have the same length and order.
 */
package it.eng.console.audit.module;

import it.eng.console.audit.bo.ProcessInstanceBO;
import it.eng.spago.base.SourceBean;
import it.eng.spago.base.SourceBeanAttribute;
import it.eng.spago.configuration.ConfigSingleton;
import it.eng.spago.error.EMFUserError;
import it.eng.spago.tracing.TracerSingleton;
import it.eng.spagosoa.smx.components.restart.client.ModifiedMessage;
import it.eng.spagosoa.smx.components.restart.client.RestartResult;
import it.eng.spagosoa.smx.components.restart.client.RestartServiceProxy;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RestartMessagesModule extends MessagesListFilterModule {
	
	public void service (SourceBean serviceRequest, SourceBean serviceResponse) throws Exception {
		
		SourceBean paginationInfo = (SourceBean) serviceRequest.getAttribute("PAGINATION_INFO");
		
		loadParametersFromRequest(paginationInfo);
		
		// Calls this class's private copy, which uses the same "attrProcess_" filter as
		// ProcessInstanceListFilteredByParametersModule.
		List processAttributes = getAttributeProcessInput(paginationInfo);
		
		List messagesIdList = ProcessInstanceBO.getMessagesIdList(
				Long.parseLong(_idEndPoint),
				_stato,
				_dataInizio,
				_dataFine,
				_tipoOrdinamento,
				processAttributes);
		int messagesSize = messagesIdList.size();
		ModifiedMessage[] messagesList = new ModifiedMessage[messagesSize];
		for (int indexMessage = 0; indexMessage < messagesSize; indexMessage++) {
			// Each id goes in with null as the second constructor argument.
			messagesList[indexMessage] = new ModifiedMessage(((Long) messagesIdList.get(indexMessage)).longValue(), null);
		}
		
		RestartServiceProxy proxy = new RestartServiceProxy();
		String locationRestartWS = (String) ConfigSingleton.getInstance().getAttribute("CONSOLE.locationRestartWS");
		proxy.setEndpoint(locationRestartWS);
		
    	RestartResult[] restartResult = null;
    	
    	// A RemoteException leads to a log entry, information message 10001 and a return with no
    	// result attributes set.
    	try {
    		restartResult = proxy.restartMultipleMessages(messagesList);
    	    
    	} catch (RemoteException re) {
    		TracerSingleton.log("Obrinix", 4, "RestartMessagesModule::service:: ", re);
    		EMFUserError warning = new EMFUserError ("INFORMATION", "10001", "properties.console.messages");
    		getErrorHandler().addError(warning);
    		return;
    	}
    	
    	// impostare il risultato della restart
    	long[] idOriginal = new long[restartResult.length];
    	for (int indexOriginal = 0; indexOriginal < idOriginal.length; indexOriginal++) {
    		idOriginal[indexOriginal] = restartResult[indexOriginal].getOriginalInstanceId();
    	}
    	
    	serviceResponse.setAttribute("idOriginal", idOriginal);
    	serviceResponse.setAttribute("idRestarted", restartResult);
	}
	
	
	/**
	 * Keeps attributes whose key contains "attrProcess_" and whose value is not empty, in request
	 * order.
	 */
	private List getAttributeProcessInput (SourceBean request) {
		List requestParameters = request.getContainedAttributes();
		List relevantAttributeProcessList = new ArrayList();
		
		Iterator attrIt = requestParameters.iterator();
		SourceBeanAttribute attribute = null;
		
		while (attrIt.hasNext()) {
			attribute = (SourceBeanAttribute) attrIt.next();
			if (attribute.getKey().contains("attrProcess_") && !attribute.getValue().equals("")) {
				relevantAttributeProcessList.add(attribute);
			}
		}
		
		return relevantAttributeProcessList;
	}

}
