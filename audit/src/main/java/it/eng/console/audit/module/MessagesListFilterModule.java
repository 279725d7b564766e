/*
 * Runs one message search. loadParametersFromRequest copies the filters from the request's
 * PAGINATION_INFO into the fields, using defaults that mean any value. service then passes them,
 * with every attribute of PAGINATION_INFO, to ProcessInstanceBO.getMessagesList and stores the
 * rows under LIST. The request must carry PAGINATION_INFO, otherwise reading the parameters throws
 * NullPointerException.
 */
package it.eng.console.audit.module;

import it.eng.console.audit.bo.ProcessInstanceBO;
import it.eng.spago.base.SourceBean;
import it.eng.spago.dispatching.module.AbstractModule;

import java.util.List;

/**
 * Ricerca dei messaggi: mette in LIST le righe dei messaggi che passano il filtro di
 * PAGINATION_INFO (end point, stato, date, dati rilevanti attrProcess_).
 */
public class MessagesListFilterModule extends AbstractModule {

	protected String _idEndPoint = null;
	protected String _stato = null;
	protected String _dataInizio = null;
	protected String _dataFine = null;
	protected String _tipoOrdinamento = null;

	public void service(SourceBean serviceRequest, SourceBean serviceResponse) throws Exception {
		SourceBean paginationInfo = (SourceBean) serviceRequest.getAttribute("PAGINATION_INFO");
		loadParametersFromRequest(paginationInfo);
		// A missing or empty idEndPoint becomes "-1", meaning any end point. Text that is not a
		// number throws NumberFormatException here.
		List messagesList = ProcessInstanceBO.getMessagesList(Long.parseLong(_idEndPoint), _stato, _dataInizio, _dataFine,
				_tipoOrdinamento, paginationInfo.getContainedAttributes());
		serviceResponse.setAttribute("LIST", messagesList);
	}

	protected void loadParametersFromRequest(SourceBean paginationInfo) {
		_idEndPoint = ProcessInstanceListFilterModule.getParameter(paginationInfo, "idEndPoint", "-1");
		_stato = ProcessInstanceListFilterModule.getParameter(paginationInfo, "stato", "-1");
		_dataInizio = ProcessInstanceListFilterModule.getParameter(paginationInfo, "dataInizio", "");
		_dataFine = ProcessInstanceListFilterModule.getParameter(paginationInfo, "dataFine", "");
		_tipoOrdinamento = ProcessInstanceListFilterModule.getParameter(paginationInfo, "tipoOrdinamento", "ASC");
	}
}
