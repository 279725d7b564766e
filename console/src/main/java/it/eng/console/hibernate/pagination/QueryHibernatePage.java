package it.eng.console.hibernate.pagination;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.ScrollableResults;

/**
 * One page of a query's rows; pages count from 0 and page -1 is the last page.
 */
public class QueryHibernatePage {

	private Query query;
	private int page;
	private int pageSize;

	public QueryHibernatePage(Query query, int page, int pageSize) {
		this.query = query;
		this.page = page;
		this.pageSize = pageSize;
	}

	public List getList() {
		// For page -1 this value is replaced below.
		int firstRow = page * pageSize;
		if (page == -1) {
			ScrollableResults rows = query.scroll();
			// getRowNumber counts from 0. With 25 rows and pageSize 10, rowCount is 25 and
			// firstRow is 20, and an empty result gives 0.
			int rowCount = rows.last() ? rows.getRowNumber() + 1 : 0;
			// The scroll is closed before the same query is run again for the page.
			rows.close();
			firstRow = rowCount == 0 ? 0 : ((rowCount - 1) / pageSize) * pageSize;
		}
		return query.setFirstResult(firstRow).setMaxResults(pageSize).list();
	}
}
