/*
 * Renders one absolutely positioned menu icon that links to ProcessSearchAction.action under the
 * context path. The localized advancedSearch message serves as both tooltip and alt text. The
 * icon's right offset comes from the position attribute through MenuTagUtils.getPxPosition, so
 * several such tags can sit side by side in the same header without overlapping.
 */
package it.eng.console.tag.menu;

import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class AdvancedSearchMenuTag extends TagSupport {
	
	/**
	 * Slot index counted from the right edge. Slot 0 gives 18px and each further slot adds 32px,
	 * so 1 gives 50px and 2 gives 82px.
	 */
	private int position = 0;
	
	public int doStartTag() throws JspException {
		TracerSingleton.log("Obrinix", 5, "AdvancedSearchMenuTag::doStartTag:: invocato");
		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4, "AdvancedSearchMenuTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}
		HttpServletRequest httpRequest = null;
		try {
			httpRequest = (HttpServletRequest) pageContext.getRequest();
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "AdvancedSearchMenuTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4, "AdvancedSearchMenuTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}		
		String context = httpRequest.getContextPath();
		
		StringBuffer output = new StringBuffer();		
		
		String positionPx = MenuTagUtils.getPxPosition(position);		
		output.append("<div style=\"position:absolute;right:" + positionPx + ";\">\n"); 
			output.append("<a href=\"" + context  + "/ProcessSearchAction.action\">\n");
				output.append("<img src=\"" + context  + "/images/console/detail.png\"\n");
				output.append("title=\"" + MessageBundle.getMessage("advancedSearch", "properties.obrinix") + "\"\n");
	            output.append("alt=\"" + MessageBundle.getMessage("advancedSearch", "properties.obrinix")  + "\"/>\n");
            output.append("</a>\n");
    	output.append("</div>\n");		
		
		// The tag has no body to evaluate. A write failure is logged and rethrown as a
		// JspException that carries only the original message.
		try {
			pageContext.getOut().print(output.toString());
			return SKIP_BODY;
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "AdvancedSearchMenuTag", ex);
			throw new JspException(ex.getMessage());
		}
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}	
	
	public int doEndTag() throws JspException {
		TracerSingleton.log("Obrinix", 5, "AdvancedSearchMenuTag::doEndTag:: invocato");
		return super.doEndTag();
	}	
}
