/*
 * Serves a filtered, paged list of process instances. service() reads the page command and the
 * filters from the request's PAGINATION_INFO, builds a Hibernate query through ProcessInstanceBO,
 * takes one page of 15 rows and turns each row into an ITEM SourceBean under a LIST bean in the
 * response. The page index lives in the session under PAGE_INSTANCES, so each command moves
 * relative to the previous request. The filter fields (_processo, _version, _stato and the others)
 * are inherited and are filled by loadParametersFromRequest before the query is built. Rows are
 * positional lists, and createProcessInstanceBean depends on their column order.
 */
package it.eng.console.audit.module;

import it.eng.console.audit.bo.ProcessInstanceBO;
import it.eng.console.hibernate.pagination.QueryHibernatePage;
import it.eng.console.process.bo.ProcessBO;
import it.eng.spago.base.SessionContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.base.SourceBeanAttribute;
import it.eng.spago.base.SourceBeanException;
import it.eng.spago.error.EMFUserError;
import it.eng.spago.tracing.TracerSingleton;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.hibernate.Query;

public class ProcessInstanceListFilteredByParametersModule extends ProcessInstanceListFilterModule {
	
	/**
	 * Same literal as RestartedBeanFE.CORRELATION_ID_PREFIX; a row whose column 9 starts with it
	 * is flagged as restarted.
	 */
	public static final String CORRELATION_ID_PREFIX = "RESTARTED_ID:";
	
	
	public void service (SourceBean serviceRequest, SourceBean serviceResponse) throws Exception {
		
		SessionContainer sessionContainer = getRequestContainer().getSessionContainer();
		
		// Runs first because it reads and rewrites PAGE_INSTANCES in the session.
		_page = getRequestPage(serviceRequest, sessionContainer);
		
		SourceBean paginationInfo = (SourceBean) serviceRequest.getAttribute("PAGINATION_INFO");
		
		// Must run before the query below, which reads the inherited filter fields this call sets.
		loadParametersFromRequest (paginationInfo);
		
		List instanceIterInputParameters = getInstanceIterInput(paginationInfo);
		List relevantAttributeProcessList = getAttributeProcessInput(paginationInfo);
		
		SourceBean processBean = new SourceBean("LIST");
		
		List processInstanceList = null;
		Query query = null;
		QueryHibernatePage hibernatePage = null;
		
		// A version narrows the search only when one is given and _processo is not -1. In that
		// case the version's process id replaces _processo, and if that lookup throws
		// IndexOutOfBoundsException, the plain _processo id is used instead.
		if(!_version.equalsIgnoreCase("") && Long.parseLong(_processo) != -1){
			long processIdReal = -1;
			try{
				processIdReal = ProcessBO.getProcessIdByVersion( Integer.parseInt(_version), Long.parseLong(_processo));
			}
			catch (IndexOutOfBoundsException iobe){
				TracerSingleton.log("Obrinix", 4, "ProcessInstanceListFilteredByPArametersAction::service: non esiste la versione paer quasto processo");
				processIdReal = Long.parseLong(_processo);
			}
			query = ProcessInstanceBO.getProcessInstanceList(processIdReal,
					  new Long(_idIterType).longValue(),
					  _stato,
					  _dataInizio,
					  _dataFine,
					  _owner,
					  _ordinamento,
					  _tipoOrdinamento,
					  instanceIterInputParameters,
					  relevantAttributeProcessList);		
		}else{
			query = ProcessInstanceBO.getProcessInstanceList(Long.parseLong(_processo),
						  new Long(_idIterType).longValue(),
						  _stato,
						  _dataInizio,
						  _dataFine,
						  _owner,
						  _ordinamento,
						  _tipoOrdinamento,
						  instanceIterInputParameters,
						  relevantAttributeProcessList);
		}
		
		// Fixed page size of 15 rows; _page may be -1 when LAST_PAGE was requested.
		hibernatePage = new QueryHibernatePage(query, _page, 15);
		
		processInstanceList = hibernatePage.getList();
		
		// The search-form flag and information message 10000 appear only for an empty first page.
		// An empty later page, such as one reached by NEXT_PAGE past the end, gives an empty LIST
		// with no message.
		if (processInstanceList.size() == 0 && _page == 0) {
			serviceResponse.setAttribute ("showProcessSearch", "1");
			EMFUserError warning = new EMFUserError ("INFORMATION", "10000", "properties.console.messages");
			getErrorHandler().addError(warning);
		}
		
		Iterator processIt = processInstanceList.iterator();
		List processInstance = null;
		
		while (processIt.hasNext()) {
			processInstance = (List) processIt.next();
			processBean.setAttribute(createProcessInstanceBean(processInstance));
		}
		
		serviceResponse.setAttribute(processBean);
	
	}
	
	
	/**
	 * Maps PAGE_CMD to a page index and saves it back to the session. With 2 stored, PREV_PAGE
	 * gives 1, NEXT_PAGE gives 3 and CURRENT_PAGE gives 2. PREV_PAGE from 0 gives -1, which is
	 * clamped to 0. NEXT_PAGE has no upper clamp. A missing command, FIRST_PAGE or an unknown
	 * command gives 0, and LAST_PAGE is stored as -1. PREV, NEXT and CURRENT expect PAGE_INSTANCES
	 * to be in the session already.
	 */
	private int getRequestPage (SourceBean request, SessionContainer session) {
		String pageFromRequest = (String) request.getAttribute("PAGE_CMD");
		int page = 0;
		
		if (pageFromRequest == null ||
		    pageFromRequest.equalsIgnoreCase("FIRST_PAGE")) {
			page = 0;
		} else if (pageFromRequest.equalsIgnoreCase("PREV_PAGE")) {
			page = ((Integer) session.getAttribute("PAGE_INSTANCES")).intValue() - 1;
			page = page < 0 ? 0 : page;
		} else if (pageFromRequest.equalsIgnoreCase("NEXT_PAGE")) {
			page = ((Integer) session.getAttribute("PAGE_INSTANCES")).intValue() + 1;
		} else if (pageFromRequest.equalsIgnoreCase("LAST_PAGE")) {
			page = -1;
		} else if (pageFromRequest.equalsIgnoreCase("CURRENT_PAGE")) {
			page = ((Integer) session.getAttribute("PAGE_INSTANCES")).intValue();
		}
		
		session.setAttribute("PAGE_INSTANCES", page);
		
		return page;
	}
	
	
	/**
	 * Keeps every attribute whose key contains "attrProcess_" anywhere and whose value is not
	 * empty, in request order.
	 */
	protected List getAttributeProcessInput (SourceBean serviceRequest) {
		List requestParameters = serviceRequest.getContainedAttributes();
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
	
	
	/**
	 * Keeps keys containing "attr_" with non-empty values. A key like "attrProcess_x" has no
	 * "attr_" substring, so it lands only in the process-attribute list.
	 */
	protected List getInstanceIterInput (SourceBean serviceRequest) {
		List requestParameters = serviceRequest.getContainedAttributes();
		List instanceIterList = new ArrayList();
		
		Iterator attrIt = requestParameters.iterator();
		SourceBeanAttribute attribute = null;
		
		while (attrIt.hasNext()) {
			attribute = (SourceBeanAttribute) attrIt.next();
			if (attribute.getKey().contains("attr_") && !attribute.getValue().equals("")) {
				instanceIterList.add(attribute);
			}
		}
		
		return instanceIterList;
	}
	
	
	/**
	 * Expected row layout: 0 id, 1 process id, 2 process, 3 iter, 4 instance-iter key, 5 owner, 6
	 * start date, 7 end date, 8 state, 9 correlation id. Null iter, owner and end date become
	 * empty strings. The "restarted" flag is "TRUE" or "FALSE" as text.
	 */
	protected SourceBean createProcessInstanceBean (List processInstance) throws SourceBeanException {
		SourceBean itemBean = null;
		
		try {
				
			itemBean = new SourceBean("ITEM");
			itemBean.setAttribute("id", processInstance.get(0));
			itemBean.setAttribute("idProcesso", processInstance.get(1));
				
			itemBean.setAttribute("processo", processInstance.get(2));
				
			String iter = (processInstance.get(3) != null) ? (String) processInstance.get(3) : "";
			itemBean.setAttribute("iter", iter);
				
			String iterIstanza = (processInstance.get(4) != null) ? (String) processInstance.get(4) : "";
			itemBean.setAttribute("iterIstanza", decodInstanceIter(iterIstanza));
				
			String owner = (processInstance.get(5) != null) ? (String) processInstance.get(5) : "";
			itemBean.setAttribute("owner", owner);
				
			// Short date and short time in Italian format for both dates.
			DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,
						                                          DateFormat.SHORT,
						                                          Locale.ITALY);
			// The start date is formatted without a null check, unlike the end date below.
			String dateTemp = formatter.format(processInstance.get(6));
			itemBean.setAttribute("dataInizio", dateTemp);
				
			dateTemp = (processInstance.get(7) != null) ? formatter.format(processInstance.get(7)) : "";
			itemBean.setAttribute("dataFine", dateTemp);
				
			itemBean.setAttribute("stato", processInstance.get(8));
			//Flag impostato a TRUE se l'istanza è un'istanza riavviata
			itemBean.setAttribute("restarted", (((String) processInstance.get(9)).startsWith(CORRELATION_ID_PREFIX)) ? "TRUE" : "FALSE");

		} catch (SourceBeanException sbe) {
			TracerSingleton.log("Obrinix", 4, "ProcessInstanceListFilteredByParametersAction::createProcessInstanceFilteredBean:: ", sbe);
			throw sbe;
		}
		
		return itemBean;
	}
	
	
	/**
	 * Rewrites a key made of "[id:value]" groups, swapping each id for its attribute name. For
	 * example, "[12:red][7:big]" becomes name(12)+":red " + name(7)+":big ", ending with a space.
	 * A key with no '[' gives "".
	 */
	private String decodInstanceIter (String uniqueIterInstanceKey) {
		char open = '[';
		char closed = ']';
		char sep = ':';
		char blank = ' ';
		int indexOpen = 0;
		int indexSep = 0;
		int indexClosed = 0;
		String decodInstanceIter = "";
		
		indexOpen = uniqueIterInstanceKey.indexOf(open);
		while (indexOpen != -1) {
			indexSep = uniqueIterInstanceKey.indexOf(sep);
			String idAttribute = uniqueIterInstanceKey.substring(indexOpen + 1, indexSep);
			decodInstanceIter += ProcessInstanceBO.getAttributeName(Long.parseLong(idAttribute)) + sep;
			
			indexClosed = uniqueIterInstanceKey.indexOf(closed);
			decodInstanceIter += uniqueIterInstanceKey.substring(indexSep + 1, indexClosed) + blank;
			
			// Dropping everything through the first ']' makes the next indexOf(sep) and
			// indexOf(closed) find the following group, not the one just handled.
			uniqueIterInstanceKey = uniqueIterInstanceKey.substring(indexClosed + 1);
			
			indexOpen = uniqueIterInstanceKey.indexOf(open);
		}

		return decodInstanceIter;
	}
	
}
