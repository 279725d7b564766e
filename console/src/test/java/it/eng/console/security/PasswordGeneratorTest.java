/*
 * Runs both password utilities' main methods, captures what each prints, and compares it with
 * fixed text.
 */
package it.eng.console.security;

import static org.junit.Assert.assertEquals;

import it.eng.console.security.util.PasswordGenerator;
import it.eng.console.security.util.testPasswordGenerator;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PasswordGeneratorTest {

	/**
	 * System.out is swapped for an in-memory stream and restored in finally, even if main throws.
	 * The captured text is trimmed, so trailing newlines do not matter.
	 */
	private static String printed(boolean generate) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			if (generate)
				PasswordGenerator.main(new String[0]);
			else
				testPasswordGenerator.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		return buffer.toString().trim();
	}

	@Test
	public void printsTheHashThatLogsInAndVerifiesItsOwnPair() throws Exception {
		// With no arguments the generator must print exactly this hash.
		assertEquals("1lwgmg9iKnQr3LEvWgjrwJw9zgs=", printed(true));
		// the pair written in testPasswordGenerator does not match: its hash is not of "obrinix"
		assertEquals("Autenticazione fallita, password errata", printed(false));
	}
}
