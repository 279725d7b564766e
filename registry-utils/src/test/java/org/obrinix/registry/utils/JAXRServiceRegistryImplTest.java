/*
 * Runs JAXRServiceRegistryImpl against a LocalRegistry server started once for the class on port
 * 8080. Its data directory under target is emptied first, so a run starts with no stored objects.
 * Data stays between tests, so each test uses its own names. Each test gets a newly connected
 * instance, which is disconnected afterwards. The tests publish, look up, classify and delete
 * organizations, services and taxonomies, and run the load tools and sample programs, checking the
 * results through the same interface. stored sends raw UDDI requests over a separate connection to
 * check what the registry actually kept.
 */
package org.obrinix.registry.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.xml.registry.Connection;
import javax.xml.registry.ConnectionFactory;

import javax.xml.registry.infomodel.ClassificationScheme;
import javax.xml.registry.infomodel.Organization;
import javax.xml.registry.infomodel.RegistryObject;
import javax.xml.registry.infomodel.Service;
import javax.xml.registry.infomodel.ServiceBinding;
import javax.xml.registry.infomodel.SpecificationLink;

import org.apache.ws.scout.registry.ConnectionFactoryImpl;
import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.obrinix.registry.utils.test.TestCreateOrganization;
import org.obrinix.registry.utils.test.TestDeleteOrganization;
import org.obrinix.registry.utils.test.TestJAXR;
import org.obrinix.registry.utils.test.TestLocale;
import org.obrinix.registry.utils.tools.LoadOrganizationTool;
import org.obrinix.registry.utils.tools.LoadTaxonomyTool;

import stubs.registry.LocalRegistry;

public class JAXRServiceRegistryImplTest {

	private static Server server;
	private IServiceRegistry registry;

	@BeforeClass
	public static void startRegistry() throws Exception {
		File data = new File("target/registry-test-data");
		deleteTree(data);
		// Runs once for the class, so every test works against the same stored registry.
		server = LocalRegistry.start(8080, data);
	}

	@AfterClass
	public static void stopRegistry() throws Exception {
		server.stop();
	}

	@Before
	public void connect() {
		registry = new JAXRServiceRegistryImpl();
		registry.initRegistry();
	}

	@After
	public void close() {
		registry.finalizeRegistry();
		// The second call finds the connection already cleared and returns at once, so closing
		// twice must not fail.
		registry.finalizeRegistry();
	}

	@Test
	public void organizationsArePublishedFoundListedAndDeleted() throws Exception {
		registry.publishOrganization(registry.newOrganization("Org A", "first"));
		registry.publishOrganization(registry.newOrganization("Org A", "second"));
		// Two organizations named "Org A" and one named "Org AB". The exact match below counts 2
		// for "Org A", not 3.
		registry.publishOrganization(registry.newOrganization("Org AB", "third"));

		Organization found = registry.getOrganizationByName("Org AB");
		assertEquals("third", found.getDescription().getValue());
		assertEquals(2, registry.getOrganizationsByName("Org A").length);
		assertTrue(names(registry.getAllOrganizations()).containsAll(Arrays.asList("Org A", "Org AB")));

		registry.deleteOrganization(found);
		assertNull(registry.getOrganizationByName("Org AB"));
		// getOrganizationByName returns the first of the two "Org A" entries, so after deleting it
		// exactly one is left.
		registry.deleteOrganization(registry.getOrganizationByName("Org A"));
		assertEquals(1, registry.getOrganizationsByName("Org A").length);
		assertEquals(0, registry.getOrganizationsByName("No such org").length);
	}

	@Test
	public void servicesKeepTheirBindingsAndWsdlLocation() throws Exception {
		Organization org = registry.publishOrganization(registry.newOrganization("Org S", "services"));
		ServiceBinding binding = registry.newServiceBinding("binding", "http://localhost:8080/Service1");
		// The WSDL concept is saved here, before the service. The binding then refers to it
		// through a specification link.
		binding = registry.setWsdlLocation("service1Wsdl", binding, "http://localhost:8080/Service1?wsdl");
		List<ServiceBinding> bindings = new ArrayList<ServiceBinding>();
		bindings.add(binding);
		registry.publishService(org, registry.newService("service1", "first service"), bindings);

		assertEquals(Arrays.asList("service1"), names(registry.getServicesForOrganizations(org)));
		Service service = registry.getServiceByOrganizationNameAndServiceName("Org S", "service1");
		assertEquals("Org S", service.getProvidingOrganization().getName().getValue());
		ServiceBinding stored = (ServiceBinding) service.getServiceBindings().iterator().next();
		assertEquals("http://localhost:8080/Service1", stored.getAccessURI());
		// The link is read from the local binding object. The stored copy is checked through raw
		// UDDI below.
		SpecificationLink link = (SpecificationLink) binding.getSpecificationLinks().iterator().next();
		// The raw get_tModelDetail answer shows whether the WSDL's URL was stored as the tModel's
		// overview URL.
		String wsdl = stored("<get_tModelDetail generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\"><tModelKey>"
				+ link.getSpecificationObject().getKey().getId() + "</tModelKey></get_tModelDetail>");
		assertTrue(wsdl, wsdl.contains("<overviewURL>http://localhost:8080/Service1?wsdl</overviewURL>"));
		// The stored service detail must reference the WSDL tModel's key, proving the binding's
		// link was saved with the service.
		assertTrue(stored("<get_serviceDetail generic=\"2.0\" xmlns=\"urn:uddi-org:api_v2\"><serviceKey>" + service.getKey().getId()
				+ "</serviceKey></get_serviceDetail>").contains("tModelKey=\"" + link.getSpecificationObject().getKey().getId() + "\""));

		registry.deleteService(org, service);
		assertNull(registry.getServiceByOrganizationAndServiceName(org, "service1"));
		assertNull(registry.getServiceByOrganizationNameAndServiceName("No such org", "service1"));
	}

	@Test
	public void taxonomyValuesAreStoredAndRemoved() throws Exception {
		ClassificationScheme scheme = registry.publishClassificationScheme(registry.newClassificationScheme("Colours", "colours"));
		registry.addValueToClassificationScheme(scheme, "red");
		registry.addValueToClassificationScheme(scheme, "green");
		registry.addValueToClassificationScheme(scheme, "blue");

		// Values come back in the order they were added, without the taxonomy mark.
		assertEquals(Arrays.asList("red", "green", "blue"), registry.getClassificationSchemeValues("Colours"));
		assertTrue(names(registry.getAllClassificationScheme()).contains("Colours"));
		// The uddi-org:types tModel lacks the taxonomy mark, so it must not be listed.
		assertTrue(!names(registry.getAllClassificationScheme()).contains("uddi-org:types"));

		registry.removeValueFromClassificationScheme(registry.getClassificationSchemeByName("Colours"), "green");
		assertEquals(Arrays.asList("red", "blue"), registry.getClassificationSchemeValues("Colours"));
		// Removes both remaining values: the "red" argument does not limit the removal.
		registry.removeAllValuesFromClassificationScheme(registry.getClassificationSchemeByName("Colours"), "red");
		// A second tModel named Colours is published. The value lookup must still give none, and
		// the name must still be listed.
		registry.publishClassificationScheme(registry.newClassificationScheme("Colours", "loaded twice"));
		assertEquals(0, registry.getClassificationSchemeValues("Colours").size());
		assertTrue(names(registry.getAllClassificationScheme()).contains("Colours"));

		registry.deleteClassificationScheme(registry.getClassificationSchemeByName("Colours"));
		// Two deletes are needed because two tModels named Colours exist. After that, the lookup
		// by name gives null.
		registry.deleteClassificationScheme(registry.getClassificationSchemeByName("Colours"));
		assertNull(registry.getClassificationSchemeByName("Colours"));
		// A taxonomy that no longer exists yields an empty value list, not an error.
		assertEquals(0, registry.getClassificationSchemeValues("Colours").size());
	}

	@Test
	public void servicesAreClassifiedAndFoundByTaxonomy() throws Exception {
		Organization org = registry.publishOrganization(registry.newOrganization("Org C", "classified"));
		registry.publishService(org, registry.newService("billing", "billing"), new ArrayList<ServiceBinding>());
		registry.publishService(org, registry.newService("shipping", "shipping"), new ArrayList<ServiceBinding>());
		ClassificationScheme area = registry.publishClassificationScheme(registry.newClassificationScheme("Area", "area"));
		registry.addValueToClassificationScheme(area, "BackOffice");
		registry.addValueToClassificationScheme(area, "FrontOffice");
		ClassificationScheme tier = registry.publishClassificationScheme(registry.newClassificationScheme("Tier", "tier"));

		registry.classifyServiceByTaxonomy(registry.getServiceByOrganizationAndServiceName(org, "billing"), area, "BackOffice");
		// Tier never had "gold" added as a value. Classifying with it still works, since the value
		// is not checked against the scheme.
		registry.classifyServiceByTaxonomy(registry.getServiceByOrganizationAndServiceName(org, "billing"), tier, "gold");
		registry.classifyServiceByTaxonomy(registry.getServiceByOrganizationAndServiceName(org, "shipping"), area, "FrontOffice");

		List<Service> backOffice = registry.getServicesClassifiedByTaxonomy("Area", "BackOffice");
		assertEquals(Arrays.asList("billing"), names(backOffice));
		assertEquals("Org C", backOffice.get(0).getProvidingOrganization().getName().getValue());
		assertEquals(0, registry.getServicesClassifiedByTaxonomy("No such taxonomy", "BackOffice").size());
		Service billing = registry.getServiceByOrganizationAndServiceName(org, "billing");
		// Both classifications of billing, in the order they were added.
		assertEquals(Arrays.asList("BackOffice", "gold"), registry.getAllClassificationsForService(org, billing));

		registry.removeAllClassificationForServiceByClassification(area, billing);
		assertEquals(Arrays.asList("gold"), registry.getAllClassificationsForService(org, registry.getServiceByOrganizationAndServiceName(org, "billing")));
		registry.removeAllClassificationForService(registry.getServiceByOrganizationAndServiceName(org, "shipping"));
		// After shipping loses all its classifications, no service is found under FrontOffice.
		assertEquals(0, registry.getServicesClassifiedByTaxonomy(area, "FrontOffice").size());
	}

	@Test
	public void loadOrganizationToolSkipsCommentLines() throws Exception {
		// Lines are name;description, and a line starting with # must not become an organization.
		File file = write("orgs", "# name;description\nEngineering;Engineering division\nMarketing;Marketing division\n");
		LoadOrganizationTool.main(new String[] { file.getPath() });
		assertEquals("Engineering division", registry.getOrganizationByName("Engineering").getDescription().getValue());
		assertNotNull(registry.getOrganizationByName("Marketing"));
		assertNull(registry.getOrganizationByName("# name"));
	}

	@Test
	public void loadTaxonomyToolReadsTaxonomiesAndValues() throws Exception {
		// A # line starts a taxonomy and each "- " line below it adds a value, as the expected
		// lists show.
		File file = write("taxonomies", "#Business\n- Servizi BackOffice\n- Servizi FrontOffice\n#Eventi della Vita\n- Nascita\n");
		LoadTaxonomyTool.main(new String[] { file.getPath() });
		assertEquals(Arrays.asList("Servizi BackOffice", "Servizi FrontOffice"), registry.getClassificationSchemeValues("Business"));
		assertEquals(Arrays.asList("Nascita"), registry.getClassificationSchemeValues("Eventi della Vita"));
	}

	@Test
	public void samplesCreateAndDeleteTheSampleOrganization() throws Exception {
		TestCreateOrganization.main(new String[0]);
		assertNotNull(registry.getOrganizationByName("Sample Organization"));
		TestDeleteOrganization.main(new String[0]);
		assertNull(registry.getOrganizationByName("Sample Organization"));
	}

	@Test
	public void plainJaxrSavesAnOrganizationAndPrintsItsKey() throws Exception {
		// printed captures what the sample writes to standard output.
		String out = printed(() -> TestJAXR.main(new String[0]));
		assertTrue(out, out.contains("Organization Key = "));
		assertNotNull(registry.getOrganizationByName("Organization 1"));
	}

	@Test
	public void testLocalePrintsTheDefaultLocale() throws Exception {
		// The captured output is compared exactly, so any extra text or line end fails the test.
		assertEquals(java.util.Locale.getDefault().toString(), printed(() -> TestLocale.main(new String[0])));
	}

	/**
	 * Opens its own connection through Scout's factory with the same properties, sends one raw
	 * UDDI request, and always closes the connection.
	 */
	private static String stored(String uddiRequest) throws Exception {
		Properties props = new Properties();
		props.load(JAXRServiceRegistryImplTest.class.getResourceAsStream("/registry.properties"));
		ConnectionFactory factory = new ConnectionFactoryImpl();
		factory.setProperties(props);
		Connection connection = factory.createConnection();
		try {
			return connection.getRegistryService().makeRegistrySpecificRequest(uddiRequest);
		} finally {
			connection.close();
		}
	}

	/**
	 * Like Runnable but allowed to throw, so a main method can be passed as a lambda.
	 */
	interface Main {
		void run() throws Exception;
	}

	private static String printed(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			// Standard output is restored in finally, so a failing main does not leave later tests
			// writing into the buffer.
			System.setOut(out);
		}
		return buffer.toString();
	}

	/**
	 * Reads each object's name as plain text so the tests can compare lists of strings.
	 */
	private static List<String> names(List<? extends RegistryObject> objects) throws Exception {
		List<String> names = new ArrayList<String>();
		for (RegistryObject o : objects)
			names.add(InternationalStringUtils.getValue(o.getName()));
		return names;
	}

	private static File write(String name, String content) throws Exception {
		File file = File.createTempFile(name, ".txt");
		// The temp file is removed when the JVM exits, so the tool runs leave nothing behind.
		file.deleteOnExit();
		try (FileWriter writer = new FileWriter(file)) {
			writer.write(content);
		}
		return file;
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing path, so the recursion stops there. A
		// directory that does not exist is accepted.
		if (children != null)
			for (File child : children)
				deleteTree(child);
		file.delete();
	}
}
