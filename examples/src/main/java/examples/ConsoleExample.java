/*
 * Runs the console's login action, search and restart modules, list tags and logout action outside
 * a servlet container, against the database behind HibernateSessionFactory. It first inserts and
 * commits, with plain SQL, one pool type, one attribute, two processes, one pool instance, three
 * process instances and two transition instances. One SessionContainer backs every
 * RequestContainer created here, so whatever login stores in it is read by the modules and printed
 * again after logout. The program arguments become the filter of the instance search. The same
 * request then drives the restart and message modules, and each result is printed as text or as
 * tag HTML.
 */
package examples;

import it.eng.console.audit.bean.RestartedBeanFE;
import it.eng.console.audit.module.MessagesListFilterModule;
import it.eng.console.audit.module.ProcessInstanceListFilteredByParametersModule;
import it.eng.console.audit.module.RestartAllInstancesModule;
import it.eng.console.audit.module.RestartedInstancesPaginatorModule;
import it.eng.console.hibernate.util.HibernateSessionFactory;
import it.eng.console.security.action.LoginAction;
import it.eng.console.security.action.LogoutAction;
import it.eng.console.tag.MessagesListTag;
import it.eng.console.tag.ProcessInstanceListTag;
import it.eng.spago.base.RequestContainer;
import it.eng.spago.base.ResponseContainer;
import it.eng.spago.base.ResponseContainerAccess;
import it.eng.spago.base.SessionContainer;
import it.eng.spago.base.SourceBean;
import it.eng.spago.dispatching.module.AbstractModule;

import java.sql.Statement;
import java.util.List;

import javax.servlet.jsp.tagext.TagSupport;

import org.hibernate.Session;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/**
 * Plays the host of the console: makes the process engine's records, logs in, searches the
 * instances with the filter given as name=value arguments, restarts them, pages the results,
 * lists the messages and logs out, printing what each step gave.
 */
public class ConsoleExample {

	/**
	 * Shared by every action and module run below, so the user profile stored by LoginAction is
	 * the one the modules and LogoutAction see.
	 */
	private static final SessionContainer session = new SessionContainer();

	public static void main(String[] args) throws Exception {
		Session db = HibernateSessionFactory.getSessionFactory().getCurrentSession();
		db.beginTransaction();
		// The seed rows go through the session's JDBC connection, so they are part of this
		// transaction and visible once it is committed.
		Statement statement = db.connection().createStatement();
		statement.executeUpdate("insert into PoolType(idPoolType, name, poolTypeVersion) values (1, 'Pratica', 1)");
		statement.executeUpdate("insert into Attribute(idAttribute, name) values (1, 'codiceFiscale')");
		statement.executeUpdate("insert into Process(idProcess, name, processVersion) values (1, 'Anagrafe', 1), (2, 'Tributi', 1)");
		statement.executeUpdate("insert into PoolInstance(id, poolType_idPoolType, uniqueKey) values (1, 1, '[1:RSSMRA]')");
		statement.executeUpdate("insert into ProcessInstance(idProcessInstance, process_idProcess, poolInstance_id, owner, startDate, endDate, state, correlationId) values"
				+ " (1, 1, 1, 'mario', timestamp '2026-01-10 10:00:00', null, 0, 'c1'), (2, 2, null, 'luigi', timestamp '2026-01-11 09:00:00', timestamp '2026-01-11 09:30:00', 1, 'c2'),"
				+ " (3, 1, 1, 'mario', timestamp '2026-01-12 08:00:00', timestamp '2026-01-12 08:01:00', 2, 'RESTARTED_ID:1')");
		statement.executeUpdate("insert into TransitionInstance(idJournal, processInstance_idProcessInstance, idEndPoint, state, startDate, endDate) values"
				+ " (1, 1, 7, 0, timestamp '2026-01-10 10:00:00', null), (2, 3, 7, 2, timestamp '2026-01-12 08:00:00', timestamp '2026-01-12 08:01:00')");
		// Committed before login so the actions and modules find the rows. A current session and
		// transaction are opened again further down for the modules.
		db.getTransaction().commit();

		SourceBean login = new SourceBean("SERVICE_REQUEST");
		login.setAttribute("USERNAME", "admin");
		login.setAttribute("PASSWORD", "obrinix");
		LoginAction loginAction = new LoginAction();
		loginAction.setRequestContainer(new RequestContainer(session));
		loginAction.service(login, new SourceBean("SERVICE_RESPONSE"));
		System.out.println("LoginAction: profile " + session.getPermanentContainer().getAttribute("USER_PROFILE"));

		db = HibernateSessionFactory.getSessionFactory().getCurrentSession();
		db.beginTransaction();
		SourceBean search = new SourceBean("SERVICE_REQUEST");
		SourceBean paginationInfo = new SourceBean("PAGINATION_INFO");
		// Each argument is split at its first '=': "state=0" sets attribute state to "0", and
		// "a=b=c" sets a to "b=c". An argument with no '=' makes substring(0, -1) throw.
		for (String arg : args)
			paginationInfo.setAttribute(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		search.setAttribute(paginationInfo);
		ProcessInstanceListTag instancesTag = new ProcessInstanceListTag();
		// The list path starts with the name under which render stores the module response.
		instancesTag.setListPath("PROCESSINSTANCELISTMODULE.LIST");
		System.out.println("ProcessInstanceListFilteredByParametersModule " + paginationInfo.getContainedAttributes().size() + " filters:\n"
				+ render(instancesTag, "PROCESSINSTANCELISTMODULE", run(new ProcessInstanceListFilteredByParametersModule(), search)));

		// The restart module reads the same search request. The ids it returns are copied into a
		// separate request, which is the input the paginator reads.
		SourceBean restarted = run(new RestartAllInstancesModule(), search);
		SourceBean paginatorRequest = new SourceBean("SERVICE_REQUEST");
		paginatorRequest.setAttribute("idOriginal", restarted.getAttribute("idOriginal"));
		paginatorRequest.setAttribute("idRestarted", restarted.getAttribute("idRestarted"));
		System.out.println("RestartAllInstancesModule, RestartedInstancesPaginatorModule:");
		// The paginator's restartedBeanFE attribute is cast to a list of RestartedBeanFE without a
		// check. Each bean prints the original id, process, state, whether the original was
		// restarted before, and its message.
		for (RestartedBeanFE bean : (List<RestartedBeanFE>) run(new RestartedInstancesPaginatorModule(), paginatorRequest).getAttribute("restartedBeanFE"))
			System.out.println("  " + bean.getIdOriginal() + " " + bean.getProcess() + " state " + bean.getState() + " restarted before "
					+ bean.isInstanceOriginalRestarted() + ": " + bean.getMessage());

		System.out.println("MessagesListFilterModule:\n" + render(new MessagesListTag(), "MESSAGESLISTMODULE", run(new MessagesListFilterModule(), search)));
		// The module queries run in this transaction, which is committed only after the messages
		// module has finished.
		db.getTransaction().commit();

		LogoutAction logoutAction = new LogoutAction();
		logoutAction.setRequestContainer(new RequestContainer(session));
		logoutAction.service(new SourceBean("SERVICE_REQUEST"), new SourceBean("SERVICE_RESPONSE"));
		System.out.println("LogoutAction: profile " + session.getPermanentContainer().getAttribute("USER_PROFILE"));
	}

	/**
	 * Each module gets a new RequestContainer over the shared session and an empty
	 * MODULE_RESPONSE. Errors left in the module's error handler are printed as warnings and are
	 * not thrown, so the example continues after a failing step. Each error is cast to Exception.
	 */
	private static SourceBean run(AbstractModule module, SourceBean request) throws Exception {
		module.setRequestContainer(new RequestContainer(session));
		SourceBean response = new SourceBean("MODULE_RESPONSE");
		module.service(request, response);
		for (Object error : module.getErrorHandler().getErrors())
			System.out.println("  warning: " + ((Exception) error).getMessage());
		return response;
	}

	/** The framework puts the module's response in the service response under the module's name. */
	private static String render(TagSupport tag, String moduleName, SourceBean moduleResponse) throws Exception {
		SourceBean serviceResponse = new SourceBean("SERVICE_RESPONSE");
		serviceResponse.setAttribute(moduleName, moduleResponse);
		MockPageContext pageContext = new MockPageContext();
		// The tag looks up the response container under this request attribute, so the wrapped
		// service response is what it renders.
		pageContext.getRequest().setAttribute(ResponseContainerAccess.RESPONSE_CONTAINER, new ResponseContainer(serviceResponse));
		tag.setPageContext(pageContext);
		tag.doStartTag();
		// Flushed before the content is read, so that text still held by the page's writer reaches
		// the mock response.
		pageContext.getOut().flush();
		return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
	}
}
