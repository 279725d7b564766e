/*
 * Shared setup for the console tests. beginTransaction loads fixed rows into the metadb through
 * raw SQL once per class loader, then hands each caller a current session with an open transaction
 * that the caller must roll back. render runs a JSP tag inside a mock page whose request carries a
 * framework response container, and returns the written HTML.
 */
package it.eng.console;

import it.eng.console.hibernate.util.HibernateSessionFactory;
import it.eng.spago.base.ResponseContainer;
import it.eng.spago.base.ResponseContainerAccess;
import it.eng.spago.base.SourceBean;

import java.sql.Statement;

import javax.servlet.jsp.tagext.TagSupport;

import org.hibernate.Session;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * What the tests share: the process engine's records in the metadb, and a JSP page to render tags.
 */
public class ConsoleTestSupport {

	/**
	 * This is static, so the rows are inserted only once even when several test classes call
	 * beginTransaction.
	 */
	private static boolean loaded = false;

	/**
	 * Ids are explicit so tests can assert them. Parents come before children so every foreign key
	 * resolves, and join columns follow the JPA default of field name, underscore, referenced id.
	 * Key fixture facts: processes 1 and 2 are two versions of one name; process 4 belongs to no
	 * pool type; only step 2 has properties; only process 1 has a diagram; attribute 3 is in no
	 * catalog.
	 */
	private static final String[] DATA = {
		"insert into PoolType(idPoolType, name, poolTypeVersion) values (1, 'Pratica', 1), (2, 'Domanda', 2)",
		"insert into Process(idProcess, name, processVersion, uddiOrg, uddiName) values (1, 'Anagrafe', 1, 'Engineering', 'anagrafe'),"
			+ " (2, 'Anagrafe', 2, 'Engineering', 'anagrafe'), (3, 'Tributi', 1, 'Engineering', 'tributi'), (4, 'Protocollo', 1, 'Other', 'protocollo')",
		"insert into PoolTypeProcess(id, poolType_idPoolType, process_idProcess) values (1, 1, 1), (2, 1, 2), (3, 2, 3)",
		"insert into Step(idStep, name, process_idProcess) values (1, 'Verifica', 1), (2, 'Avvio', 1), (3, 'Avvio', 3)",
		"insert into PropertyStep(id, step_idStep, name, value) values (1, 2, 'timeout', '30'), (2, 2, 'queue', 'q1')",
		"insert into PROCESS_DIAGRAM(ID_PROCESS, SVG_DIAG) values (1, '<svg id=\"anagrafe\"/>')",
		"insert into Attribute(idAttribute, name) values (1, 'codiceFiscale'), (2, 'comune'), (3, 'importo')",
		"insert into Catalog(id, name) values (1, 'Anagrafica')",
		"insert into AttributeCatalog(id, attribute_idAttribute, catalog_id) values (1, 1, 1)",
		"insert into AttributePool(id, poolType_idPoolType, attribute_idAttribute) values (1, 1, 1), (2, 1, 2)",
		"insert into Rule(id, attribute_idAttribute) values (1, 1), (2, 3)",
		"insert into StepRule(id, step_idStep, rule_id) values (1, 2, 1), (2, 3, 2)",
		"insert into PoolInstance(id, poolType_idPoolType, uniqueKey) values (1, 1, '[1:RSSMRA][2:Roma]')",
		"insert into ProcessInstance(idProcessInstance, process_idProcess, poolInstance_id, owner, startDate, endDate, state, correlationId)"
			+ " values (1, 1, 1, 'mario', timestamp '2026-01-10 10:00:00', null, 0, 'c1')",
		"insert into TransitionInstance(idJournal, processInstance_idProcessInstance, idEndPoint, state, startDate, endDate)"
			+ " values (1, 1, 7, 1, timestamp '2026-01-10 10:00:00', timestamp '2026-01-10 10:01:00')",
		"insert into LogJournal(id, transitionInstance_idJournal) values (1, 1)",
		"insert into RelevantData(id, attribute_idAttribute, value, logJournal_id) values (1, 1, 'RSSMRA', 1), (2, 3, '100', 1)",
		"insert into RelevantDataProcessInstance(id, relevantData_id, processInstance_idProcessInstance) values (1, 1, 1), (2, 2, 1)" };

	/** Begins a transaction on the current session, with the records loaded once before. */
	public static Session beginTransaction() throws Exception {
		// The rows are committed in their own transaction, so later rollbacks in the tests never
		// undo them. loaded becomes true only after the commit succeeds.
		if (!loaded) {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			session.beginTransaction();
			// The SQL goes through the session's JDBC connection, so it runs inside the
			// transaction that the commit below closes.
			Statement statement = session.connection().createStatement();
			for (String sql : DATA)
				statement.executeUpdate(sql);
			statement.close();
			session.getTransaction().commit();
			loaded = true;
		}
		Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
		// The caller owns this transaction. The tests roll it back in finally or in @After so
		// their changes never persist.
		session.beginTransaction();
		return session;
	}

	/** Renders the tag in a page whose request carries the service response, as the framework does. */
	public static String render(TagSupport tag, SourceBean serviceResponse) throws Exception {
		MockPageContext pageContext = new MockPageContext();
		((MockHttpServletRequest) pageContext.getRequest()).setContextPath("/console");
		// The tag finds the service response through this request attribute, as it would under the
		// framework.
		pageContext.getRequest().setAttribute(ResponseContainerAccess.RESPONSE_CONTAINER, new ResponseContainer(serviceResponse));
		tag.setPageContext(pageContext);
		// Start then end follows the JSP lifecycle. A tag that writes in doEndTag still produces
		// its output.
		tag.doStartTag();
		tag.doEndTag();
		// The JspWriter buffers its output, so it must be flushed before the response content is
		// read.
		pageContext.getOut().flush();
		return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
	}
}
