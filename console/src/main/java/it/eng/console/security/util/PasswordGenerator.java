/*
 * Prints to standard output the Base64 (MIME) encoding of the SHA-1 digest of a fixed string's
 * UTF-8 bytes. The output has the same form as the stored value that testPasswordGenerator decodes
 * and compares.
 */
package it.eng.console.security.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import java.util.Base64;

public class PasswordGenerator {
	
	public static void main(String[] args) {
		
		String psw = "obrinix";
		String pswCrypted = "";
		byte[] pswArray = new byte[psw.length()];
		try {
			pswArray= psw.getBytes("UTF-8");
			MessageDigest algorithm = null;
			try {
				algorithm = MessageDigest.getInstance("SHA-1");
			} catch (NoSuchAlgorithmException nsae) {
				nsae.printStackTrace();
			}
			algorithm.update(pswArray);
			// A SHA-1 digest is 20 bytes, so the encoded text is 28 characters ending in one '='
			// pad. That is below the MIME line length of 76, so no line break is inserted.
			byte[] digestPsw = algorithm.digest(); 
			//con Base64
			pswCrypted = Base64.getMimeEncoder().encodeToString(digestPsw);
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
		System.out.println(pswCrypted);

		
	}


}
