/*
 * Prints the JVM's default locale, with no trailing newline.
 */
package org.obrinix.registry.utils.test;

import java.util.Locale;

public class TestLocale {

	public static void main(String[] args) {
		System.out.print(Locale.getDefault());
	}

}
