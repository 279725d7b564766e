/*
 * Each test runs in a transaction that begins in @Before and is rolled back in @After. The tests
 * check process, step, diagram and relevant-data queries against the rows that ConsoleTestSupport
 * loads.
 */
package it.eng.console.process.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.eng.console.ConsoleTestSupport;
import it.eng.console.hibernate.util.HibernateSessionFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.stat.Statistics;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.obrinix.metadb.model.AttributePool;
import org.obrinix.metadb.model.PoolType;
import org.obrinix.metadb.model.Process;
import org.obrinix.metadb.model.PropertyStep;
import org.obrinix.metadb.model.Step;

public class ProcessBOTest {

	private Session session;

	@Before
	public void begin() throws Exception {
		session = ConsoleTestSupport.beginTransaction();
	}

	@After
	public void end() {
		session.getTransaction().rollback();
	}

	/**
	 * Maps a list of Process results to their ids, keeping order so tests can assert ordering.
	 */
	private static List<Long> ids(List processes) {
		List<Long> ids = new ArrayList<Long>();
		for (Object process : processes)
			ids.add(((Process) process).getIdProcess());
		return ids;
	}

	@Test
	public void catalogueListsLatestVersionsAndFiltersByPoolType() throws Exception {
		// One row per name at its highest version, sorted by name: the second version of the
		// shared name (2), then 4, then 3. Process 1 is left out because process 2 supersedes it.
		assertEquals(Arrays.asList(2L, 4L, 3L), ids(ProcessBO.getProcessList().list()));
		assertEquals(Arrays.asList(2L, 4L, 3L), ids(ProcessBO.getProcessList(-1L).list()));
		// -1 behaves like no filter, while -2 keeps only process 4, the one linked to no pool
		// type.
		assertEquals(Arrays.asList(4L), ids(ProcessBO.getProcessList(-2L).list()));
		// Filtering by pool type 1 returns both versions linked to it. An explicit order is added
		// because the test compares lists.
		assertEquals(Arrays.asList(1L, 2L), ids(ProcessBO.getProcessList(1L).addOrder(org.hibernate.criterion.Order.asc("id")).list()));
		assertEquals(4, ProcessBO.getUnfilteredProcessList().list().size());
		assertEquals(3, ProcessBO.getProcessListOrderByName().size());
		assertEquals("Tributi", ProcessBO.getProcessDetail(3).getName());

		// Pool types come back with "Domanda" before the version-1 pool type "Pratica".
		List iters = ProcessBO.getIterList();
		assertEquals("Domanda", ((PoolType) iters.get(0)).getName());
		assertEquals(1, ((PoolType) iters.get(1)).getPoolTypeVersion());

		// With the fixture, 1 is the id of the version-1 row that shares process 2's name. A
		// version with no row must throw IndexOutOfBoundsException.
		assertEquals(1L, ProcessBO.getProcessIdByVersion(1, 2));
		try {
			ProcessBO.getProcessIdByVersion(5, 2);
			// The test fails here if the call returned instead of throwing.
			assertTrue("no version 5", false);
		} catch (IndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void stepsAndTheirProperties() throws Exception {
		// Process 1's steps come back as "Avvio" before "Verifica", even though "Verifica" has the
		// lower id.
		List<Step> steps = ProcessBO.getStepList(1);
		assertEquals("Avvio", steps.get(0).getName());
		assertEquals("Verifica", steps.get(1).getName());
		assertEquals("Verifica", ProcessBO.getStepDetail(1).getName());
		List<String> properties = new ArrayList<String>();
		// The properties are collected into a list and checked with containsAll because the mapped
		// set has no fixed order.
		for (PropertyStep property : ProcessBO.getStepProperties(2))
			properties.add(property.getName() + "=" + property.getValue());
		assertTrue(properties.containsAll(Arrays.asList("timeout=30", "queue=q1")));
	}

	@Test
	public void diagramThroughTheMappingAndThroughJdbc() throws Exception {
		assertEquals("<svg id=\"anagrafe\"/>", ProcessBO.getRoughSvg(1));
		assertEquals("<svg id=\"anagrafe\"/>", ProcessBO.getRoughSvgUsingJdbc(session.connection(), 1));
		// Process 3 has no diagram row, so both the mapped and the JDBC lookups give null.
		assertNull(ProcessBO.getRoughSvgUsingJdbc(session.connection(), 3));
		assertNull(ProcessBO.getRoughSvg(3));
	}

	@Test
	public void relevantDataOfInstanceRulesJournalAndPoolType() throws Exception {
		List instanceData = RelevantDataBO.getAllRelevantData(1);
		assertEquals(2, instanceData.size());
		assertTrue(instanceData.contains(Arrays.asList(1L, "codiceFiscale", "RSSMRA", "Anagrafica")));
		// Attribute 3 belongs to no catalog but is still listed, with a null catalog name.
		assertTrue(instanceData.contains(Arrays.asList(3L, "importo", "100", null)));

		assertEquals(Arrays.asList(Arrays.asList(1L, "codiceFiscale", "Anagrafica")), RelevantDataBO.getAttributeRelevant(1));
		assertEquals(Arrays.asList(Arrays.asList(3L, "importo", null)), RelevantDataBO.getAttributeRelevant(3));

		List journalData = RelevantDataBO.getRelevantData(1);
		assertTrue(journalData.contains(Arrays.asList("codiceFiscale", "RSSMRA", "Anagrafica")));
		assertTrue(journalData.contains(Arrays.asList("importo", "100", null)));

		// Sessions opened minus sessions closed must be the same before and after getAttributes,
		// so that call must not leave a session open.
		Statistics statistics = HibernateSessionFactory.getSessionFactory().getStatistics();
		statistics.setStatisticsEnabled(true);
		long sessionsOpen = statistics.getSessionOpenCount() - statistics.getSessionCloseCount();
		List attributes = RelevantDataBO.getAttributes(1);
		assertEquals(sessionsOpen, statistics.getSessionOpenCount() - statistics.getSessionCloseCount());
		// Pool type 1 has two attributes in AttributePool, and the first returned is the one with
		// id 1.
		assertEquals(2, attributes.size());
		assertEquals("codiceFiscale", ((AttributePool) attributes.get(0)).getAttribute().getName());
	}
}
