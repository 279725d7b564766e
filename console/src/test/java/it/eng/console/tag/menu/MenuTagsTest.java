/*
 * Renders each menu tag against an empty service response and checks the HTML it writes. The base
 * menu must link its pages with their labels and write exactly six divs. Every single-icon tag is
 * set to positions 0, 1 and 2, and must open with an absolutely placed div at right 18, 50 and 82
 * px and carry its own title. The process instance list menu must place its four icons at
 * increasing offsets, in the order given.
 */
package it.eng.console.tag.menu;

import static it.eng.console.ConsoleTestSupport.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.eng.spago.base.SourceBean;

import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;

public class MenuTagsTest {

	@Test
	public void baseMenuLinksEveryPageWithItsLabel() throws Exception {
		String html = render(new BaseMenuTag(), new SourceBean("SERVICE_RESPONSE"));
		assertTrue(html, html.contains("<a href=\"/console/servlet/AdapterHTTP?ACTION_NAME=ProcessListFilteredAction\">"));
		assertTrue(html, html.contains("title=\"Elenco istanze di processo\""));
		assertTrue(html, html.contains("/servlet/AdapterHTTP?ACTION_NAME=MessagesSearchAction"));
		assertTrue(html, html.contains("alt=\"Ricerca messaggi\""));
		assertTrue(html, html.contains("/servlet/AdapterHTTP?ACTION_NAME=QueueAction"));
		// Splitting on "<div " gives one more piece than there are occurrences, so 6 here means
		// six divs.
		assertEquals(6, html.split("<div ").length - 1);
	}

	@Test
	public void eachIconSitsAtItsSlot() throws Exception {
		Object[][] tags = {
			{ new AdvancedSearchMenuTag(), "Ricerca avanzata" }, { new BackMenuTag(), "Indietro" },
			{ new BackupMenuTag(), "Backup" }, { new LogoutMenuTag(), "Esci" },
			{ new ReloadMenuTag(), "Ricarica" }, { new RestartAllMenuTag(), "Riavvia" },
			{ new RestartMessagesMenuTag(), "Riavvia i messaggi" }, { new RestartSingleMenuTag(), "Riavvia" } };
		// Offset for each position: 18px plus 32px per step, so 0, 1 and 2 give 18, 50 and 82.
		String[] right = { "18px", "50px", "82px" };
		for (Object[] tag : tags) {
			for (int position = 0; position < 3; position++) {
				// The array holds the tags as Object, so setPosition is found and called by
				// reflection with an int argument.
				tag[0].getClass().getMethod("setPosition", int.class).invoke(tag[0], position);
				String html = render((TagSupport) tag[0], new SourceBean("SERVICE_RESPONSE"));
				assertTrue(html, html.startsWith("<div style=\"position:absolute;right:" + right[position] + ";\">"));
				assertTrue(html, html.contains("title=\"" + tag[1] + "\""));
			}
		}
	}

	@Test
	public void processInstanceListMenuHasItsFourIcons() throws Exception {
		String html = render(new ProcessInstanceListMenuTag(), new SourceBean("SERVICE_RESPONSE"));
		String[] expected = { "right:50px", "ProcessSearchAction.action?backup=TRUE", "right:82px", "ProcessSearchAction.action?restart=TRUE",
			"right:114px", "title=\"Ricerca avanzata\"", "right:146px", "onclick=\"reload();return false;\"" };
		int from = 0;
		for (String part : expected) {
			// Each search starts where the previous part was found, so the parts must appear in
			// this order. Every offset is followed by the link or title of its own icon.
			from = html.indexOf(part, from);
			assertTrue(part, from >= 0);
		}
		// Counts the img tags as occurrences of "<img ", so exactly four icons are allowed.
		assertEquals(4, html.split("<img ").length - 1);
	}
}
