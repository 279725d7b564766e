/*
 * Builds Hibernate queries and single-entity lookups over processes, their steps, pool types and
 * diagrams, plus two lookups through an XML service registry. Most methods use the session bound
 * to the current context, and several return an unexecuted Criteria that callers can narrow
 * further or list. The pool-type overload of getProcessList reuses the two base list builders, and
 * getProcessListOrderByName runs the version-filtered one. Diagram text is read through plain JDBC
 * when the configured dialect is exactly the Oracle dialect, and through the mapped entity
 * otherwise. Hibernate failures are logged with the method name and rethrown unchanged.
 */
package it.eng.console.process.bo;

import it.eng.console.hibernate.util.HibernateSessionFactory;
import it.eng.spago.tracing.TracerSingleton;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.registry.JAXRException;
import javax.xml.registry.infomodel.Service;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Expression;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.dialect.OracleDialect;
import org.hibernate.engine.SessionFactoryImplementor;
import org.obrinix.metadb.model.PoolType;
import org.obrinix.metadb.model.Process;
import org.obrinix.metadb.model.ProcessDiagram;
import org.obrinix.metadb.model.PropertyStep;
import org.obrinix.metadb.model.Step;
import org.obrinix.registry.utils.IServiceRegistry;
import org.obrinix.registry.utils.JAXRServiceRegistryImpl;
import org.obrinix.registry.utils.ServiceRegistryException;

public class ProcessBO {
	/**
	 * Returns only the newest version of each process, ordered by name; for processes A v1, A v2
	 * and B v1 the rows are A v2 and B v1. The Criteria is not executed here.
	 */
	public static Criteria getProcessList() throws HibernateException {
		Criteria criteria = null;
		
		try {
			// Correlated subquery: for the outer row aliased "process", it finds the highest
			// processVersion among rows sharing its name, and the outer restriction keeps the row
			// whose version equals it.
			DetachedCriteria lastVersion = DetachedCriteria.forClass(Process.class,"process2")
									// proiezione - query non ritorna una classe ma un valore
                              		.setProjection(Property.forName("processVersion").max())
                              						.add(Property.forName("process2.name").eqProperty("process.name"));
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			criteria = session.createCriteria(Process.class,"process").addOrder(Order.asc("name")).add(Property.forName("processVersion").eq(lastVersion));
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getProcessList: ", he);
			throw he;
		}
		
		return criteria;
	}

	/**
	 * Same ordering as getProcessList but with no version filter, so every version of every
	 * process is included.
	 */
	public static Criteria getUnfilteredProcessList() throws HibernateException {
		Criteria criteria = null;

		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			criteria = session.createCriteria(Process.class,"process").addOrder(Order.asc("name"));
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getUnfilteredProcessList: ", he);
			throw he;
		}

		return criteria;
	}

	/**
	 * The argument selects the filter. -2 keeps latest versions linked to no pool type, -1 keeps
	 * all latest versions, and any other value keeps every version, not just the latest, linked to
	 * that pool type id.
	 */
	public static Criteria getProcessList(long idPoolType) throws HibernateException {
		Criteria criteria = null;
		
		try {
			if (idPoolType==-2L)
			{
				criteria = getProcessList();
				criteria.add(Restrictions.isEmpty("poolTypeProcesses"));
			} else if (idPoolType!=-1L) {
				criteria = getUnfilteredProcessList();
	  			// createCriteria returns a sub-criteria rooted at the join, and that is what is
	  			// returned; listing it still yields Process rows.
	  			criteria = criteria.createCriteria("poolTypeProcesses", Criteria.INNER_JOIN).add(Expression.eq("poolType.idPoolType",idPoolType));
			} else {
				criteria = getProcessList();
			}
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getProcessList(long idPoolType): ", he);
			throw he;
		}

		return criteria;
	}
	
	/**
	 * Loads by primary key; the result is null when no process has that id.
	 */
	public static Process getProcessDetail(long processId) throws HibernateException {
		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			return (Process)session.get(Process.class,processId);
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getProcessDetail: ", he);
			throw he;
		}
	}

	/**
	 * Lists processes whose registry organization and service name match a service the registry
	 * classifies under the given taxonomy name and value. It is ordered by name, and the registry
	 * is finalized on every exit.
	 */
	public static Criteria getProcessList(String taxonomyName, String taxonomyValue)
	throws Exception {
		IServiceRegistry serviceRegistry = null;
		Criteria criteria = null;

		try {
			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			List<Service> serviceList =
				serviceRegistry.getServicesClassifiedByTaxonomy(taxonomyName, taxonomyValue);

			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();

			criteria = session.createCriteria(Process.class);
			if (serviceList.size() > 0) {
				Disjunction orExpressions = Restrictions.disjunction();
				// Each service adds one "uddiOrg AND uddiName" pair to the OR group, so a process
				// matches if it pairs with any listed service.
				for (int indexService = 0; indexService < serviceList.size(); indexService++) {
					Service service = serviceList.get(indexService);
					String uddiName = service.getName().getValue();
					String uddiOrganization = service.getProvidingOrganization().getName().getValue();

					
					orExpressions.add(Expression.and(Expression.eq("uddiOrg", uddiOrganization),Expression.eq("uddiName", uddiName)));


				}
				criteria.add(orExpressions);
			} else {
				// With no services, the filter is set to id -1, so the query returns nothing
				// rather than every process, as long as no process has that id.
				criteria.add(Expression.eq("idProcess", -1L));
			}
			criteria.addOrder(Order.asc("name"));
		} catch (ServiceRegistryException sre) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getProcessList: ", sre);
			throw sre;
		} catch (JAXRException jax) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getProcessList: ", jax);
			throw jax;
		} catch (Exception ex) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getProcessList: ", ex);
			throw ex;
		} finally {
			serviceRegistry.finalizeRegistry();
		}

		return criteria;
	}

	public static Step getStepDetail(long stepId) {
		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			return (Step)session.get(Step.class,stepId);
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getStepDetail: ", he);
			throw he;
		}
	}

	/**
	 * Returns the steps of one process, sorted by step name; an unknown process id gives an empty
	 * list.
	 */
	public static List<Step> getStepList(long processId) {
		Criteria criteria = null;
		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			criteria = session.createCriteria(Step.class);
			criteria.add(Expression.eq("process.idProcess",processId));
			criteria.addOrder(Order.asc("name"));
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getStepList: ", he);
			throw he;
		}
		return criteria.list();
	}

	/**
	 * Loads the step and returns its PropertySteps association as mapped on the entity.
	 */
	public static Set<PropertyStep> getStepProperties(long stepId) {
		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			Step step = (Step)session.get(Step.class,stepId);
			return step.getPropertySteps();
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getStepProperties: ", he);
			throw he;
		}
	}
	
	/**
	 * @param sf
	 * @return true if oracle is the current dialect, false otherwise
	 */
	protected static boolean isOracle(SessionFactory sf) {
		String oracleName = OracleDialect.class.getName();

		// Compares exact class names, ignoring case, so a dialect that subclasses the Oracle
		// dialect under another name still gives false.
		String currentDialectName = ((SessionFactoryImplementor) sf).getDialect().getClass().getName();
		return oracleName.equalsIgnoreCase(currentDialectName);
	}
	
	/**
	 * @param processId
	 * @return the svg or wf of the current process
	 * 
	 * Used only when the current dialect is Oracle
	 */
	public static String getRoughSvgUsingJdbc(Connection aConnection, long processId) {
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			String sql = " SELECT SVG_DIAG FROM PROCESS_DIAGRAM WHERE ID_PROCESS = ?";
			stmt = aConnection.prepareStatement(sql);

			// The process id binds to the single placeholder in the query above.
			stmt.setObject(1, new Long(processId));

			rs = stmt.executeQuery();

			if (rs.next()) {
				Clob clob = rs.getClob("SVG_DIAG");
				// CLOB positions start at 1, so this copies the whole value; the int cast limits
				// the copy to Integer.MAX_VALUE characters.
				return clob.getSubString(1L,(int) clob.length());
			} else {
				// When no row matches, this is logged and the method falls through to return null.
				TracerSingleton.log("Obrinix", 4, "ProcessBO::getRoughSvgUsingJdbc: Not found row in SA_SVG with ID_PROCESS = "+processId);
			}

		} catch (Exception e) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getRoughSvgUsingJdbc: ", e);
			// Any JDBC failure is logged and rethrown unchecked, so callers need no SQLException
			// handling.
			throw new RuntimeException(e.getLocalizedMessage(), e);
		} finally {
			// The result set is closed before the statement, and the statement close sits in a
			// nested finally so it runs even when closing the result set throws. The connection is
			// left open because getRoughSvg passes in the session's own connection.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				TracerSingleton.log("Obrinix", 4, "ProcessBO::getRoughSvgUsingJdbc: ", e);
				throw new RuntimeException(e.getLocalizedMessage(), e);
			} finally {
				try {
					if (stmt != null) {
						stmt.close();
					}
				} catch (Exception e1) {
					TracerSingleton.log("Obrinix", 4, "ProcessBO::getRoughSvgUsingJdbc: ", e1);
					throw new RuntimeException(e1.getLocalizedMessage(), e1);
				}
			}
		}
		return null;
	}
	
	/**
	 * @param processId
	 * @return the svg or wf of the current process
	 * 
	 */
	public static String getRoughSvg(long processId) {
		// On the Oracle dialect the diagram column is read as a CLOB through the session's JDBC
		// connection; other dialects load the ProcessDiagram entity.
		if (isOracle(HibernateSessionFactory.getSessionFactory())) {
			return getRoughSvgUsingJdbc(HibernateSessionFactory.getSessionFactory().getCurrentSession().connection(),processId);
		} else {

			try {
				Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
				// The diagram is keyed by the process id; with no row, null as on the JDBC path.
				ProcessDiagram svg = (ProcessDiagram) session.get(ProcessDiagram.class,processId);
				return svg == null ? null : svg.getSvgDiag();
			} catch (HibernateException he) {
				TracerSingleton.log("Obrinix", 4, "ProcessBO::getRoughSvg: ", he);
				throw he;
			}
		}
	}

	/**
	 * Runs the latest-version query immediately and returns the Process list sorted by name.
	 */
	public static List getProcessListOrderByName() throws HibernateException {
		try {
			Criteria criteria = getProcessList();
			return criteria.list();
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getProcessListOrderByName: ", he);
			throw he;
		}
	}

	/**
	 * Failures never reach the caller. A registry exception is logged at level 0, any other
	 * throwable is dropped, and in both cases the empty list created up front is returned.
	 */
	public static List getAllOrganizations() {
		IServiceRegistry serviceRegistry = null;
		List orgList =new ArrayList();
		try {
			serviceRegistry = new JAXRServiceRegistryImpl();
			serviceRegistry.initRegistry();
			orgList = serviceRegistry.getAllOrganizations();
		} catch (ServiceRegistryException sre) {
			TracerSingleton.log("Obrinix", 0, "ProcessBO::getAllOraganizations: ", sre);

		} catch (Throwable e) {
			// any other failure is ignored
		}
		serviceRegistry.finalizeRegistry();
		return orgList;
	}
	
	/**
	 * Returns every PoolType sorted by name.
	 */
	public static List getIterList() {
		List iterList = null;
		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			Criteria criteria = session.createCriteria(PoolType.class);
			criteria.addOrder(Order.asc("name"));
			iterList = criteria.list();
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "ProcessBO::getIterList: ", he);
			throw he;
		}
		return iterList;
	}
	
	/**
	 * @param version
	 * @param processIdOfOtherVersion
	 * @return the id of other process versions
	 */
	public static long getProcessIdByVersion(int version, long processIdOfOtherVersion) {
		Long processId = null; 
		Session session = null;
		try {
			session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			StringBuffer hqlString = new StringBuffer();
			hqlString.append( "SELECT process.idProcess  ");
			hqlString.append( "FROM Process process  ");
			hqlString.append( "WHERE process.processVersion = :version ");
			
			hqlString.append( "AND process.name = (");
			hqlString.append( "SELECT processSubselect.name  ");
			hqlString.append( "FROM Process processSubselect "); 
			hqlString.append( "WHERE processSubselect.idProcess = :idProcessInput");
			hqlString.append( ")");
			
			Query query = session.createQuery(hqlString.toString());
			query.setInteger("version", version);
			query.setLong("idProcessInput", processIdOfOtherVersion);
			
			processId = (Long)query.list().get(0);

		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4,	"ProcessInstanceBO::getProcessId:: ", he);
			throw he;
		}
		return processId.longValue();
	}

}
