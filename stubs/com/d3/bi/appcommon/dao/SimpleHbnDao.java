/* Stand-in for the framework the code was written against: Hibernate reads and writes of the pojos,
 * each write in its own transaction; a save fills in the generated id. */
package com.d3.bi.appcommon.dao;

import java.io.Serializable;
import java.util.function.Function;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class SimpleHbnDao {
	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public Serializable saveObj(Object obj) {
		return write(session -> session.save(obj));
	}

	public Serializable saveObjRet(Object obj) {
		return saveObj(obj);
	}

	public void saveOrUpdateObj(Object obj) {
		write(session -> {
			session.saveOrUpdate(obj);
			return null;
		});
	}

	public Object getBasePojo(Serializable id, Class clazz) {
		try (Session session = sessionFactory.openSession()) {
			return session.get(clazz, id);
		}
	}

	private Serializable write(Function<Session, Serializable> work) {
		try (Session session = sessionFactory.openSession()) {
			Transaction tx = session.beginTransaction();
			try {
				Serializable result = work.apply(session);
				tx.commit();
				return result;
			} catch (RuntimeException e) {
				tx.rollback();
				throw e;
			}
		}
	}
}
