package org.obrinix.registry.utils.tools;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.xml.registry.infomodel.ClassificationScheme;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

/**
 * Command-line loader that builds classification schemes from the file named by the first
 * argument.
 */
public class LoadTaxonomyTool {

    public static void main(final String[] args) {

        BufferedReader br = null;
        IServiceRegistry serviceRegistry = null;
        boolean failed = false;
        try {
            serviceRegistry = new JAXRServiceRegistryImpl();
            serviceRegistry.initRegistry();
            String fileName = args[0];
            br = new BufferedReader(new FileReader(fileName));

            String[] tokens = null;
            String line = null;
            String taxonomyName = null;
            ClassificationScheme tax = null;
            // A line starting with '#' names a new taxonomy; the following lines,
            // minus their first two characters, are values added to it
            while ((line = br.readLine()) != null) {
                // The text after '#' serves as both name and description of the scheme.
                if (line.startsWith("#")) {
                    taxonomyName = line.substring(1);
                    System.out.println(" taxonomy [" + taxonomyName + "]");
                    tax = serviceRegistry.newClassificationScheme(taxonomyName,
                            taxonomyName);
                    // The returned scheme replaces the local one, so later values attach to the
                    // published instance.
                    tax = serviceRegistry.publishClassificationScheme(tax);
                } else if (line.length() > 2) {
                    // Drops exactly two leading characters; a line of two characters or fewer
                    // holds no value and is skipped.
                    String classificationValue = line.substring(2);
                    System.out.println("Add Value[" + classificationValue + "]");
                    // A value line before any '#' header passes a null scheme.
                    serviceRegistry.addValueToClassificationScheme(tax,
                            classificationValue);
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
            // Runs after every exit path, including a failed read, so an initialized registry is
            // always finalized.
            serviceRegistry.finalizeRegistry();
        }
        // A failed load ends with a non-zero status.
        if (failed)
            System.exit(1);

    }
}
