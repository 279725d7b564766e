/*
 * Checks a fixed plaintext against a stored Base64 SHA-1 digest. It hashes the plaintext's UTF-8
 * bytes, decodes the stored text, and compares the two byte arrays first by length and then byte
 * by byte. It prints "OK" on a match and a failure message otherwise.
 */
package it.eng.console.security.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import java.util.Base64;

public class testPasswordGenerator {

	public static void main(String[] args) {

		String passwordToVerify ="obrinix";
		String passInFileCrypted = "dqbbyYMEOYQ+jvs4p0ewBKaVkC8=";
		byte[] passwordToVerifyByteArray = new byte[passwordToVerify.length()] ;
		try {
			passwordToVerifyByteArray = passwordToVerify.getBytes("UTF-8") ;
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}

		MessageDigest algorithm = null;
		try {
			algorithm = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}
		
		// The digest object was just created, so reset leaves it in the same empty state.
		algorithm.reset();
		algorithm.update(passwordToVerifyByteArray);
		byte[] digestPasswordInserted = algorithm.digest(); 
		
		byte[] digestRealPassword = null;
		try {
			// The MIME decoder skips characters outside the Base64 alphabet, such as line breaks,
			// so text wrapped by the MIME encoder still decodes to the same 20 bytes.
			digestRealPassword = Base64.getMimeDecoder().wrap(new java.io.ByteArrayInputStream(passInFileCrypted.getBytes())).readAllBytes();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		// The lengths are checked first so that the loop below can index both arrays with the same
		// bound.
		if (digestPasswordInserted.length != digestRealPassword.length) {
			System.out.println("Autenticazione fallita, password errata");
			return;
		}
		
        // Stops and reports failure at the first byte that differs; "OK" is printed only when
        // every byte matches.
        for (int i=0; i<digestPasswordInserted.length; i++) {
            if (digestPasswordInserted[i] != digestRealPassword[i]) {
            	System.out.println("Autenticazione fallita, password errata");
            	return;
        	}
        }
        System.out.println("OK");
		
        
    	
	}
}
