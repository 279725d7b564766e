/*
 * The local UDDI v2 registry in stubs/ (a stand-in host, not this project's code): the real jUDDI
 * engine in an embedded Jetty on localhost, under /juddi, with /inquiry and /publish, on an HSQLDB
 * file database in the data folder that it creates on first start (publisher jdoe).
 */
package stubs.registry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.juddi.registry.RegistryServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class LocalRegistry {

    /** Starts the registry on localhost at the given port, its database in dataDir. */
    public static Server start(int port, File dataDir) throws Exception {
        dataDir.mkdirs();
        Properties properties = new Properties();
        try (InputStream in = LocalRegistry.class.getResourceAsStream("/juddi.properties")) {
            properties.load(in);
        }
        properties.setProperty("juddi.jdbcUrl", "jdbc:hsqldb:file:" + new File(dataDir, "juddi").getAbsolutePath());
        try (OutputStream out = new FileOutputStream(new File(dataDir, "juddi.properties"))) {
            properties.store(out, "written at start by stubs.registry.LocalRegistry");
        }

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(server, "/juddi");
        context.setResourceBase(dataDir.getAbsolutePath());
        ServletHolder engine = context.addServlet(RegistryServlet.class, "/registry");
        engine.setInitParameter("juddi.propertiesFile", "/juddi.properties");
        engine.setInitOrder(1);
        context.addServlet(UddiSoapServlet.class, "/inquiry");
        context.addServlet(UddiSoapServlet.class, "/publish");
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "registry-data");
        start(port, dataDir).join();
    }
}
