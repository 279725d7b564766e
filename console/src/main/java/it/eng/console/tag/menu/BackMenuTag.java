/*
 * Renders a right-aligned menu icon whose link calls a client-side back() function instead of
 * navigating, with the localized back message as tooltip and alt text. Its horizontal slot comes
 * from the position attribute via MenuTagUtils.getPxPosition. The back() function must already be
 * defined by the page for the click to do anything.
 */
package it.eng.console.tag.menu;

import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class BackMenuTag extends TagSupport {
	
	/**
	 * Slot from the right edge: the offset is 18px for 0 and 18 + 32 × position px otherwise, so 3
	 * gives 114px.
	 */
	private int position = 0;
	
	public int doStartTag() throws JspException {
		TracerSingleton.log("Obrinix", 5, "BackMenuTag::doStartTag:: invocato");
		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4, "BackMenuTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}
		HttpServletRequest httpRequest = null;
		try {
			httpRequest = (HttpServletRequest) pageContext.getRequest();
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "BackMenuTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4, "BackMenuTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		String context = httpRequest.getContextPath();
		
		StringBuffer output = new StringBuffer();			
				
		String positionPx = MenuTagUtils.getPxPosition(position);		
		output.append("<div style=\"position:absolute;right:" + positionPx + ";\">\n");	    
			// Returning false from onclick stops the browser from following the "#" href, so the
			// page does not jump to its top.
			output.append("<a href=\"#\" onclick=\"back();return false;\">\n");
			output.append("<img src=\"" + context  + "/images/console/back.png\"\n");
			output.append("title=\"" + MessageBundle.getMessage("back", "properties.obrinix") + "\"\n");
			output.append("alt=\"" + MessageBundle.getMessage("back", "properties.obrinix")  + "\"/>\n");
	        output.append("</a>\n");
	    output.append("</div>\n");
		
		try {
			pageContext.getOut().print(output.toString());
			// The tag has no body to process; write errors are logged and rethrown as
			// JspException.
			return SKIP_BODY;
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "BackMenuTag", ex);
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
		TracerSingleton.log("Obrinix", 5, "BackMenuTag::doEndTag:: invocato");
		return super.doEndTag();
	}	
}
