/*
 * Runs HQL reports over process attributes and the values recorded for them, with each row built
 * as a list of columns. Catalogs are left-joined, so an attribute with no catalog still appears
 * with a null catalog name, and an attribute in several catalogs appears once per catalog. The ids
 * are long values concatenated into the query text. getAttributes alone uses its own session
 * instead of the current one.
 */
package it.eng.console.process.bo;

import it.eng.console.hibernate.util.HibernateSessionFactory;
import it.eng.spago.tracing.TracerSingleton;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Expression;
import org.obrinix.metadb.model.AttributePool;

public class RelevantDataBO {
	/**
	 * Each row is idAttribute, attribute name, recorded value and catalog name, for the values
	 * linked to the given process instance. DISTINCT drops duplicate rows that the joins produce.
	 */
	public static List getAllRelevantData(long processInstanceId) {
		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
				String hqlString = 
					"SELECT DISTINCT new list(a.idAttribute, a.name, rd.value, c.name) "+
					" FROM Attribute a, RelevantData rd, RelevantDataProcessInstance rdi LEFT JOIN a.attributeCatalogs ac "+
					" LEFT JOIN ac.catalog c"+
					" WHERE a=rd.attribute AND rdi IN elements(rd.relevantDataProcessInstances) AND rdi.processInstance.idProcessInstance="+processInstanceId
					+ " ORDER BY c.name ASC";
				Query query = session.createQuery(hqlString);
			return query.list();
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "RelevantDataBO::getAllRelevantData: ", he);
			throw he;
		}
	}

	/**
	 * Each row is idAttribute, attribute name and catalog name, for attributes used by rules
	 * attached to any step of the process. Without DISTINCT, an attribute reached through several
	 * step rules repeats.
	 */
	public static List<List> getAttributeRelevant(long processId) {
		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
				String hqlString = 
					"SELECT new list(a.idAttribute, a.name, c.name) "+
					" FROM Attribute a, Process sa, Rule rule, StepRule stepRule LEFT JOIN a.attributeCatalogs ac "+
					" LEFT JOIN ac.catalog c"+

					" WHERE a=rule.attribute AND rule=stepRule.rule AND stepRule.step IN elements(sa.steps) AND sa.idProcess="+processId
					+ " ORDER BY c.name ASC";
				Query query = session.createQuery(hqlString);
			return query.list();
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "RelevantDataBO::getAllRelevantData: ", he);
			throw he;
		}
	}



	/**
	 * Each row is attribute name, value and catalog name, for the values recorded against the log
	 * journal whose transition instance has this idJournal.
	 */
	public static List getRelevantData(long idJournal) {
		try {
			Session session = HibernateSessionFactory.getSessionFactory().getCurrentSession();
			String hqlString = 
				"SELECT new list(a.name, rd.value, c.name) " +
				" FROM Attribute a, RelevantData rd LEFT JOIN a.attributeCatalogs as attributeCatalog LEFT JOIN attributeCatalog.catalog c"+				
				" WHERE"+
				" rd.logJournal.transitionInstance.idJournal = " + idJournal
				+
				" AND rd.attribute.idAttribute = a.idAttribute"
				+ " ORDER BY c.name ASC";
			Query query = session.createQuery(hqlString);
			return query.list();
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "RelevantDataBO::getProcessRelevantData: ", he);
			throw he;
		}
	}

	/**
	 * Returns the AttributePool rows for one pool type; an unknown id yields an empty list.
	 */
	public static List getAttributes(long idPoolType) {
		Session session = null;
		List attributesList = null;
		try {
			// Opens a new session instead of using the bound current session, so the returned
			// entities do not come from the caller's session; it is closed before returning.
			session = HibernateSessionFactory.getSessionFactory().openSession();
			Criteria criteria = session.createCriteria(AttributePool.class);
			criteria.add(Expression.eq("poolType.idPoolType",idPoolType));
			attributesList = criteria.list();
		} catch (HibernateException he) {
			TracerSingleton.log("Obrinix", 4, "RelevantDataBO::getAttributes: ", he);
			throw he;
		} finally {
			// Runs on success and failure alike, so the session opened above is closed even when
			// the query throws.
			if (session != null)
				session.close();
		}
		return attributesList;
	}

}
