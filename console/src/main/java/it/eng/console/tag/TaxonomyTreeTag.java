/*
 * Emits a script block that defines an initTree() JavaScript function; the function builds a
 * two-level dTree of every classification scheme in the registry and their values, then puts the
 * tree into a page element. doStartTag reads an optional selected-node id from the service
 * response and opens a JAXR-backed registry. It walks the schemes in list order, giving each node
 * the next sequential id, and releases the registry in a finally block. Names and values pass
 * through escapeHtml and then escapeJs before they go into single-quoted script strings. Query
 * values are URL-encoded first. The page must call initTree() itself.
 */
package it.eng.console.tag;

import it.eng.spago.base.ResponseContainer;
import it.eng.spago.base.ResponseContainerAccess;
import it.eng.spago.base.SourceBean;
import it.eng.spago.message.MessageBundle;
import it.eng.spago.tracing.TracerSingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.ClassificationScheme;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;
import org.obrinix.registry.utils.ServiceRegistryException;

public class TaxonomyTreeTag extends TagSupport {

	/**
	 * Id of the page element whose innerHTML receives the tree; it is taken from the tag attribute
	 * and written into the script unchanged.
	 */
	protected String _treeElementId = null;
	/**
	 * Base action name: the root link and every value link point at context/<actionName>.action.
	 */
	protected String _actionName = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		TracerSingleton.log("Obrinix", 5, "TaxonomyTreeTag::doStartTag:: invocato");
		if (pageContext == null) {
			TracerSingleton.log("Obrinix", 4, "TaxonomyTreeTag::doStartTag:: pageContext nullo");
			throw new JspException("pageContext nullo");
		}
		HttpServletRequest httpRequest = null;
		try {
			httpRequest = (HttpServletRequest) pageContext.getRequest();
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "TaxonomyTreeTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}
		if (httpRequest == null) {
			TracerSingleton.log("Obrinix", 4, "TaxonomyTreeTag::doStartTag:: httpRequest nullo");
			throw new JspException("httpRequest nullo");
		}
		ResponseContainer responseContainer = ResponseContainerAccess.getResponseContainer(httpRequest);
		if (responseContainer == null) {
			TracerSingleton.log("Obrinix", 4, "TaxonomyTreeTag::doStartTag:: httpRequest nullo");
			throw new JspException("responseContainer nullo");
		}
		SourceBean serviceResponse = responseContainer.getServiceResponse();
		// Id of a previously clicked node, if the response carries one. When it is absent the
		// value stays -1 and the tree is not expanded. A non-numeric value makes parseInt throw
		// NumberFormatException, which propagates without being wrapped in a JspException.
		String idSelectedNodeFromResponse = (String) serviceResponse.getAttribute("LIST.idSelectedNode");
		int idSelectedNode = -1;
		if (idSelectedNodeFromResponse != null)
			idSelectedNode = Integer.parseInt(idSelectedNodeFromResponse);

		// Output is buffered and printed only at the very end, so a failure partway through writes
		// nothing to the page.
		StringBuffer output = new StringBuffer();
		output.append("<script>\n");
		IServiceRegistry serviceRegistry = null;
		try {
			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			List taxonomyList = serviceRegistry.getAllClassificationScheme();

			output.append("function initTree() {\n");
			output.append("taxonomyTree = new dTree('taxonomyTree');\n");
			// The root node has id 0 and parent -1, is labelled with the selectTaxonomy message,
			// and links to the action with no parameters.
			output.append("taxonomyTree.add(0,-1,'" + getLabel("selectTaxonomy") + "','" + httpRequest.getContextPath() + "/" + _actionName + ".action','','','" + httpRequest.getContextPath() + "/images/console/graph.gif' );\n");
			ClassificationScheme taxonomy = null;
			String taxonomyName = null;
			String taxonomyValue = null;
			Collection classifications = null;
			Iterator classificationsIt = null;
			// Ids follow traversal order. For schemes A (values x, y) and B (value z) the ids are
			// A=1, x=2, y=3, B=4, z=5; indexParent holds the current scheme's id for its values.
			int indexRoot = 0;
			int indexNodes = 1;
			int indexParent = 0;
			for (int indexTaxonomy = 0; indexTaxonomy < taxonomyList.size(); indexTaxonomy++) {
				taxonomy = (ClassificationScheme) taxonomyList.get(indexTaxonomy);
				try {
					taxonomyName = taxonomy.getName().getValue();
					output.append("taxonomyTree.add(" + indexNodes + ", " + indexRoot + ", '" + escapeJs(escapeHtml(taxonomyName)) + "');\n");
					indexParent = indexNodes;
					indexNodes++;
					classifications = serviceRegistry.getClassificationSchemeValues(taxonomyName);
					classificationsIt = classifications.iterator();
					while (classificationsIt.hasNext()) {
						taxonomyValue = (String) classificationsIt.next();
						output.append("taxonomyTree.add(" + indexNodes + ", " + indexParent + ", '" + escapeJs(escapeHtml(taxonomyValue)) + "', '" + escapeJs(httpRequest.getContextPath() + "/" + _actionName + ".action?taxonomyName=" + encodeUrl(taxonomyName) + "&taxonomyValue=" + encodeUrl(taxonomyValue) + "&idSelectedNode=" + indexNodes) + "');\n");
						indexNodes++;
					}
				} catch (JAXRException jax) {
					TracerSingleton.log("Obrinix", 4, "TaxonomyTreeTag::doStartTag::", jax);
					throw new JspException(jax.getMessage());
				}
			}
			output.append("document.getElementById('" + _treeElementId + "').innerHTML = taxonomyTree;");
			// Expansion is requested only after the tree has been placed in the page element.
			if (idSelectedNode != -1)
				output.append("taxonomyTree.openTo(" + idSelectedNode + ",true);");
		} catch (ServiceRegistryException sre) {
			TracerSingleton.log("Obrinix", 4, "TaxonomyTreeTag::doStartTag::", sre);
			throw new JspException(sre.getMessage());
		} finally {
			// serviceRegistry is still null only if the constructor failed; in every other case,
			// success or exception, the registry is finalized.
			if (serviceRegistry != null)
				serviceRegistry.finalizeRegistry();
		}
		output.append("}\n");
		output.append("</script>\n");
		try {
			pageContext.getOut().print(output.toString());
			return SKIP_BODY;
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "TaxonomyTreeTag::doStartTag::", ex);
			throw new JspException(ex.getMessage());
		}
	}

	private String getLabel(String id) {
		return MessageBundle.getMessage(id, "properties.obrinix");
	}

	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					sb.append('0');
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * URL-encodes a query value as UTF-8, so a space becomes + and & becomes %26; null is encoded
	 * as the text "null". Java guarantees UTF-8 support, so the catch branch is not expected to
	 * run.
	 */
	private static String encodeUrl(String value) throws JspException {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException uee) {
			throw new JspException(uee.getMessage());
		}
	}

	public String getTreeElementId() {
		return _treeElementId;
	}

	public void setTreeElementId(String treeElementId) {
		this._treeElementId = treeElementId;
	}

	public String getActionName() {
		return _actionName;
	}

	public void setActionName(String actionName) {
		this._actionName = actionName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.TagSupport#doEndTag()
	 */
	public int doEndTag() throws JspException {
		// Only traces the call; the result is TagSupport's default end-tag handling.
		TracerSingleton.log("Obrinix", 5, "TaxonomyTreeTag::doEndTag:: invocato");
		return super.doEndTag();
	}

}
