package hir.westfield.tm;

import org.junit.jupiter.api.Test;

/** The online records service on a version 1 server (its own calls and reply shapes), with the ticker. */
public class DedimaniaTM1Test {

	@Test
	void tickerNewRecordChatTimesSentPagesHidden() throws Exception {
		DedimaniaTest.job(1, true);
	}
}
