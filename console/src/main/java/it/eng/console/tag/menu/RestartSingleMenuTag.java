/*
 * Renders one icon link that calls the page's restartSingle() function, offset from the right edge
 * according to the position attribute. Once the page has set position, doStartTag checks the page
 * context and request. It converts position via MenuTagUtils.getPxPosition, builds the markup with
 * context-path-prefixed start.png and the bundle's "restart" text, and prints it at once. Failures
 * at any step are logged and reported as JspException; the body is always skipped.
 */
package it.eng.console.tag.menu;

import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class RestartSingleMenuTag extends TagSupport {	
	
	
	/**
	 * Slot number for the icon, 0 by default; its pixel form comes from
	 * MenuTagUtils.getPxPosition.
	 */
	private int position;
	
	
	public RestartSingleMenuTag() {
		super();
		
		position = 0;
	}

	public int doStartTag() throws JspException {
        
		TracerSingleton.log("Obrinix", 5,
				"RestartSingleMenuTag::doStartTag:: invocato");
		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4,
					"RestartSingleMenuTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}

		HttpServletRequest httpRequest = null;
		try {
			httpRequest = (HttpServletRequest) pageContext.getRequest(); 
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"RestartSingleMenuTag::doStartTag::", e);
			throw new JspException(e.getMessage());
		}		
		
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4,
					"RestartSingleMenuTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		String context = httpRequest.getContextPath();
		
		StringBuffer output = new StringBuffer();
		
		// The result is used verbatim as the CSS right value of the wrapping div.
		String positionPx = MenuTagUtils.getPxPosition(position);

		output.append("<div style=\"position:absolute;right:" + positionPx + ";\">\n");
		// Returning false after restartSingle() stops the browser from following the "#" href.
		output.append("<a href=\"#\" onclick=\"restartSingle();return false;\">\n");
		output.append("<img src=\"" + context +"/images/console/start.png\"\n");
		output.append("title=\"" + MessageBundle.getMessage("restart","properties.obrinix") + "\"\n");
		output.append("alt=\"" + MessageBundle.getMessage("restart","properties.obrinix") + "\"/>\n");
		output.append("</a>\n");
		output.append("</div>\n");

		try {
			pageContext.getOut().print(output.toString());
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"RestartSingleMenuTag::doStartTag::", e);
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
				"RestartSingleMenuTag::doEndTag:: invocato");
		// Only logs before TagSupport's default end-tag handling lets the rest of the page
		// continue.
		return super.doEndTag();
	}


}
