/*
 * Writes a fixed row of four icon links into the JSP output when the tag starts: backup, restart,
 * advanced search and reload, each in its own absolutely positioned div. doStartTag first checks
 * that the page context and the request exist. It then prefixes every link and image URL with the
 * web application's context path and takes each tooltip from the message bundle. The finished
 * fragment is printed in one write, the tag body is skipped, and end-tag handling is left to
 * TagSupport.
 */
package it.eng.console.tag.menu;

import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Has no attributes, so every use renders the same markup, differing only by context path and
 * bundle texts.
 */
public class ProcessInstanceListMenuTag extends TagSupport {	
	
	
	public ProcessInstanceListMenuTag() {
		super();
		
	}

	/**
	 * Throws JspException instead of writing anything when pageContext or the request is missing.
	 */
	public int doStartTag() throws JspException {
        
		TracerSingleton.log("Obrinix", 5,
				"ProcessInstanceListMenuTag::doStartTag:: invocato");
		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4,
					"ProcessInstanceListMenuTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}

		HttpServletRequest httpRequest = null;
		try {
			// The cast assumes an HTTP request; a ClassCastException or any other failure here is
			// logged and rethrown as a JspException carrying only the original message.
			httpRequest = (HttpServletRequest) pageContext.getRequest(); 
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"ProcessInstanceListMenuTag::doStartTag::", e);
			throw new JspException(e.getMessage());
		}		
		
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4,
					"ProcessInstanceListMenuTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		// For a context path "/console" the first link becomes
		// "/console/ProcessSearchAction.action?backup=TRUE"; for the root context the path is
		// empty and the link is "/ProcessSearchAction.action?backup=TRUE".
		String context = httpRequest.getContextPath();
		
		StringBuffer output = new StringBuffer();
		// Icons step right to left by 32 px (50, 82, 114, 146 from the right edge), so an added
		// icon needs a free offset or it will overlap another.
		output.append("<div style=\"position:absolute;right:50px;\">\n");
		output.append("<a href=\"" + context + "/ProcessSearchAction.action?backup=TRUE\">\n");
		output.append("<img src=\"" + context +"/images/console/backup.png\"\n");
		output.append("title=\"" + MessageBundle.getMessage("backup","properties.obrinix") + "\"\n");
		output.append("alt=\"" + MessageBundle.getMessage("backup","properties.obrinix") + "\"/>\n");
		output.append("</a>\n");
		output.append("</div>\n");
		output.append("<div style=\"position:absolute;right:82px;\">\n");
		output.append("<a href=\"" + context + "/ProcessSearchAction.action?restart=TRUE\">\n");
		output.append("<img src=\"" + context +"/images/console/startAll.gif\"\n");
		output.append("title=\"" + MessageBundle.getMessage("restart","properties.obrinix") + "\"\n");
		output.append("alt=\"" + MessageBundle.getMessage("restart","properties.obrinix") + "\"/>\n");
		output.append("</a>\n");
		output.append("</div>\n");
		output.append("<div style=\"position:absolute;right:114px;\">\n");
		output.append("<a href=\"" + context + "/ProcessSearchAction.action\">\n");
		output.append("<img src=\"" + context +"/images/console/detail.png\"\n");
		output.append("title=\"" + MessageBundle.getMessage("advancedSearch","properties.obrinix") + "\"\n");
		output.append("alt=\"" + MessageBundle.getMessage("advancedSearch","properties.obrinix") + "\"/>\n");
		output.append("</a>\n");
		output.append("</div>\n");
		output.append("<div style=\"position:absolute;right:146px;\">\n");
		// Unlike the other three, this link does not navigate: it calls the page's reload()
		// function and returns false so the "#" href is not followed.
		output.append("<a href=\"#\" onclick=\"reload();return false;\">\n");
		output.append("<img src=\"" + context +"/images/console/reload.png\"\n");
		output.append("title=\"" + MessageBundle.getMessage("reload","properties.obrinix")+ "\"\n");
		output.append("alt=\"" + MessageBundle.getMessage("reload","properties.obrinix")+ "\"/>\n"); 
		output.append("</a>\n");
		output.append("</div>\n");
		

		try {
			// Write failures on the page's output are logged and turned into a JspException.
			pageContext.getOut().print(output.toString());
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"ProcessInstanceListMenuTag::doStartTag::", e);
			throw new JspException(e.getMessage());
		}
				
		// Any content placed between the start and end tags is never evaluated.
		return SKIP_BODY;
	}
	

	/**
	 * Only logs, then defers to TagSupport, which lets the rest of the page be evaluated.
	 */
	public int doEndTag() throws JspException {
		TracerSingleton.log("Obrinix", 5,
				"OrganizationComboTag::doEndTag:: invocato");
		return super.doEndTag();
	}


}
