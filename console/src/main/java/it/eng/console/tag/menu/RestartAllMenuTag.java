/*
 * Renders a single restart-all icon link whose distance from the right edge comes from the
 * position attribute. Setters run before doStartTag. doStartTag validates the page context and
 * request, converts position with MenuTagUtils.getPxPosition, and builds the div, link and image.
 * It then prints the fragment and skips the body. Clicking calls the page's restartAll() function,
 * and the tooltip text is the bundle's "restart" entry.
 */
package it.eng.console.tag.menu;

import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class RestartAllMenuTag extends TagSupport {	
	
	
	/**
	 * Defaults to 0; several menu tags on one page need different values so their icons do not
	 * land on the same offset.
	 */
	private int position;
	
	
	public RestartAllMenuTag() {
		super();
		
		position = 0;
	}

	public int doStartTag() throws JspException {
        
		TracerSingleton.log("Obrinix", 5,
				"RestartAllMenuTag::doStartTag:: invocato");
		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4,
					"RestartAllMenuTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}

		HttpServletRequest httpRequest = null;
		try {
			// A request that is not an HttpServletRequest fails the cast here and surfaces as a
			// JspException with that message.
			httpRequest = (HttpServletRequest) pageContext.getRequest(); 
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"RestartAllMenuTag::doStartTag::", e);
			throw new JspException(e.getMessage());
		}		
		
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4,
					"RestartAllMenuTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		String context = httpRequest.getContextPath();
		
		StringBuffer output = new StringBuffer();
		
		// Whatever string getPxPosition returns is inserted unchanged after "right:" in the inline
		// style.
		String positionPx = MenuTagUtils.getPxPosition(position);

		output.append("<div style=\"position:absolute;right:" + positionPx + ";\">\n");
		// The handler returns false, so the "#" href never changes the page location.
		output.append("<a href=\"#\" onclick=\"restartAll();return false;\">\n");
		output.append("<img src=\"" + context +"/images/console/startAll.gif\"\n");
		output.append("title=\"" + MessageBundle.getMessage("restart","properties.obrinix") + "\"\n");
		output.append("alt=\"" + MessageBundle.getMessage("restart","properties.obrinix") + "\"/>\n");
		output.append("</a>\n");
		output.append("</div>\n");

		try {
			pageContext.getOut().print(output.toString());
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"RestartAllMenuTag::doStartTag::", e);
			throw new JspException(e.getMessage());
		}
				
		// Body content of the tag is ignored.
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
				"RestartAllMenuTag::doEndTag:: invocato");
		return super.doEndTag();
	}


}
