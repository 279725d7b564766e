/*
 * Authenticates a request against the users listed in the configuration, then stores the returned
 * principal as the session's profile. authenticate returns the user name as the principal, and
 * putAuhtorizationProfile expects that value.
 */
package it.eng.console.security;

import it.eng.spago.base.RequestContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.configuration.ConfigSingleton;
import it.eng.spago.error.EMFInternalError;
import it.eng.spago.security.IAuthenticationHandler;
import it.eng.spago.security.IAuthorizationHandler;
import it.eng.spago.tracing.TracerSingleton;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

/**
 * Handler di autenticazione e di autorizzazione della console: gli utenti e l'hash SHA-1/Base64
 * delle loro password (lo schema di PasswordGenerator) stanno in SECURITY.USERS della
 * configurazione; il profilo e' il nome dell'utente, nella sessione permanente.
 */
public class ConsoleSecurityHandler implements IAuthenticationHandler, IAuthorizationHandler {

	public Object authenticate(SourceBean serviceRequest, SourceBean serviceResponse) throws EMFInternalError {
		String userName = (String) serviceRequest.getAttribute("USERNAME");
		String password = (String) serviceRequest.getAttribute("PASSWORD");
		// Each element is a SourceBean with "name" and "password" attributes. An empty list goes
		// straight to the failure below.
		List users = ConfigSingleton.getInstance().getAttributeAsList("SECURITY.USERS.USER");
		try {
			for (int indexUser = 0; indexUser < users.size(); indexUser++) {
				SourceBean user = (SourceBean) users.get(indexUser);
				// A null password skips the comparison, so it ends in the same failure as an
				// unknown name or a wrong password.
				if (user.getAttribute("name").equals(userName) && password != null) {
					MessageDigest algorithm = MessageDigest.getInstance("SHA-1");
					// The UTF-8 bytes are hashed and compared byte by byte with the stored value
					// after MIME Base64 decoding. The first matching user wins.
					byte[] digestPassword = algorithm.digest(password.getBytes("UTF-8"));
					if (MessageDigest.isEqual(digestPassword, Base64.getMimeDecoder().decode((String) user.getAttribute("password"))))
						return userName;
				}
			}
		} catch (Exception e) {
			// Any exception in the loop, such as an undecodable stored hash, becomes an
			// EMFInternalError "ERROR". This keeps it apart from the wrong-password error below.
			TracerSingleton.log("Obrinix", 4, "ConsoleSecurityHandler::authenticate:: ", e);
			throw new EMFInternalError("ERROR", e);
		}
		// This is reached only when no user matched.
		TracerSingleton.log("Obrinix", 4, "ConsoleSecurityHandler::authenticate:: autenticazione fallita per [ " + userName + " ]");
		throw new EMFInternalError("Autenticazione fallita, password errata");
	}

	public void putAuhtorizationProfile(Object userPrincipal, RequestContainer requestContainer) throws EMFInternalError {
		// The key USER_PROFILE is what the login and logout tests read and expect to be cleared.
		requestContainer.getSessionContainer().getPermanentContainer().setAttribute("USER_PROFILE", userPrincipal);
	}
}
