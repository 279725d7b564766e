package it.eng.console.audit.module;

import it.eng.spago.base.SourceBean;
import it.eng.spago.dispatching.module.AbstractModule;

/**
 * Base dei moduli che filtrano le istanze di processo: i parametri del filtro, letti da
 * PAGINATION_INFO (-1 o vuoto: qualsiasi valore).
 */
public abstract class ProcessInstanceListFilterModule extends AbstractModule {

	protected int _page = 0;
	protected String _processo = null;
	protected String _version = null;
	protected String _idIterType = null;
	protected String _stato = null;
	protected String _dataInizio = null;
	protected String _dataFine = null;
	protected String _owner = null;
	protected String _ordinamento = null;
	protected String _tipoOrdinamento = null;

	/**
	 * The defaults are the any-value markers: -1 for processo, idIterType and stato, empty for
	 * text and dates, and ASC for the direction.
	 */
	protected void loadParametersFromRequest(SourceBean paginationInfo) {
		_processo = getParameter(paginationInfo, "processo", "-1");
		_version = getParameter(paginationInfo, "version", "");
		_idIterType = getParameter(paginationInfo, "idIterType", "-1");
		_stato = getParameter(paginationInfo, "stato", "-1");
		_dataInizio = getParameter(paginationInfo, "dataInizio", "");
		_dataFine = getParameter(paginationInfo, "dataFine", "");
		_owner = getParameter(paginationInfo, "owner", "");
		_ordinamento = getParameter(paginationInfo, "ordinamento", "");
		_tipoOrdinamento = getParameter(paginationInfo, "tipoOrdinamento", "ASC");
	}

	/**
	 * Il valore del parametro, o quello di default se manca o e' vuoto.
	 */
	static String getParameter(SourceBean paginationInfo, String name, String defaultValue) {
		Object value = paginationInfo.getAttribute(name);
		// Only an empty String counts as missing. Any other value is passed on through toString.
		return (value == null || value.equals("")) ? defaultValue : value.toString();
	}
}
