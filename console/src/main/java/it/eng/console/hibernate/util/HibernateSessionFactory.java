/*
 * Lazily builds one SessionFactory, under the class lock so that concurrent first calls build it
 * only once. A failed build is logged and rethrown, and the field stays null, so the next call
 * tries again.
 */
package it.eng.console.hibernate.util;

import it.eng.spago.tracing.TracerSingleton;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * The one SessionFactory of the console, built on first use from hibernate.cfg.xml.
 */
public class HibernateSessionFactory {

	private static SessionFactory sessionFactory = null;

	public static synchronized SessionFactory getSessionFactory() {
		if (sessionFactory == null) {
			try {
				sessionFactory = new Configuration().configure().buildSessionFactory();
			} catch (HibernateException he) {
				TracerSingleton.log("Obrinix", 0, "HibernateSessionFactory::getSessionFactory:: ", he);
				throw he;
			}
		}
		return sessionFactory;
	}
}
