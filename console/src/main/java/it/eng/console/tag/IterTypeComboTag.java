/*
 * JSP tag that writes an HTML select listing the pool types returned by ProcessBO.getIterList,
 * after two fixed options. It preselects the type whose id matches LIST.idSelectedIterType in the
 * service response. doStartTag resolves the request and the framework response container and keeps
 * the service response in a field. generateForm then builds the markup into _outputHtml, and
 * doStartTag prints it. When showAttributes is set, the combo is wrapped in its own table and
 * followed by a div holding attribute inputs built from INSTANCE_ITER.
 */
package it.eng.console.tag;

import it.eng.console.process.bo.ProcessBO;
import it.eng.console.util.HTMLContentGenerator;
import it.eng.spago.base.ResponseContainer;
import it.eng.spago.base.ResponseContainerAccess;
import it.eng.spago.base.SourceBean;
import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.obrinix.metadb.model.PoolType;

/**
 * Tag che crea la combobox contenente i tipi di iter disponibili.
 * 
 */
public class IterTypeComboTag extends TagSupport {

	/**
	 * The onchange handler is emitted only when both _actionName and _jsFunctionName are non-null.
	 */
	protected String _actionName = null;
	protected String _jsFunctionName = null;
	/**
	 * Used as both the name and the id of the select element, and also passed to the attribute
	 * HTML generator.
	 */
	protected String _idSelect = null;
	protected boolean _showAttributes = false;
	/**
	 * Replaced with a new buffer on every generateForm call, so output from an earlier tag use is
	 * not carried over.
	 */
	protected StringBuffer _outputHtml = null;
    protected SourceBean _serviceResponse = null;
    /**
     * Compared only when a selected id is present in the response, and in that case it has just
     * been overwritten. The initial -100 therefore never selects an option.
     */
    protected long _idPoolType = -100;
	/**
	 * Kept as a field so that generateIterTypeCombo can read the context path for the onchange
	 * URL.
	 */
	protected HttpServletRequest httpRequest = null;
	
	@Override
	public int doStartTag() throws JspException {
		TracerSingleton.log("Obrinix", 5, "IterTypeComboTag::doStartTag:: invocato");

		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4, "IterTypeComboTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}
		
		try {
			httpRequest = (HttpServletRequest)pageContext.getRequest();
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "IterTypeComboTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());	
		}
		
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4, "IterTypeComboTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		
		ResponseContainer responseContainer =
			ResponseContainerAccess.getResponseContainer(httpRequest);
		
		if (responseContainer == null) {
			TracerSingleton.log("Obrinix", 4, "IterTypeComboTag::doStartTag:: httpRequest nullo");
			throw new JspException("responseContainer nullo");
		}
		
        // This must be set before generateForm, because both the combo and the attributes section
        // read the service response.
        _serviceResponse = responseContainer.getServiceResponse();
        
		generateForm();
		
		try {
			pageContext.getOut().print(_outputHtml.toString());
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "IterTypeComboTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}
		
		// The tag body is never evaluated; all output comes from the generated HTML.
		return SKIP_BODY;
	}
	
	/**
	 * Metodo che genera il codice html del form.
	 */
	private void generateForm() {
		_outputHtml = new StringBuffer();
		// Without showAttributes, only bare td cells are written, so the page must already supply
		// the surrounding table row.
		if (_showAttributes) {
			_outputHtml.append("<table>\n");
			_outputHtml.append("<tr>\n");
		}
		_outputHtml.append("<td><label for=\"iterType\">"+getLabel("iterType")+"</label></td>\n");
		_outputHtml.append("<td>");
		generateIterTypeCombo();
		_outputHtml.append("</td>\n");
		if (_showAttributes) {
			_outputHtml.append("</tr>\n");
			_outputHtml.append("</table>\n");
			_outputHtml.append("<div id=\"inputFieldsRelevantDataAttributes\">\n");
			_outputHtml.append("<table>\n");
			generateInputFieldsRelevantDataAttributes();
			_outputHtml.append("</table>\n");
			_outputHtml.append("</div>\n");
		}			
	}
	
	/**
	 * Metodo che genera la combo con i tipi di iter.
	 */
	private void generateIterTypeCombo() {

        _outputHtml.append("<select name=\""+_idSelect+"\" id=\""+_idSelect+"\"");

		     if((_actionName!=null) && (_jsFunctionName!=null)) {
				// For example, with action "list", function "reload" and context "/console", the
				// result is
				// onchange="reload('/console/list.action?idSelectedIterType='+this.value)".
				_outputHtml.append(" onchange=\""+_jsFunctionName+"('"+httpRequest.getContextPath()+"/"+_actionName+".action?"+"idSelectedIterType"+"='+this.value)\">\n");			
			} 
	        else _outputHtml.append(">\n");	        
	
	        // The two fixed options, -1 and -2, always come first and are never marked selected.
	        _outputHtml.append("<option value=\"-1\">"+getLabel("allIter")+"</option>");
	        _outputHtml.append("<option value=\"-2\">"+getLabel("noIter")+"</option>");

	        List iterList = ProcessBO.getIterList();
	        Iterator iterListIt = iterList.iterator();
	        
			// The selected id is read as a String; a non-numeric value makes the Long conversion
			// throw NumberFormatException.
			String idSelectedIterType = (String)_serviceResponse.getAttribute("LIST.idSelectedIterType");
			
    		if (idSelectedIterType != null) 
    			_idPoolType = new Long(idSelectedIterType);

	        while (iterListIt.hasNext()) {
	        	PoolType iter = (PoolType) iterListIt.next();
	        	
	        	// Each matching pool type gets the selected attribute; the option label is the
	        	// name followed by " - v" and the version.
	        	if ((idSelectedIterType != null) && (_idPoolType == iter.getIdPoolType()))
	        		_outputHtml.append("<option value=\""+iter.getIdPoolType()+"\" selected>"+iter.getName()+" - v"+ iter.getPoolTypeVersion()+ "</option>");
	        	else
	        		_outputHtml.append("<option value=\""+iter.getIdPoolType()+"\">"+iter.getName()+" - v"+ iter.getPoolTypeVersion() + "</option>");
	        }
	        _outputHtml.append("</select>\n");
	}
	
	/**
	 * Metodo che genera l'elenco degli attributi dell'istanza di iter.
	 */
	private void generateInputFieldsRelevantDataAttributes() {
		// When INSTANCE_ITER is absent, nothing is appended, so the div contains an empty table.
		if (_serviceResponse.getAttribute("INSTANCE_ITER") == null) {
			return;
		}
	
		SourceBean instanceBean = (SourceBean)_serviceResponse.getAttribute("INSTANCE_ITER");
		List attributesList = instanceBean.getAttributeAsList("ATTRIBUTE");
		
		// Each ATTRIBUTE child of INSTANCE_ITER is passed to the generator together with the
		// select id and action name.
		_outputHtml.append(HTMLContentGenerator.getAttributesIterHTML(attributesList,_idSelect,_actionName));
	}
	
	/**
	 * Metodo che restituisce la label associata al codice passato come parametro.
	 * @param id codice della label
	 * @return label
	 */
	private String getLabel(String id) {
		// Looks up the localized label text for the given key in the message bundle named here.
		return MessageBundle.getMessage(id, "properties.obrinix");
	}
	
	public String getIdSelect(){
		return _idSelect;
	}
	public void setIdSelect(String idSelect){
		_idSelect = idSelect;
	}
	
	public String getActionName() {
		return _actionName;
	}
	public void setActionName(String actionName) {
		_actionName = actionName;
	}
	
	public String getJsFunctionName() {
		return _jsFunctionName;
	}
	public void setJsFunctionName(String function) {
		_jsFunctionName = function;
	}
		
	public boolean isShowAttributes() {
		return _showAttributes;
	}
	public void setShowAttributes(boolean showAttributes) {
		_showAttributes = showAttributes;
	}

	
	@Override
    public int doEndTag() throws JspException {
        TracerSingleton.log("Obrinix", 5, "IterTypeComboTag::doEndTag:: invocato");
        // Only adds a trace entry; end-of-tag handling is left to TagSupport.
        return super.doEndTag();
    }
}
