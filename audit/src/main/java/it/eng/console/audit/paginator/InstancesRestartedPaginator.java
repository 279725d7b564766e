/*
 * Keeps two parallel arrays and a page cursor. The set*Page methods only move the cursor, and
 * getResult builds beans for the slice the cursor points at, so idOriginalList must be at least as
 * long as restartResults.
 */
package it.eng.console.audit.paginator;

import it.eng.console.audit.bean.RestartedBeanFE;
import it.eng.spagosoa.smx.components.restart.client.RestartResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pagine dei risultati di un riavvio: l'i-esimo id originale va con l'i-esimo risultato.
 */
public class InstancesRestartedPaginator implements Serializable {

	private long[] idOriginalList;
	private RestartResult[] restartResults;
	private int pageSize;
	private int page = 0;

	public InstancesRestartedPaginator(long[] idOriginalList, RestartResult[] restartResults, int pageSize) {
		this.idOriginalList = idOriginalList;
		this.restartResults = restartResults;
		this.pageSize = pageSize;
	}

	public void setFirstPage() {
		page = 0;
	}

	public void setPrevPage() {
		if (page > 0)
			page--;
	}

	public void setNextPage() {
		// Moves only if a result lies past the current page. With 22 results and pageSize 15, page
		// 1 starts at 15 and 2 * 15 = 30 is not below 22, so the cursor stays.
		if ((page + 1) * pageSize < restartResults.length)
			page++;
	}

	/**
	 * I risultati della pagina corrente, ciascuno con i dati della sua istanza originale.
	 */
	public List<RestartedBeanFE> getResult() {
		List<RestartedBeanFE> result = new ArrayList<RestartedBeanFE>();
		// Math.min bounds the last page: page 1 covers indexes 15 to 21, which is seven beans.
		for (int index = page * pageSize; index < Math.min((page + 1) * pageSize, restartResults.length); index++) {
			RestartedBeanFE restarted = new RestartedBeanFE(idOriginalList[index], restartResults[index].getRestartedInstanceId(),
					restartResults[index].getMessage());
			// Only the current page's beans are loaded, and they are loaded again on every call.
			restarted.load();
			result.add(restarted);
		}
		return result;
	}
}
