/*
 * Performs login by reading two class names from configuration (SECURITY.AUTHENTICATION_HANDLER
 * and SECURITY.AUTHORIZATION_HANDLER), creating one handler of each kind by reflection, then
 * authenticating the request and handing the resulting principal to the authorization handler. The
 * authorization handler stores the principal's profile in this action's request container. Both
 * handlers are created again on every service call. Any reflection failure while loading a handler
 * is rethrown as EMFInternalError.
 */
package it.eng.console.security.action;

import it.eng.spago.base.SourceBean;
import it.eng.spago.configuration.ConfigSingleton;
import it.eng.spago.dispatching.action.AbstractAction;
import it.eng.spago.error.EMFInternalError;
import it.eng.spago.security.IAuthenticationHandler;
import it.eng.spago.security.IAuthorizationHandler;
import it.eng.spago.tracing.TracerSingleton;

/**
 * Componente che effettua le operazioni di login
 * 
 */
public class  LoginAction extends AbstractAction {

	
	/**
	 * Entry point called by the dispatching framework for the login request; the request and
	 * response are passed through to the authentication handler unchanged.
	 */
	public void service(SourceBean serviceRequest, SourceBean serviceResponse) throws EMFInternalError {
		// recupero l'handler di autenticazione
		IAuthenticationHandler authenticationHandler = getAuthenticationHandler();
		// Both handlers are resolved before authentication starts, so a misconfigured
		// authorization class fails before any credentials are checked.
		IAuthorizationHandler authorizationHandler = getAuthorizationHandler();
		// Whatever object the authentication handler returns is passed on as-is; this method does
		// not inspect or validate it.
		Object userPrincipal = authenticationHandler.authenticate(serviceRequest, serviceResponse);
		authorizationHandler.putAuhtorizationProfile(userPrincipal, this.getRequestContainer());
	}
	
    //ritorna la classe di autenticazione
    private IAuthenticationHandler getAuthenticationHandler() throws EMFInternalError {
         // recupero l'handler di autenticazione
         SourceBean authenticationHandler = (SourceBean)ConfigSingleton.getInstance().getAttribute("SECURITY.AUTHENTICATION_HANDLER");
         // The text content of the configuration element is used directly as a fully qualified
         // class name.
         String authenticationHandlerClassName = authenticationHandler.getCharacters();
         TracerSingleton.log("Obrinix", 5, "LoginAction::getAuthenticationHandler: authenticationHandlerClassName [ " + authenticationHandlerClassName + " ] ");
         IAuthenticationHandler authenticationHandlerClass = null;
         try {
             // newInstance needs an accessible no-argument constructor; a class that does not
             // implement IAuthenticationHandler fails on the cast with a ClassCastException, which
             // these catch blocks do not wrap.
             authenticationHandlerClass = (IAuthenticationHandler)Class.forName(authenticationHandlerClassName).newInstance();
         } 
         catch (InstantiationException ie) {
             // All three reflection failures are wrapped the same way with the code "ERROR", and
             // the original exception is kept as the cause.
             throw new EMFInternalError("ERROR", ie);
         } 
         catch (IllegalAccessException iae) {
             throw new EMFInternalError("ERROR", iae);
         } 
         catch (ClassNotFoundException cnfe) {
             throw new EMFInternalError("ERROR", cnfe);
         }
         
         return authenticationHandlerClass;
        
    }
    //ritorna la classe di autorizzazione
    private IAuthorizationHandler getAuthorizationHandler() throws EMFInternalError {
        // recupero l'handler di autorizzazione
        SourceBean authorizationHandler = (SourceBean)ConfigSingleton.getInstance().getAttribute("SECURITY.AUTHORIZATION_HANDLER");
        // Follows the same steps as getAuthenticationHandler, with the authorization key and
        // interface.
        String authorizationHandlerClassName = authorizationHandler.getCharacters();
        TracerSingleton.log("Obrinix", 5, "LoginAction::getAuthorizationHandler: authorizationHandlerClassName [ " + authorizationHandlerClassName + " ] ");
        IAuthorizationHandler authorizationHandlerClass = null;
        try {
        	authorizationHandlerClass = (IAuthorizationHandler)Class.forName(authorizationHandlerClassName).newInstance();
        } 
        catch (InstantiationException ie) {
            throw new EMFInternalError("ERROR", ie);
        } 
        catch (IllegalAccessException iae) {
            throw new EMFInternalError("ERROR", iae);
        } 
        catch (ClassNotFoundException cnfe) {
            throw new EMFInternalError("ERROR", cnfe);
        }
       
        return authorizationHandlerClass;
       
   }
    
}
