/*
 * Renders the iter type combo tag twice inside a database transaction and checks its HTML. The
 * first render uses a response whose LIST selects type 1 and whose INSTANCE_ITER holds one
 * attribute, with attributes shown. It checks the label, the onchange URL built from the action
 * and function names, the option order with type 1 marked selected, and the attribute's label and
 * input. The second render uses an empty response with attributes off, and checks that no option
 * is selected and no attribute block is written.
 */
package it.eng.console.tag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.eng.console.ConsoleTestSupport;
import it.eng.spago.base.SourceBean;

import org.hibernate.Session;
import org.junit.Test;

public class IterTypeComboTagTest {

	@Test
	public void comboMarksTheSelectedTypeAndShowsTheInstanceAttributes() throws Exception {
		Session session = ConsoleTestSupport.beginTransaction();
		try {
			SourceBean response = new SourceBean("SERVICE_RESPONSE");
			SourceBean list = new SourceBean("LIST");
			// The tag reads the selected type from this LIST attribute. It is compared with the
			// option values, so "1" marks the option of value 1 as selected in the expected HTML
			// below.
			list.setAttribute("idSelectedIterType", "1");
			response.setAttribute(list);
			SourceBean instance = new SourceBean("INSTANCE_ITER");
			SourceBean attribute = new SourceBean("ATTRIBUTE");
			// The attribute's id becomes the suffix of both the label's for and the input's name
			// and id, giving attr_2.
			attribute.setAttribute("id", "2");
			attribute.setAttribute("name", "comune");
			attribute.setAttribute("value", "Roma");
			instance.setAttribute(attribute);
			response.setAttribute(instance);

			IterTypeComboTag tag = new IterTypeComboTag();
			tag.setIdSelect("idIterType");
			tag.setActionName("ProcessInstanceSearchAction");
			tag.setJsFunctionName("loadIter");
			tag.setShowAttributes(true);
			String html = ConsoleTestSupport.render(tag, response);
			assertTrue(html, html.contains("<label for=\"iterType\">Tipo iter</label>"));
			assertTrue(html, html.contains("onchange=\"loadIter('/console/ProcessInstanceSearchAction.action?idSelectedIterType='+this.value)\""));
			assertTrue(html, html.contains("<option value=\"-1\">Tutti gli iter</option><option value=\"-2\">Nessun iter</option>"
					+ "<option value=\"2\">Domanda - v2</option><option value=\"1\" selected>Pratica - v1</option>"));
			assertTrue(html, html.contains("<label for=\"attr_2\">comune</label>"));
			assertTrue(html, html.contains("<input type=\"text\" name=\"attr_2\" id=\"attr_2\" value=\"Roma\"/>"));

			tag.setShowAttributes(false);
			html = ConsoleTestSupport.render(tag, new SourceBean("SERVICE_RESPONSE"));
			// With no LIST in the response, no option may carry the selected marker.
			assertFalse(html, html.contains(" selected>"));
			assertFalse(html, html.contains("inputFieldsRelevantDataAttributes"));
		} finally {
			// The rollback runs in finally, so nothing the tag's queries touched stays in the
			// database, even when an assertion fails.
			session.getTransaction().rollback();
		}
	}
}
