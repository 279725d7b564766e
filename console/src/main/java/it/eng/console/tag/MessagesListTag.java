/*
 * JSP tag that writes one HTML table row per entry in MESSAGESLISTMODULE.LIST from the service
 * response. Each entry is a positional list: index 0 is the message id, 1 is a text column, 2 is
 * an Integer transition state, 3 is the start date and 4 is an optional end date. The state
 * chooses a wait, fault or executed icon, and each row ends with a link that loads that message's
 * log journal.
 */
package it.eng.console.tag;

import it.eng.spago.base.ResponseContainer;
import it.eng.spago.base.ResponseContainerAccess;
import it.eng.spago.tracing.TracerSingleton;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.obrinix.metadb.base.TransitionStateUtils;

/**
 * Tag che crea la tabella con l'elenco dei messaggi.
 * 
 */
public class MessagesListTag extends TagSupport {

	public int doStartTag() throws JspException {
		TracerSingleton.log("Obrinix", 5, "MessagesListTag::doStartTag:: invocato");

		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4, "MessagesListTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}

		HttpServletRequest httpRequest = null;

		try {
			httpRequest =
				(HttpServletRequest)pageContext.getRequest();
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "MessagesListTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());	
		}
		
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4, "MessagesListTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		ResponseContainer responseContainer =
			ResponseContainerAccess.getResponseContainer(httpRequest);

		if (responseContainer == null) {
			TracerSingleton.log("Obrinix", 4, "MessagesListTag::doStartTag:: httpRequest nullo");
			throw new JspException("responseContainer nullo");
		}
	
		StringBuffer output = new StringBuffer();
		
		// The list must be present in the service response; the loop calls size on it without a
		// null check.
		List messagesList = (List)responseContainer.getServiceResponse().getAttribute("MESSAGESLISTMODULE.LIST");
		// Start and end dates share one formatter that uses the short date and short time styles
		// of the Italian locale.
		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.ITALY);
		String endDate = null;
		
		for (int indexMessage = 0; indexMessage < messagesList.size(); indexMessage++){
			List message = (List)messagesList.get(indexMessage);
			
			output.append("<tr>\n");
			
			output.append("<td>"+message.get(0)+"</td>\n");
			output.append("<td>"+message.get(1)+"</td>\n");
			
			output.append("<td>");
			// Active states are checked first; the fault check runs only for inactive states, and
			// any other state gets the executed icon.
			if (TransitionStateUtils.isActiveState(((Integer)message.get(2)).intValue())) {
				output.append("<img src=\""+httpRequest.getContextPath()+"/images/console/wait.gif\"/>");
			} else
				if (TransitionStateUtils.isFaultState(((Integer)message.get(2)).intValue())) {
					output.append("<img src=\""+httpRequest.getContextPath()+"/images/console/fault.gif\"/>");
				} else {
					output.append("<img src=\""+httpRequest.getContextPath()+"/images/console/executed.gif\"/>");
				}
			output.append("</td>");
			
			// DateFormat.format(Object) accepts only Date or Number values and throws
			// IllegalArgumentException for anything else.
			output.append("<td>"+formatter.format(message.get(3))+"</td>\n");
			// A missing end date becomes an empty string; the &nbsp; that follows keeps the cell
			// from being empty.
			endDate = (message.get(4) != null) ? formatter.format(message.get(4)) : "";
			output.append("<td>"+endDate+"&nbsp;</td>\n");
			// The message id is inserted into the JavaScript call without quotes, so it must be a
			// literal that JavaScript can read.
			output.append("<td><a href=\"#\" onclick=\"loadLogsJournal("+message.get(0)+");return false;\">XML</a></td>\n");
			output.append("</tr>\n");			
		}
		
		try {
			// The rows are written in a single print once the whole list has been built.
			pageContext.getOut().print(output.toString());
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "MessagesListTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}
		
		// The tag body is never evaluated.
		return SKIP_BODY;
	}
	
	@Override
    public int doEndTag() throws JspException {
        TracerSingleton.log("Obrinix", 5, "MessagesListTag::doEndTag:: invocato");
        return super.doEndTag();
    }
}
