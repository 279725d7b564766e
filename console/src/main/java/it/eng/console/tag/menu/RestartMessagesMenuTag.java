/*
 * Renders one icon link that calls the page's restartMessages() function, placed at a right offset
 * taken from the position attribute. doStartTag refuses to run without a page context or request.
 * It turns position into CSS text with MenuTagUtils.getPxPosition, prefixes the image URL with the
 * context path and writes the fragment in a single print. It shares the startAll.gif image with
 * the restart-all tag but takes its tooltip from the bundle's "restartMsg" entry.
 */
package it.eng.console.tag.menu;

import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class RestartMessagesMenuTag extends TagSupport {	
	
	
	/**
	 * Icon slot, 0 until setPosition is called from the tag attribute.
	 */
	private int position;	
	
	public RestartMessagesMenuTag() {
		super();
		
		position = 0;
	}

	public int doStartTag() throws JspException {
        
		TracerSingleton.log("Obrinix", 5,
				"RestartMessagesMenuTag::doStartTag:: invocato");
		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4,
					"RestartMessagesMenuTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}

		HttpServletRequest httpRequest = null;
		try {
			httpRequest = (HttpServletRequest) pageContext.getRequest(); 
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"RestartMessagesMenuTag::doStartTag::", e);
			throw new JspException(e.getMessage());
		}		
		
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4,
					"RestartMessagesMenuTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		String context = httpRequest.getContextPath();
		
		StringBuffer output = new StringBuffer();
		
		// The converted value becomes the div's right offset; equal positions on sibling tags
		// would stack icons on top of each other.
		String positionPx = MenuTagUtils.getPxPosition(position);

		output.append("<div style=\"position:absolute;right:" + positionPx + ";\">\n");
		// The click runs restartMessages() and returns false so the "#" link is not followed.
		output.append("<a href=\"#\" onclick=\"restartMessages();return false;\">\n");
		// With a context path such as "/console" the image source becomes
		// "/console/images/console/startAll.gif".
		output.append("<img src=\"" + context +"/images/console/startAll.gif\"\n");
		output.append("title=\"" + MessageBundle.getMessage("restartMsg","properties.obrinix") + "\"\n");
		output.append("alt=\"" + MessageBundle.getMessage("restartMsg","properties.obrinix") + "\"/>\n");
		output.append("</a>\n");
		output.append("</div>\n");

		try {
			pageContext.getOut().print(output.toString());
		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4,
					"RestartMessagesMenuTag::doStartTag::", e);
			throw new JspException(e.getMessage());
		}
				
		// Nothing between the start and end tags is rendered.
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
				"RestartMessagesMenuTag::doEndTag:: invocato");
		return super.doEndTag();
	}


}
