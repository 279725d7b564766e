/*
 * Integration test of the audit modules. loadRecords commits the fixtures once with plain SQL on
 * the Hibernate connection; each test then opens a transaction that end rolls back, so what one
 * test changes does not reach the next. run builds a request like the framework's and runRequest
 * calls service on the module. ids reads instance ids from a list response, and render draws a JSP
 * tag over a response using mock page objects. Paging commands rely on state the modules keep in
 * the SessionContainer between runs within one test.
 */
package it.eng.console.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.eng.console.audit.bean.RestartedBeanFE;
import it.eng.console.audit.module.MessagesListFilterModule;
import it.eng.console.audit.module.ProcessInstanceListFilteredByParametersModule;
import it.eng.console.audit.module.RestartAllInstancesModule;
import it.eng.console.audit.module.RestartMessagesModule;
import it.eng.console.audit.module.RestartedInstancesPaginatorModule;
import it.eng.console.hibernate.util.HibernateSessionFactory;
import it.eng.console.tag.MessagesListTag;
import it.eng.console.tag.ProcessInstanceListTag;
import it.eng.spago.base.RequestContainer;
import it.eng.spago.base.ResponseContainer;
import it.eng.spago.base.ResponseContainerAccess;
import it.eng.spago.base.SessionContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.configuration.ConfigSingleton;
import it.eng.spago.dispatching.module.AbstractModule;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.tagext.TagSupport;

import org.hibernate.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * The audit modules run as the framework runs them, on the process engine's records made here:
 * instances 1-20 of Tributi (no iter), 101 and 102 of Anagrafe v1 and v2, and three messages.
 */
public class AuditTest {

	private Session session;
	/**
	 * JUnit creates a new test object for each test method, so this container, and any paging
	 * state the modules keep in it, lasts for one test only.
	 */
	private SessionContainer sessionContainer = new SessionContainer();
	/**
	 * The last module run, kept so a test can read its error handler.
	 */
	private AbstractModule module;

	@BeforeClass
	public static void loadRecords() throws Exception {
		Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
		session.beginTransaction();
		// Ids and foreign-key columns are written explicitly, so the ids the tests assert are
		// fixed.
		Statement statement = session.connection().createStatement();
		statement.executeUpdate("insert into PoolType(idPoolType, name, poolTypeVersion) values (1, 'Pratica', 1)");
		statement.executeUpdate("insert into Attribute(idAttribute, name) values (1, 'codiceFiscale'), (2, 'comune')");
		statement.executeUpdate("insert into Process(idProcess, name, processVersion) values (1, 'Anagrafe', 1), (2, 'Anagrafe', 2), (3, 'Tributi', 1)");
		// Keys use the [attribute id:value] form that the attr_ filter matches with LIKE.
		statement.executeUpdate("insert into PoolInstance(id, poolType_idPoolType, uniqueKey) values (1, 1, '[1:RSSMRA][2:Roma]'), (2, 1, '[1:VRDLGI][2:Milano]')");
		String instance = "insert into ProcessInstance(idProcessInstance, process_idProcess, poolInstance_id, owner, startDate, endDate, state, correlationId) values ";
		// Twenty instances with no pool and state 1: enough to fill a page of 15 and leave 5 for
		// the next page.
		for (int id = 1; id <= 20; id++)
			statement.executeUpdate(instance + "(" + id + ", 3, null, 'batch', timestamp '2026-02-01 10:00:00', timestamp '2026-02-01 11:00:00', 1, 'c" + id + "')");
		// Instance 101 is running (state 0), has no end date and uses pool instance 1.
		statement.executeUpdate(instance + "(101, 1, 1, 'mario', timestamp '2026-01-10 10:00:00', null, 0, 'c101')");
		// 102 is the only instance in error state and the only one whose correlation id starts
		// with RESTARTED_ID:. The Restarted icon and isInstanceOriginalRestarted assertions
		// concern it.
		statement.executeUpdate(instance + "(102, 2, 2, 'luigi', timestamp '2026-01-12 10:00:00', timestamp '2026-01-13 09:00:00', 2, 'RESTARTED_ID:101')");
		// Messages 1 and 2 are on end point 7 (running and in error); message 3 is on end point 8
		// (executed, for an instance of process 3).
		statement.executeUpdate("insert into TransitionInstance(idJournal, processInstance_idProcessInstance, idEndPoint, state, startDate, endDate) values"
				+ " (1, 101, 7, 0, timestamp '2026-01-10 10:00:00', null), (2, 102, 7, 2, timestamp '2026-01-12 10:00:00', timestamp '2026-01-12 10:05:00'),"
				+ " (3, 1, 8, 1, timestamp '2026-02-01 10:00:00', timestamp '2026-02-01 10:01:00')");
		statement.executeUpdate("insert into LogJournal(id, transitionInstance_idJournal) values (1, 1)");
		// One relevant-data row, attribute 2 = Roma, is tied to message 1 through LogJournal and
		// to instance 101 through RelevantDataProcessInstance. attrProcess_2=Roma therefore
		// selects exactly those two.
		statement.executeUpdate("insert into RelevantData(id, attribute_idAttribute, value, logJournal_id) values (1, 2, 'Roma', 1)");
		statement.executeUpdate("insert into RelevantDataProcessInstance(id, relevantData_id, processInstance_idProcessInstance) values (1, 1, 101)");
		// Committed, so the rows outlast every later rollback.
		session.getTransaction().commit();
	}

	@Before
	public void begin() {
		// The modules' queries run in this open transaction on the current session.
		session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
		session.beginTransaction();
	}

	@After
	public void end() {
		// Rolls back whatever the test wrote.
		session.getTransaction().rollback();
	}

	/** Runs the module on a request with PAGE_CMD and PAGINATION_INFO (name, value, ...); returns its response. */
	private SourceBean run(AbstractModule module, String pageCommand, String... parameters) throws Exception {
		// parameters are name, value pairs; an odd count throws ArrayIndexOutOfBoundsException. A
		// null pageCommand sends no PAGE_CMD.
		SourceBean request = new SourceBean("SERVICE_REQUEST");
		if (pageCommand != null)
			request.setAttribute("PAGE_CMD", pageCommand);
		SourceBean paginationInfo = new SourceBean("PAGINATION_INFO");
		for (int i = 0; i < parameters.length; i += 2)
			paginationInfo.setAttribute(parameters[i], parameters[i + 1]);
		request.setAttribute(paginationInfo);
		return runRequest(module, request);
	}

	private SourceBean runRequest(AbstractModule module, SourceBean request) throws Exception {
		this.module = module;
		// Each run gets a new RequestContainer over the same SessionContainer.
		module.setRequestContainer(new RequestContainer(sessionContainer));
		SourceBean response = new SourceBean("MODULE_RESPONSE");
		module.service(request, response);
		return response;
	}

	private List<Long> ids(String pageCommand, String... parameters) throws Exception {
		List<Long> ids = new ArrayList<Long>();
		for (Object item : run(new ProcessInstanceListFilteredByParametersModule(), pageCommand, parameters).getAttributeAsList("LIST.ITEM"))
			ids.add((Long) ((SourceBean) item).getAttribute("id"));
		return ids;
	}

	/** Renders the tag with the module's response in the service response under the module's name. */
	private static String render(TagSupport tag, String moduleName, SourceBean moduleResponse) throws Exception {
		SourceBean serviceResponse = new SourceBean("SERVICE_RESPONSE");
		serviceResponse.setAttribute(moduleName, moduleResponse);
		MockPageContext pageContext = new MockPageContext();
		// The tag finds the response through the response container stored on the request.
		pageContext.getRequest().setAttribute(ResponseContainerAccess.RESPONSE_CONTAINER, new ResponseContainer(serviceResponse));
		tag.setPageContext(pageContext);
		tag.doStartTag();
		// Flushes so the written markup reaches the mock response before it is read.
		pageContext.getOut().flush();
		return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
	}

	@Test
	public void instancesArePagedFifteenAtATimeAndShownInTheTable() throws Exception {
		// Twenty-two instances in pages of 15. The first page has 15 and the next has the
		// remaining 7 (16 to 20, 101, 102). PREV_PAGE returns to the page starting at 1, and
		// LAST_PAGE and CURRENT_PAGE give the 7. NEXT_PAGE from there is expected to give the page
		// starting at 1 again.
		assertEquals(15, ids("FIRST_PAGE").size());
		assertEquals(Arrays.asList(16L, 17L, 18L, 19L, 20L, 101L, 102L), ids("NEXT_PAGE"));
		assertEquals(1L, (long) ids("PREV_PAGE").get(0));
		assertEquals(7, ids("LAST_PAGE").size());
		assertEquals(7, ids("CURRENT_PAGE").size());
		assertEquals(1L, (long) ids("NEXT_PAGE").get(0));

		ProcessInstanceListTag tag = new ProcessInstanceListTag();
		tag.setListPath("PROCESSINSTANCELISTMODULE.LIST");
		tag.setAdvancedSearch(true);
		// idIterType 1 leaves only 101 and 102 in the rendered table.
		String html = render(tag, "PROCESSINSTANCELISTMODULE", run(new ProcessInstanceListFilteredByParametersModule(), null, "idIterType", "1"));
		assertTrue(html, html.contains("<tr>\n<td>101</td>\n<td>Anagrafe</td>\n<td>Pratica&nbsp;</td>\n<td>codiceFiscale:RSSMRA comune:Roma &nbsp;</td>\n"
				+ "<td>mario&nbsp;</td>\n<td>10/01/26, 10:00</td>\n<td>&nbsp;</td>\n<td><img src=\"/images/console/wait.gif\" alt=\"Running\"/></td>\n"));
		assertTrue(html, html.contains("<td><img src=\"/images/console/fault.gif\" alt=\"Faulted\"/><img src=\"/images/console/lightning.png\" alt=\"Restarted\"/></td>"));
		assertTrue(html, html.contains("showProcessInstanceGraph('102', '2','TRUE')"));
	}

	@Test
	public void everyKindOfFilter() throws Exception {
		// Process 1 with version 2 is expected to give 102, whose process 2 has version 2. An
		// unknown version 9 keeps process 1 and gives 101.
		assertEquals(Arrays.asList(102L), ids(null, "processo", "1", "version", "2"));
		assertEquals(Arrays.asList(101L), ids(null, "processo", "1", "version", "9"));
		assertEquals(Arrays.asList(101L, 102L), ids(null, "idIterType", "1"));
		// -2 with process 3 keeps the 20 instances without a pool; the first page holds 15.
		assertEquals(15, ids(null, "idIterType", "-2", "processo", "3").size());
		assertEquals(Arrays.asList(101L), ids(null, "stato", "0"));
		// State "2" falls in the NOT IN (0, 1) branch, so only 102 matches.
		assertEquals(Arrays.asList(102L), ids(null, "stato", "2"));
		assertEquals(Arrays.asList(102L), ids(null, "dataInizio", "11/01/2026", "idIterType", "1"));
		// 101 has no end date and 1 to 20 end after the bound, so only 102 is left.
		assertEquals(Arrays.asList(102L), ids(null, "dataFine", "13/01/2026"));
		assertEquals(Arrays.asList(101L), ids(null, "owner", "mario"));
		assertEquals(Arrays.asList(101L), ids(null, "attr_2", "Roma"));
		// attr_1 with an empty value is expected not to filter.
		assertEquals(Arrays.asList(101L), ids(null, "attrProcess_2", "Roma", "attr_1", ""));
		assertEquals(Arrays.asList(102L, 101L), ids(null, "idIterType", "1", "ordinamento", "id", "tipoOrdinamento", "DESC"));
		// An ordinamento not in ORDER_FIELDS falls back to id order, ascending here.
		assertEquals(Arrays.asList(101L, 102L), ids(null, "idIterType", "1", "ordinamento", "1; drop table Process", "tipoOrdinamento", "ASC"));

		// With no match, the module is expected to set showProcessSearch to "1" and record an
		// error, and NEXT_PAGE yields an empty page.
		SourceBean response = run(new ProcessInstanceListFilteredByParametersModule(), null, "owner", "nobody");
		assertEquals("1", response.getAttribute("showProcessSearch"));
		assertEquals("Nessuna istanza di processo trovata", module.getErrorHandler().getErrors().get(0).getMessage());
		assertEquals(0, ids("NEXT_PAGE", "owner", "nobody").size());
	}

	@Test
	public void messagesAreFilteredAndShownWithTheirState() throws Exception {
		// filters[i] goes with expected[i]; each row is a list whose first element is idJournal.
		String[][] filters = { {}, { "idEndPoint", "7" }, { "stato", "2" }, { "attrProcess_2", "Roma" }, { "dataInizio", "11/01/2026", "idEndPoint", "7" },
			{ "dataFine", "12/01/2026" }, { "tipoOrdinamento", "DESC" } };
		// The expected lists trace as follows. stato 2 keeps message 2. A start bound after
		// message 1, together with end point 7, keeps 2. dataFine drops message 1 (no end date)
		// and message 3 (ends later). DESC by start date gives 3, 2, 1.
		Object[] expected = { Arrays.asList(1L, 2L, 3L), Arrays.asList(1L, 2L), Arrays.asList(2L), Arrays.asList(1L), Arrays.asList(2L),
			Arrays.asList(2L), Arrays.asList(3L, 2L, 1L) };
		for (int i = 0; i < filters.length; i++) {
			List<Long> ids = new ArrayList<Long>();
			for (Object row : (List) run(new MessagesListFilterModule(), null, filters[i]).getAttribute("LIST"))
				ids.add((Long) ((List) row).get(0));
			assertEquals(Arrays.asList(filters[i]).toString(), expected[i], ids);
		}
		String html = render(new MessagesListTag(), "MESSAGESLISTMODULE", run(new MessagesListFilterModule(), null, "idEndPoint", "-1"));
		assertTrue(html, html.contains("<td>1</td>\n<td>Anagrafe</td>\n<td><img src=\"/images/console/wait.gif\"/></td><td>10/01/26, 10:00</td>\n<td>&nbsp;</td>\n"));
		assertTrue(html, html.contains("<td>2</td>\n<td>Anagrafe</td>\n<td><img src=\"/images/console/fault.gif\"/></td>"));
		assertTrue(html, html.contains("<td>3</td>\n<td>Tributi</td>\n<td><img src=\"/images/console/executed.gif\"/></td>"));
		assertTrue(html, html.contains("loadLogsJournal(3)"));
	}

	/**
	 * With no command, it sends the arrays from a restart response so the paginator module starts
	 * new paging. With a command, it only moves the paging kept from the earlier run.
	 */
	private List<RestartedBeanFE> page(String pageCommand, SourceBean restartResponse) throws Exception {
		SourceBean request = new SourceBean("SERVICE_REQUEST");
		if (pageCommand != null)
			request.setAttribute("PAGE_CMD", pageCommand);
		else {
			request.setAttribute("idOriginal", restartResponse.getAttribute("idOriginal"));
			request.setAttribute("idRestarted", restartResponse.getAttribute("idRestarted"));
		}
		return (List<RestartedBeanFE>) runRequest(new RestartedInstancesPaginatorModule(), request).getAttribute("restartedBeanFE");
	}

	@Test
	public void restartedInstancesArePagedWithTheirOriginal() throws Exception {
		// Restarting the instances with iter type 1 gives two results, 101 first and then 102.
		List<RestartedBeanFE> restarted = page(null, run(new RestartAllInstancesModule(), null, "idIterType", "1"));
		assertEquals(2, restarted.size());
		assertEquals(101L, restarted.get(0).getIdOriginal());
		assertEquals(-1L, restarted.get(0).getIdRestarted());
		assertEquals("Anagrafe", restarted.get(0).getProcess());
		assertEquals(1L, restarted.get(0).getProcessId());
		assertEquals(0, restarted.get(0).getState());
		assertFalse(restarted.get(0).isInstanceOriginalRestarted());
		assertEquals(2L, restarted.get(1).getProcessId());
		assertEquals(2, restarted.get(1).getState());
		assertTrue(restarted.get(1).isInstanceOriginalRestarted());
		assertTrue(restarted.get(1).getMessage().contains("no process engine"));

		// All 22 instances give 15, then 7. NEXT_PAGE on the last page stays there, since 2 * 15 =
		// 30 is not below 22, so it gives 7 again; PREV_PAGE then gives 15.
		assertEquals(15, page(null, run(new RestartAllInstancesModule(), null)).size());
		assertEquals(7, page("NEXT_PAGE", null).size());
		assertEquals(7, page("NEXT_PAGE", null).size());
		assertEquals(15, page("PREV_PAGE", null).size());
		assertEquals(7, page("NEXT_PAGE", null).size());
		assertEquals(1L, page("FIRST_PAGE", null).get(0).getIdOriginal());
	}

	@Test
	public void restartWithoutTheServiceAddsWarning10001() throws Exception {
		// The configuration is shared by every test, so the removed location is put back in
		// finally.
		SourceBean console = (SourceBean) ConfigSingleton.getInstance().getAttribute("CONSOLE");
		Object location = console.getAttribute("locationRestartWS");
		console.delAttribute("locationRestartWS");
		try {
			SourceBean response = run(new RestartAllInstancesModule(), null, "idIterType", "1");
			assertNull(response.getAttribute("idOriginal"));
			// This warning code is expected when the restart location is absent from the
			// configuration, and no idOriginal is stored.
			assertEquals("10001", module.getErrorHandler().getErrors().get(0).getCode());
			run(new RestartMessagesModule(), null);
			assertEquals("Il servizio di riavvio non risponde", module.getErrorHandler().getErrors().get(0).getMessage());
		} finally {
			console.setAttribute("locationRestartWS", location);
		}
	}

	@Test
	public void matchingMessagesAreRestarted() throws Exception {
		// Selects messages 1 and 2 on end point 7 in any state; both restart results are expected
		// to carry -1 as the original id.
		SourceBean response = run(new RestartMessagesModule(), null, "idEndPoint", "7", "stato", "-1");
		assertTrue(Arrays.equals(new long[] { -1L, -1L }, (long[]) response.getAttribute("idOriginal")));
		List<RestartedBeanFE> restarted = page(null, response);
		assertEquals(2, restarted.size());
		// For these results, the bean is expected to have no process name and process id -1.
		assertEquals("", restarted.get(0).getProcess());
		assertEquals(-1L, restarted.get(0).getProcessId());
		assertTrue(restarted.get(1).getMessage().endsWith("(message 2)"));
	}
}
