/*
 * Writes the fixed left-hand part of the console menu: five icon links and one separator image,
 * each in an absolutely positioned div at a hard-coded left offset. The links go through the
 * AdapterHTTP servlet with an ACTION_NAME query parameter, unlike the right-hand tags, which link
 * straight to .action paths. Every title and alt text comes from the properties.obrinix message
 * bundle. The tag takes no attributes and has no body, so its output is the same on every page
 * apart from the context path and the locale-dependent labels.
 */
package it.eng.console.tag.menu;

import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class BaseMenuTag extends TagSupport {

    public int doStartTag() throws JspException {
        TracerSingleton.log("Obrinix", 5, "BaseMenuTag::doStartTag:: invocato"); 
        if (pageContext == null) {
            TracerSingleton.log("Obrinix", 4, "BaseMenuTag::doStartTag:: pageContext nullo");
            throw new JspException("pageContext nullo");
        }
        HttpServletRequest httpRequest = null;
        try {
            httpRequest = (HttpServletRequest) pageContext.getRequest();
        } catch (Exception ex) {
            TracerSingleton.log("Obrinix", 4, "BaseMenuTag::doStartTag::", ex);
            throw new JspException(ex.getMessage());
        }
        if (httpRequest == null) {
            TracerSingleton.log("Obrinix", 4, "BaseMenuTag::doStartTag:: httpRequest nullo");
            throw new JspException("httpRequest nullo");
        }
        
        String context = httpRequest.getContextPath();
        
        StringBuffer output = new StringBuffer();        
        
        // Each block pairs an ACTION_NAME with an icon and one message key, used for both title
        // and alt. Icons sit 32px apart (18, 50, 82), matching the step MenuTagUtils uses on the
        // right side. Adding an entry means choosing a left offset that does not overlap its
        // neighbours.
        output.append("<div style=\"position:absolute;left:18px;\">\n");
            output.append("<a href=\"" + context + "/servlet/AdapterHTTP?ACTION_NAME=ProcessListFilteredAction\">\n");
                output.append("<img src=\"" + context  + "/images/console/process.gif\"\n");
                output.append("title=\"" + MessageBundle.getMessage("processList", "properties.obrinix") + "\"\n");
                output.append("alt=\"" + MessageBundle.getMessage("processList", "properties.obrinix")  + "\"/>\n");
            output.append("</a>\n");
        output.append("</div>\n");
        
        output.append("<div style=\"position:absolute;left:50px;\">\n");
            output.append("<a href=\"" + context + "/servlet/AdapterHTTP?ACTION_NAME=ProcessInstanceListFilteredAction\">\n");
                output.append("<img src=\"" + context  + "/images/console/instance.gif\"\n");
                output.append("title=\"" + MessageBundle.getMessage("processInstanceList", "properties.obrinix") + "\"\n");
                output.append("alt=\"" + MessageBundle.getMessage("processInstanceList", "properties.obrinix")  + "\"/>\n");
            output.append("</a>\n");
        output.append("</div>\n");

        output.append("<div style=\"position:absolute;left:82px;\">\n");
            output.append("<a href=\"" + context + "/servlet/AdapterHTTP?ACTION_NAME=MessagesSearchAction\">\n");
                output.append("<img src=\"" + context  + "/images/console/message.png\"\n");
                output.append("title=\"" + MessageBundle.getMessage("messagesSearch", "properties.obrinix") + "\"\n");
                output.append("alt=\"" + MessageBundle.getMessage("messagesSearch", "properties.obrinix")  + "\"/>\n");
            output.append("</a>\n");
        output.append("</div>\n");
        
        // The separator takes a narrower 20px slot and has no link or text. The icons after it
        // resume the 32px step, at 122 and 154.
        output.append("<div style=\"position:absolute;left:102px;\">\n");
            output.append("<img src=\"" + context  + "/images/console/sepMenu.gif\"/>\n");
        output.append("</div>\n");
        
        output.append("<div style=\"position:absolute;left:122px;\">\n");
            output.append("<a href=\"" + context + "/servlet/AdapterHTTP?ACTION_NAME=SummaryAction\">\n");
                output.append("<img src=\"" + context  + "/images/console/server.png\"\n");
                output.append("title=\"" + MessageBundle.getMessage("system", "properties.obrinix") + "\"\n");
                output.append("alt=\"" + MessageBundle.getMessage("system", "properties.obrinix")  + "\"/>\n");
            output.append("</a>\n");
        output.append("</div>\n");

        output.append("<div style=\"position:absolute;left:154px;\">\n");
            output.append("<a href=\"" + context  + "/servlet/AdapterHTTP?ACTION_NAME=QueueAction\">\n");
            output.append("<img src=\"" + context  + "/images/console/queue.gif\"\n");
            output.append("title=\"" + MessageBundle.getMessage("queue", "properties.obrinix") + "\"\n");
            output.append("alt=\"" + MessageBundle.getMessage("queue", "properties.obrinix")  + "\"/>\n");
            output.append("</a>\n");
        output.append("</div>\n");

        // All the markup is printed in one write; a failure is logged and rethrown as a
        // JspException carrying only the message.
        try {
            pageContext.getOut().print(output.toString());
            return SKIP_BODY;
        } catch (Exception ex) {
            TracerSingleton.log("Obrinix", 4, "BaseMenuTag::doStartTag::", ex);
            throw new JspException(ex.getMessage());
        }
    }
    
    public int doEndTag() throws JspException {
        // Only traces the call before the standard end-tag handling.
        TracerSingleton.log("Obrinix", 5, "OrganizationComboTag::doEndTag:: invocato");
        return super.doEndTag();
    }

}
