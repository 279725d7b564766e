/*
 * JSP tag that writes HTML table rows for the ITEM children of the SourceBean found at listPath in
 * the service response. Each row shows the instance id, process, iter, iter instance, an optional
 * owner column, start and end dates, a status icon and a graph link. The two boolean attributes
 * control whether the owner column appears and when the graph link is shown. An empty list
 * produces one placeholder row with the same number of blank cells.
 */
package it.eng.console.tag;

import it.eng.spago.base.ResponseContainer;
import it.eng.spago.base.ResponseContainerAccess;
import it.eng.spago.base.SourceBean;
import it.eng.spago.tracing.TracerSingleton;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Tag che crea la tabella con l'elenco delle istanze di processo. 
 * 
 */
public class ProcessInstanceListTag extends TagSupport {

	/**
	 * When true, this adds the owner column and the blank cell in the placeholder row, and is
	 * passed to showProcessInstanceGraph as "TRUE" or "FALSE".
	 */
	private boolean _advancedSearch = false;
	/**
	 * When false, the graph link is shown only if the list bean has no processId attribute.
	 */
	private boolean _showProcessDetail = true;
	/**
	 * The attribute path of the list bean in the service response. It must be set, because the
	 * result is used without a null check.
	 */
	private String listPath = null;
	
	public int doStartTag() throws JspException {
		TracerSingleton.log("Obrinix", 5, "ProcessInstanceListTag::doStartTag:: invocato");

		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4, "ProcessInstanceListTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}

		HttpServletRequest httpRequest = null;

		try {
			httpRequest =
				(HttpServletRequest)pageContext.getRequest();
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "ProcessInstanceListTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());	
		}
		
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4, "ProcessInstanceListTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		ResponseContainer responseContainer =
			ResponseContainerAccess.getResponseContainer(httpRequest);

		if (responseContainer == null) {
			TracerSingleton.log("Obrinix", 4, "ProcessInstanceListTag::doStartTag:: httpRequest nullo");
			throw new JspException("responseContainer nullo");
		}
	
		StringBuffer output = new StringBuffer();
		
		SourceBean listBean = (SourceBean)responseContainer.getServiceResponse().getAttribute(getListPath());
		// A non-null processId on the list bean hides the graph links, but only when
		// showProcessDetail is false.
		String process = (String)listBean.getAttribute("processId");
			
		List processList = listBean.getAttributeAsList("ITEM");
		TracerSingleton.log("Obrinix", 5, "ProcessInstanceListTag::doStartTag:: processList.size: "+processList.size());
		TracerSingleton.log("Obrinix", 5, "ProcessInstanceListTag::doStartTag:: serviceResponse is:"+responseContainer.getServiceResponse());
		
		if (processList.size() > 0) {
			for (int indexProcess = 0; indexProcess < processList.size(); indexProcess++){
				// A ClassCastException in any cast is logged and processing moves on to the next
				// item. Cells already appended for that item stay in the output.
				try {
					SourceBean processInstance = (SourceBean)processList.get(indexProcess);
					Long processInstanceId = (Long)processInstance.getAttribute("id");
					Long processId = (Long)processInstance.getAttribute("idProcesso");
					
					output.append("<tr>\n");
					
					output.append("<td>"+processInstanceId+"</td>\n");
					output.append("<td>"+(String)processInstance.getAttribute("processo")+"</td>\n");
					output.append("<td>"+(String)processInstance.getAttribute("iter")+"&nbsp;</td>\n");
					output.append("<td>"+(String)processInstance.getAttribute("iterIstanza")+"&nbsp;</td>\n");
					if (isAdvancedSearch()) 
						output.append("<td>"+(String)processInstance.getAttribute("owner")+"&nbsp;</td>\n");
					
					output.append("<td>"+(String)processInstance.getAttribute("dataInizio")+"</td>\n");
					output.append("<td>"+(String)processInstance.getAttribute("dataFine")+"&nbsp;</td>\n");
					
					// State 0 shows the running icon, 1 the executed icon, and any other value the
					// faulted icon.
					int stato = ((Integer)processInstance.getAttribute("stato")).intValue();
					if (stato == 0) { 
						output.append("<td><img src=\""+httpRequest.getContextPath()+"/images/console/wait.gif\" alt=\"Running\"/>");
					} else if (stato == 1) {
						output.append("<td><img src=\""+httpRequest.getContextPath()+"/images/console/executed.gif\" alt=\"Executed\"/>");	
					} else {
						output.append("<td><img src=\""+httpRequest.getContextPath()+"/images/console/fault.gif\" alt=\"Faulted\"/>");
					}
					
					// Matches only the exact string "TRUE"; any other value, or a missing
					// attribute, adds no restart icon.
					if ("TRUE".equals(processInstance.getAttribute("restarted"))) {
						output.append("<img src=\""+httpRequest.getContextPath()+"/images/console/lightning.png\" alt=\"Restarted\"/>");
					}
					
					output.append("</td>\n");
					
					// This reduces to showProcessDetail || process == null. For example, with
					// showProcessDetail false and a processId present, an empty cell is written
					// instead of the link.
					if ((isShowProcessDetail() || (!isShowProcessDetail() && (process == null)))) {
						String advancedSearch = (isAdvancedSearch()) ? "TRUE" : "FALSE";
						// The instance id, process id and search mode are passed as quoted strings
						// to showProcessInstanceGraph.
						output.append("<td><a href=\"#\" onclick=\"showProcessInstanceGraph('"+processInstanceId+"', '"+processId+"','"+advancedSearch+"');return false;\"><img src=\""+httpRequest.getContextPath()+"/images/console/graph.gif\"/></a></td>\n");			
					} else 
						output.append("<td></td>");
					output.append("</tr>\n");			
				} catch (ClassCastException cce) {
					TracerSingleton.log("Obrinix", 4, "ProcessInstanceListTag::doStartTag::", cce);
				}
			}
		} else {
			// Four blank cells, an optional owner cell, then four more: 8 or 9 in total, matching
			// the columns of a data row.
			output.append("<tr>\n");
			output.append("<td></td>\n");
			output.append("<td></td>\n");
			output.append("<td></td>\n");
			output.append("<td></td>\n");
			if (isAdvancedSearch())
				output.append("<td></td>\n");	
			output.append("<td></td>\n");	
			output.append("<td></td>\n");	
			output.append("<td></td>\n");
			output.append("<td></td>");
			output.append("</tr>\n");
		}
		
		try {
			pageContext.getOut().print(output.toString());
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "ProcessInstanceListTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}
		
		// The tag body is never evaluated.
		return SKIP_BODY;
	}
	
	public boolean isAdvancedSearch() {
		return _advancedSearch;
	}
	public void setAdvancedSearch(boolean advancedSearch) {
		_advancedSearch = advancedSearch;
	}
	
	public boolean isShowProcessDetail() {
		return _showProcessDetail;
	}
	public void setShowProcessDetail(boolean processDetail) {
		_showProcessDetail = processDetail;
	}


	public String getListPath() {
		return listPath;
	}
	public void setListPath(String listPath) {
		this.listPath = listPath;
	}

	@Override
    public int doEndTag() throws JspException {
        TracerSingleton.log("Obrinix", 5, "ProcessInstanceListTag::doEndTag:: invocato");
        return super.doEndTag();
    }
}
