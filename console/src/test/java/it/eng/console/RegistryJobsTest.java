/*
 * Runs console jobs against a local registry server filled in @BeforeClass. That setup publishes
 * one organization with one service, and a Business classification scheme with two values,
 * classifying the service under the first value only. The tests check the taxonomy tree script a
 * tag renders, the metadb processes matched to services under a value, and the organization list.
 */
package it.eng.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.eng.console.process.bo.ProcessBO;
import it.eng.console.tag.TaxonomyTreeTag;
import it.eng.spago.base.SourceBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.ServiceBinding;

import org.eclipse.jetty.server.Server;
import org.hibernate.Session;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obrinix.metadb.model.Process;
import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

import stubs.registry.LocalRegistry;

/**
 * The console's jobs over the registry: taxonomy tree, processes by taxonomy, organizations.
 */
public class RegistryJobsTest {

	private static Server server;

	@BeforeClass
	public static void startRegistry() throws Exception {
		// The data directory is emptied first so that earlier runs' publications do not change the
		// counts. Only files directly inside it are deleted, and listFiles returns null when the
		// directory is missing.
		File data = new File("target/registry-test-data");
		File[] files = data.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
		// The port is fixed, not chosen by the system, so 8080 must be free when this class runs.
		server = LocalRegistry.start(8080, data);
		IServiceRegistry registry = new JAXRServiceRegistryImpl();
		// The publications below are bracketed by initRegistry and finalizeRegistry, in that
		// order.
		registry.initRegistry();
		Organization org = registry.publishOrganization(registry.newOrganization("Engineering", "Engineering"));
		registry.publishService(org, registry.newService("anagrafe", "anagrafe"), new ArrayList<ServiceBinding>());
		ClassificationScheme business = registry.publishClassificationScheme(registry.newClassificationScheme("Business", "Business"));
		registry.addValueToClassificationScheme(business, "Servizi BackOffice");
		registry.addValueToClassificationScheme(business, "Servizi FrontOffice");
		// Only BackOffice gets the service, which is why FrontOffice later yields no processes.
		registry.classifyServiceByTaxonomy(registry.getServiceByOrganizationAndServiceName(org, "anagrafe"), business, "Servizi BackOffice");
		registry.finalizeRegistry();
	}

	@AfterClass
	public static void stopRegistry() throws Exception {
		server.stop();
	}

	@Test
	public void taxonomyTreeScriptHasEveryTaxonomyAndValue() throws Exception {
		// The script numbers nodes as 0 for the root, 1 for the scheme and 2 and 3 for its values
		// in the order they were added. A selected node of "3" makes the script end with
		// openTo(3,true).
		TaxonomyTreeTag tag = new TaxonomyTreeTag();
		tag.setTreeElementId("tree");
		tag.setActionName("ProcessListByTaxonomyAction");
		SourceBean response = new SourceBean("SERVICE_RESPONSE");
		SourceBean list = new SourceBean("LIST");
		list.setAttribute("idSelectedNode", "3");
		response.setAttribute(list);
		String html = ConsoleTestSupport.render(tag, response);
		assertTrue(html, html.contains("taxonomyTree.add(0,-1,'Tassonomie','/console/ProcessListByTaxonomyAction.action'"));
		assertTrue(html, html.contains("taxonomyTree.add(1, 0, 'Business');\n"));
		assertTrue(html, html.contains("taxonomyTree.add(2, 1, 'Servizi BackOffice', '/console/ProcessListByTaxonomyAction.action?taxonomyName=Business"
				+ "\\u0026taxonomyValue=Servizi+BackOffice\\u0026idSelectedNode=2');\n"));
		assertTrue(html, html.contains("taxonomyTree.add(3, 1, 'Servizi FrontOffice'"));
		assertTrue(html, html.endsWith("document.getElementById('tree').innerHTML = taxonomyTree;taxonomyTree.openTo(3,true);}\n</script>\n"));
	}

	@Test
	public void processesOfTheServicesClassifiedUnderAValue() throws Exception {
		Session session = ConsoleTestSupport.beginTransaction();
		try {
			List<Long> ids = new ArrayList<Long>();
			// The expected ids 1 and 2 are the fixture's two process rows whose uddiName equals
			// the classified service's name. Both versions come back, not just the latest.
			for (Object process : ProcessBO.getProcessList("Business", "Servizi BackOffice").list())
				ids.add(((Process) process).getIdProcess());
			assertEquals(2, ids.size());
			assertTrue(ids.contains(1L) && ids.contains(2L));
			assertEquals(0, ProcessBO.getProcessList("Business", "Servizi FrontOffice").list().size());
		} finally {
			// The rollback leaves the rows committed by ConsoleTestSupport untouched for the other
			// tests.
			session.getTransaction().rollback();
		}
	}

	@Test
	public void allOrganizationsOfTheRegistry() throws Exception {
		// No metadb session is opened here; the result comes from the registry alone, where setup
		// published one organization.
		List organizations = ProcessBO.getAllOrganizations();
		assertEquals(1, organizations.size());
		assertEquals("Engineering", ((Organization) organizations.get(0)).getName().getValue());
	}
}
