/*
 * Prints the values of two classification schemes, given by name, one value per line.
 */
package org.obrinix.registry.utils.test;

import java.util.List;

import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;

public class TestFindClassificationSchemeValues {

	public static void main(String[] args) {
		
		IServiceRegistry serviceRegistry = null;

		try {

			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			
			List<String> values = serviceRegistry.getClassificationSchemeValues("Business");
			for (String str : values){
				System.out.println(str);
			}

			// These values are printed straight after the first list with no separator, so the
			// output does not show where one scheme's values end.
			values = serviceRegistry.getClassificationSchemeValues("Eventi della Vita");
			for (String str : values){
				System.out.println(str);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			serviceRegistry.finalizeRegistry();
		}

	}

}
