/*
 * Builds HQL queries that list process instances and their transition messages by filter, plus two
 * single-row lookups. instanceQuery and messagesQuery each start from a WHERE 1 = 1 base and
 * append one AND clause per active filter. They share appendStateAndDates and appendRelevantData
 * for the state, date and relevant-data clauses, and put every value in a name-to-value map rather
 * than in the HQL text. withParameters then creates the query through query() on the session
 * factory's current session and binds the map, so each query runs in whatever session and
 * transaction the caller has open.
 */
package it.eng.console.audit.bo;

import it.eng.console.hibernate.util.HibernateSessionFactory;
import it.eng.spago.base.SourceBeanAttribute;
import it.eng.spago.tracing.TracerSingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;

/**
 * Query sulle istanze di processo e sui messaggi (transizioni). Un filtro a -1 o vuoto vale
 * qualsiasi valore; le date sono dd/MM/yyyy; gli stati sono 0 in esecuzione, 1 eseguito, altro in
 * errore. I valori vanno sempre come parametri della query.
 */
public class ProcessInstanceBO {

	/**
	 * Pairs of an accepted sort name (even index, compared ignoring case) and the HQL path it
	 * sorts by (next index). Only these paths can reach ORDER BY: for example "dataFine" sorts by
	 * pi.endDate, and any other name keeps the id order.
	 */
	private static final String[] ORDER_FIELDS = { "id", "pi.idProcessInstance", "processo", "p.name", "iter", "pt.name",
		"owner", "pi.owner", "dataInizio", "pi.startDate", "dataFine", "pi.endDate", "stato", "pi.state" };

	/**
	 * @return nome del processo, stato (Integer), id del processo (Long), correlation id
	 */
	public static List getInstanceSummaryInfo(long idProcessInstance) {
		// Each new list(...) row comes back as a java.util.List. uniqueResult gives null when no
		// instance has that id, and the cast lets the null through.
		return (List) query("SELECT new list(p.name, pi.state, p.idProcess, pi.correlationId) FROM ProcessInstance pi JOIN pi.process p"
				+ " WHERE pi.idProcessInstance = :id").setLong("id", idProcessInstance).uniqueResult();
	}

	public static String getAttributeName(long idAttribute) {
		// Returns null when no attribute has that id.
		return (String) query("SELECT a.name FROM Attribute a WHERE a.idAttribute = :id").setLong("id", idAttribute).uniqueResult();
	}

	/**
	 * Righe: id, id processo, processo, tipo iter, chiave dell'istanza di iter, owner, data inizio,
	 * data fine, stato, correlation id.
	 */
	public static Query getProcessInstanceList(long processId, long idIterType, String stato, String dataInizio, String dataFine,
			String owner, String ordinamento, String tipoOrdinamento, List instanceIterInput, List relevantAttributeProcessList) throws ParseException {
		// Hands back the built Query without running it, so the caller chooses how to execute it.
		// Because of the left joins, instances without an iter have null type name and key in
		// their rows.
		return instanceQuery("new list(pi.idProcessInstance, p.idProcess, p.name, pt.name, poolInstance.uniqueKey, pi.owner, pi.startDate,"
				+ " pi.endDate, pi.state, pi.correlationId)", processId, idIterType, stato, dataInizio, dataFine, owner, ordinamento,
				tipoOrdinamento, instanceIterInput, relevantAttributeProcessList);
	}

	public static List getProcessInstanceIdList(long processId, long idIterType, String stato, String dataInizio, String dataFine,
			String owner, String ordinamento, String tipoOrdinamento, List instanceIterInput, List relevantAttributeProcessList) throws ParseException {
		// Same filters and order as the full list, but each row is only the instance id.
		return instanceQuery("pi.idProcessInstance", processId, idIterType, stato, dataInizio, dataFine, owner, ordinamento,
				tipoOrdinamento, instanceIterInput, relevantAttributeProcessList).list();
	}

	/**
	 * Righe: id journal, processo, stato, data inizio, data fine.
	 */
	public static List getMessagesList(long idEndPoint, String stato, String dataInizio, String dataFine, String tipoOrdinamento,
			List processAttributes) throws ParseException {
		return messagesQuery("new list(ti.idJournal, p.name, ti.state, ti.startDate, ti.endDate)", idEndPoint, stato, dataInizio,
				dataFine, tipoOrdinamento, processAttributes).list();
	}

	public static List getMessagesIdList(long idEndPoint, String stato, String dataInizio, String dataFine, String tipoOrdinamento,
			List processAttributes) throws ParseException {
		return messagesQuery("ti.idJournal", idEndPoint, stato, dataInizio, dataFine, tipoOrdinamento, processAttributes).list();
	}

	private static Query instanceQuery(String select, long processId, long idIterType, String stato, String dataInizio, String dataFine,
			String owner, String ordinamento, String tipoOrdinamento, List instanceIterInput, List relevantAttributeProcessList) throws ParseException {
		// The left joins keep instances that have no pool instance; inner joins would drop them,
		// and the idIterType -2 filter could never match. WHERE 1 = 1 lets every filter start with
		// " AND" whether or not it is the first.
		StringBuffer hql = new StringBuffer("SELECT " + select + " FROM ProcessInstance pi JOIN pi.process p"
				+ " LEFT JOIN pi.poolInstance poolInstance LEFT JOIN poolInstance.poolType pt WHERE 1 = 1");
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (processId != -1) {
			hql.append(" AND p.idProcess = :processId");
			parameters.put("processId", processId);
		}
		// -2 keeps only instances with no pool instance, -1 keeps all, and any other value is a
		// pool type id.
		if (idIterType == -2) {
			hql.append(" AND poolInstance IS NULL");
		} else if (idIterType != -1) {
			hql.append(" AND pt.idPoolType = :idIterType");
			parameters.put("idIterType", idIterType);
		}
		appendStateAndDates(hql, parameters, "pi", stato, dataInizio, dataFine);
		if (owner != null && !owner.equals("")) {
			hql.append(" AND pi.owner = :owner");
			parameters.put("owner", owner);
		}
		// attr_<id>=valore: la chiave dell'istanza di iter contiene [id:valore]
		for (int i = 0; i < instanceIterInput.size(); i++) {
			// Each element must be a SourceBeanAttribute and adds its own clause, so all of them
			// must match; the index keeps parameter names unique. Key attr_2 with value Roma gives
			// "%[2:Roma]%", which matches the key [1:RSSMRA][2:Roma], and the opening bracket
			// stops it matching an id such as 12.
			SourceBeanAttribute attribute = (SourceBeanAttribute) instanceIterInput.get(i);
			hql.append(" AND poolInstance.uniqueKey LIKE :iterKey" + i);
			parameters.put("iterKey" + i, "%[" + idOf(attribute, "attr_") + ":" + attribute.getValue() + "]%");
		}
		appendRelevantData(hql, parameters, "rd IN (SELECT rdi.relevantData FROM RelevantDataProcessInstance rdi WHERE rdi.processInstance = pi)",
				relevantAttributeProcessList);
		// Default order when ordinamento is null, empty or not in ORDER_FIELDS.
		String orderField = "pi.idProcessInstance";
		for (int i = 0; i < ORDER_FIELDS.length; i += 2)
			if (ORDER_FIELDS[i].equalsIgnoreCase(ordinamento))
				orderField = ORDER_FIELDS[i + 1];
		hql.append(" ORDER BY " + orderField + order(tipoOrdinamento));
		return withParameters(hql, parameters);
	}

	private static Query messagesQuery(String select, long idEndPoint, String stato, String dataInizio, String dataFine,
			String tipoOrdinamento, List processAttributes) throws ParseException {
		// Inner joins, so a message is listed only together with its process instance and process.
		StringBuffer hql = new StringBuffer("SELECT " + select + " FROM TransitionInstance ti JOIN ti.processInstance pi JOIN pi.process p WHERE 1 = 1");
		Map<String, Object> parameters = new HashMap<String, Object>();
		if (idEndPoint != -1) {
			hql.append(" AND ti.idEndPoint = :idEndPoint");
			parameters.put("idEndPoint", idEndPoint);
		}
		// With alias ti, the state and dates tested are the message's own, not its instance's.
		appendStateAndDates(hql, parameters, "ti", stato, dataInizio, dataFine);
		appendRelevantData(hql, parameters, "rd.logJournal.transitionInstance = ti", processAttributes);
		// idJournal breaks ties between equal start times, always ascending, so the order is
		// repeatable.
		hql.append(" ORDER BY ti.startDate" + order(tipoOrdinamento) + ", ti.idJournal");
		return withParameters(hql, parameters);
	}

	private static void appendStateAndDates(StringBuffer hql, Map<String, Object> parameters, String alias, String stato,
			String dataInizio, String dataFine) throws ParseException {
		if (stato != null && !stato.equals("") && !stato.equals("-1")) {
			// "0" and "1" bind the exact state. Any other value, such as "2" or "7", is not bound
			// and selects every state outside 0 and 1, so all such values give the same rows.
			if (stato.equals("0") || stato.equals("1")) {
				hql.append(" AND " + alias + ".state = :state");
				parameters.put("state", Integer.valueOf(stato));
			} else {
				hql.append(" AND " + alias + ".state NOT IN (0, 1)");
			}
		}
		// A new formatter on each call, because SimpleDateFormat keeps mutable state and is not
		// thread-safe. Text it cannot parse throws ParseException to the caller.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		if (dataInizio != null && !dataInizio.equals("")) {
			// The date parses to midnight at the start of that day, so the whole day is included.
			hql.append(" AND " + alias + ".startDate >= :dataInizio");
			parameters.put("dataInizio", format.parse(dataInizio));
		}
		if (dataFine != null && !dataFine.equals("")) {
			hql.append(" AND " + alias + ".endDate < :dataFine");
			// Adding 24 hours moves the bound to midnight after the given day. Day D parses to
			// 00:00 of D, the bound becomes 00:00 of D+1, and an end at 09:00 on D passes. Rows
			// with a null end date never pass, since the comparison is not true for null.
			parameters.put("dataFine", new Date(format.parse(dataFine).getTime() + 24L * 60 * 60 * 1000));
		}
	}

	/**
	 * attrProcess_<id>=valore: un dato rilevante con quell'attributo e quel valore, tra quelli
	 * scelti da relevantDataOf; le altre chiavi non filtrano.
	 */
	private static void appendRelevantData(StringBuffer hql, Map<String, Object> parameters, String relevantDataOf, List attributes) {
		for (int i = 0; i < attributes.size(); i++) {
			SourceBeanAttribute attribute = (SourceBeanAttribute) attributes.get(i);
			// contains accepts the prefix anywhere in the key. getValue must not return null here.
			if (!attribute.getKey().contains("attrProcess_") || attribute.getValue().equals(""))
				continue;
			// One EXISTS per attribute, so several attrProcess_ filters must all hold, each
			// possibly on a different relevant-data row. i also counts skipped elements, so
			// parameter names may skip numbers, which has no effect.
			hql.append(" AND EXISTS (SELECT rd FROM RelevantData rd WHERE " + relevantDataOf + " AND rd.attribute.idAttribute = :rdAttribute" + i
					+ " AND rd.value = :rdValue" + i + ")");
			// Long.valueOf throws NumberFormatException if the text after the prefix is not a
			// number.
			parameters.put("rdAttribute" + i, Long.valueOf(idOf(attribute, "attrProcess_")));
			parameters.put("rdValue" + i, attribute.getValue());
		}
	}

	private static String idOf(SourceBeanAttribute attribute, String prefix) {
		// Returns the text after the first occurrence of prefix: "attrProcess_2" gives "2".
		return attribute.getKey().substring(attribute.getKey().indexOf(prefix) + prefix.length());
	}

	private static String order(String tipoOrdinamento) {
		// Null, or anything other than DESC in any case, sorts ascending. The literal is the
		// receiver, so a null argument raises nothing.
		return "DESC".equalsIgnoreCase(tipoOrdinamento) ? " DESC" : " ASC";
	}

	/**
	 * Hibernate infers each parameter's type from its value (Long, Integer, String or Date). Names
	 * are unique, so the map's iteration order does not matter.
	 */
	private static Query withParameters(StringBuffer hql, Map<String, Object> parameters) {
		Query query = query(hql.toString());
		for (Map.Entry<String, Object> parameter : parameters.entrySet())
			query.setParameter(parameter.getKey(), parameter.getValue());
		return query;
	}

	private static Query query(String hql) {
		try {
			return HibernateSessionFactory.getSessionFactory().getCurrentSession().createQuery(hql);
		} catch (HibernateException he) {
			// Logs the failure and rethrows the same exception unchanged.
			TracerSingleton.log("Obrinix", 4, "ProcessInstanceBO::query:: ", he);
			throw he;
		}
	}
}
