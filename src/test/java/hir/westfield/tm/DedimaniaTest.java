package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** J34: the online records service, against stubs/records_service.py. */
public class DedimaniaTest {

	@Test
	void replyWithEmptyStructParses() {
		String reply = "<?xml version='1.0'?><methodResponse><params><param><value><array><data>"
				+ "<value><array><data><value><boolean>1</boolean></value></data></array></value>"
				+ "<value><array><data><value><struct></struct></value></data></array></value>"
				+ "</data></array></value></param></params></methodResponse>";
		resXML rx = new XMLParser(null).getParams(reply);
		assertEquals("1", rx.param[0].array[0].array[0].value);
		assertNull(rx.param[0].array[1].array[0].struct);
	}
}
