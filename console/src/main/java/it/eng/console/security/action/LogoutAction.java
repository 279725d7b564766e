/*
 * Logs out by detaching the request container from its parent and removing the USER_PROFILE
 * attribute from the permanent session container.
 */
package it.eng.console.security.action;

import it.eng.spago.base.SessionContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.dispatching.action.AbstractAction;

/**
 * Componente che effettua le operazioni di logout
 * 
 */
public class LogoutAction extends AbstractAction {

    public void service(SourceBean serviceRequest, SourceBean serviceResponse) throws Exception{
        
       getRequestContainer().delParent();
       
       SessionContainer currSession = getRequestContainer().getSessionContainer();
       SessionContainer permanentSession = currSession.getPermanentContainer();
       // Only this attribute is removed; other attributes in the permanent session container are
       // left in place.
       permanentSession.delAttribute("USER_PROFILE");
    }
}
