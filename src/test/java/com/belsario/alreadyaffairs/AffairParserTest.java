/*
 * Checks AffairParser.parse on a hand-built document. The task fields must be copied, the info
 * rows sorted by xh as a number, the row the test calls the title row left out, and the fjinfo
 * element turned into a last attachment row. A truncated document must raise DocumentException.
 */
package com.belsario.alreadyaffairs;

import static org.junit.Assert.assertEquals;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AffairInfo;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AffairTask;
import com.belsario.alreadyaffairs.business.alreadyaffairs.parser.AffairParser;

import org.dom4j.DocumentException;
import org.junit.Test;

import java.util.List;

/** A done-affairs XML into an AffairTask. */
public class AffairParserTest {

	/**
	 * Builds one info element whose label is the column plus " name", so each field of a row can
	 * be told apart in the assertions.
	 */
	private static String info(String xh, String coloum, String value) {
		return "<info><xh>" + xh + "</xh><coloum>" + coloum + "</coloum><coloumName>" + coloum
				+ " name</coloumName><coloumValue>" + value + "</coloumValue></info>";
	}

	@Test
	public void parsesTheTaskWithItsRowsInXhOrderAndTheAttachmentLast() throws DocumentException {
		// Rows are given out of order (10, 2, 1). Text order would put "10" before "2", so only a
		// numeric sort gives the order asserted below.
		AffairTask task = AffairParser.parse("<data><task><id>41</id><zid>7</zid><ftfs>1</ftfs><ftzd>sqr</ftzd>"
				+ "<tablename>t_leave</tablename></task>"
				+ info("10", "reason", "ill") + info("2", "\u6807\u9898", "a title") + info("1", "days", "3")
				+ "<fjinfo><id>f9</id><name>note.pdf</name><size>12KB</size></fjinfo></data>");
		assertEquals("41", task.getId());
		assertEquals("7", task.getZid());
		assertEquals("1", task.getFtfs());
		assertEquals("sqr", task.getFtzd());
		assertEquals("t_leave", task.getTableName());
		List<AffairInfo> rows = task.getInfoList();
		// Two info rows remain once the title row is dropped, plus the attachment.
		assertEquals(3, rows.size());
		// numeric order puts 10 after 1; the title row is dropped
		assertEquals("days", rows.get(0).getColoum());
		assertEquals("reason", rows.get(1).getColoum());
		assertEquals("ill", rows.get(1).getColoumValue());
		AffairInfo attachment = rows.get(2);
		assertEquals("fjinfo", attachment.getColoum());
		// For the attachment, the id lands in coloumName and the file name in coloumValue.
		assertEquals("f9", attachment.getColoumName());
		assertEquals("note.pdf", attachment.getColoumValue());
		assertEquals("12KB", attachment.getSize());
	}

	@Test(expected = DocumentException.class)
	public void malformedXmlThrows() throws DocumentException {
		// The document is left unclosed, so parsing cannot finish.
		AffairParser.parse("<data><task>");
	}
}
