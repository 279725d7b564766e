/*
 * Renders a single reload icon link at a configurable distance from the right edge of its
 * container. The JSP sets position through setPosition before doStartTag runs. doStartTag passes
 * that value to MenuTagUtils.getPxPosition and places the result as the div's CSS right offset.
 * The link runs the page's reload() function instead of navigating, and the tag body is skipped.
 */
package it.eng.console.tag.menu;

import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ReloadMenuTag extends TagSupport {	
	
	
	/**
	 * Slot index for the icon, 0 unless the page sets the attribute; the pixel offset comes only
	 * from its conversion by MenuTagUtils.
	 */
	private int position;
	
	
	public ReloadMenuTag() {
		super();
		
		position = 0;
	}

	public int doStartTag() throws JspException {
        
		TracerSingleton.log("Obrinix", 5,
				"ReloadMenuTag::doStartTag:: invocato");
		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4,
					"ReloadMenuTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}

		HttpServletRequest httpRequest = null;
		try {
			httpRequest = (HttpServletRequest) pageContext.getRequest(); 
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"ReloadMenuTag::doStartTag::", e);
			throw new JspException(e.getMessage());
		}		
		
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4,
					"ReloadMenuTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		String context = httpRequest.getContextPath();
		
		StringBuffer output = new StringBuffer();
		
		// The returned text is pasted straight after "right:" in the style attribute, so it has to
		// include its own CSS unit.
		String positionPx = MenuTagUtils.getPxPosition(position);

		output.append("<div style=\"position:absolute;right:" + positionPx + ";\">\n");
		// Returning false keeps the browser from following "#" after reload() has run.
		output.append("<a href=\"#\" onclick=\"reload();return false;\">\n");
		output.append("<img src=\"" + context +"/images/console/reload.png\"\n");
		output.append("title=\"" + MessageBundle.getMessage("reload","properties.obrinix")+ "\"\n");
		output.append("alt=\"" + MessageBundle.getMessage("reload","properties.obrinix")+ "\"/>\n"); 
		output.append("</a>\n");
		output.append("</div>\n");

		try {
			// The markup is complete before this single print; output errors are logged and
			// rethrown as JspException.
			pageContext.getOut().print(output.toString());
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"ReloadMenuTag", e);
			throw new JspException(e.getMessage());
		}
				
		return SKIP_BODY;
	}
	

	public int getPosition() {
		return position;
	}


	public void setPosition(int position) {
		this.position = position;
	}


	public int doEndTag() throws JspException {		
		TracerSingleton.log("Obrinix", 5,
				"ReloadMenuTag::doEndTag:: invocato");
		return super.doEndTag();
	}


}
