/*
 * An entry point with an empty body; running it does nothing.
 */
package org.obrinix.registry.utils.test;

public class TestJAXRFacade {

	public static void main(String[] args) {
	}

}
