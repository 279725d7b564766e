/*
 * Publishes one organization to the registry per data line of the text file named by the first
 * argument, built from the line's first two ';'-separated fields. The registry is finalized in the
 * finally block whether or not loading succeeds.
 */
package org.obrinix.registry.utils.tools;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.xml.registry.infomodel.Organization;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class LoadOrganizationTool {

    public static void main(final String[] args) {

        BufferedReader br = null;
        IServiceRegistry serviceRegistry = null;
        boolean failed = false;
        try {
            serviceRegistry = new JAXRServiceRegistryImpl();
            serviceRegistry.initRegistry();
            // With no argument this throws, which the catch below turns into a failed run.
            String fileName = args[0];
            br = new BufferedReader(new FileReader(fileName));

            String[] tokens = null;
            String line = null;

            // Each non-comment line holds two ';'-separated fields for a new organization
            while ((line = br.readLine()) != null) {
                // Lines starting with '#' and empty lines are skipped.
                if (!line.startsWith("#") && line.trim().length() > 0) {
                    // For example, "a;b;c" gives ["a", "b", "c"], and only the first two are used.
                    // A line without ';' throws at tokens[1], which stops the load, while
                    // organizations published from earlier lines stay published.
                    tokens = line.split(";");
                    Organization insOrg = serviceRegistry.newOrganization(
                            tokens[0], tokens[1]);
                    serviceRegistry.publishOrganization(insOrg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            try {
                br.close();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
            serviceRegistry.finalizeRegistry();
        }
        // A failed load ends with a non-zero status.
        if (failed)
            System.exit(1);

    }
}
