/*
 * Checks that logging in stores the user name as USER_PROFILE in the session's permanent container
 * and that logging out removes it. It also checks that bad credentials throw EMFInternalError and
 * store nothing.
 */
package it.eng.console.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import it.eng.console.security.action.LoginAction;
import it.eng.console.security.action.LogoutAction;
import it.eng.spago.base.RequestContainer;
import it.eng.spago.base.SessionContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.error.EMFInternalError;

import org.junit.Test;

public class LoginLogoutActionTest {

	private static SourceBean request(String user, String password) throws Exception {
		SourceBean request = new SourceBean("SERVICE_REQUEST");
		request.setAttribute("USERNAME", user);
		request.setAttribute("PASSWORD", password);
		return request;
	}

	@Test
	public void loginPutsTheProfileAndLogoutRemovesIt() throws Exception {
		SessionContainer session = new SessionContainer();
		LoginAction login = new LoginAction();
		login.setRequestContainer(new RequestContainer(session));
		// This passes only if the configured users include "admin" with a stored hash that matches
		// the password sent here.
		login.service(request("admin", "obrinix"), new SourceBean("SERVICE_RESPONSE"));
		assertEquals("admin", session.getPermanentContainer().getAttribute("USER_PROFILE"));

		LogoutAction logout = new LogoutAction();
		logout.setRequestContainer(new RequestContainer(session));
		logout.service(new SourceBean("SERVICE_REQUEST"), new SourceBean("SERVICE_RESPONSE"));
		assertNull(session.getPermanentContainer().getAttribute("USER_PROFILE"));
	}

	@Test
	public void aWrongPasswordOrUserIsRefused() throws Exception {
		// The three cases are a wrong password, an unknown user and a null password. Each gets a
		// fresh session, so a profile left by one case cannot hide another.
		for (String[] credentials : new String[][] { { "admin", "admin" }, { "nobody", "obrinix" }, { "admin", null } }) {
			SessionContainer session = new SessionContainer();
			LoginAction login = new LoginAction();
			login.setRequestContainer(new RequestContainer(session));
			try {
				login.service(request(credentials[0], credentials[1]), new SourceBean("SERVICE_RESPONSE"));
				fail("logged in with " + credentials[0] + "/" + credentials[1]);
			} catch (EMFInternalError e) {
				assertNull(session.getPermanentContainer().getAttribute("USER_PROFILE"));
			}
		}
	}
}
