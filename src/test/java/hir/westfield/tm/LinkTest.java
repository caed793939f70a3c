package hir.westfield.tm;

import org.junit.jupiter.api.Test;

/** The link keeps working after a frame that arrives in two parts and after an empty frame. */
public class LinkTest {

	@Test
	void splitFrameAndEmptyFrameKeepTheLink() throws Exception {
		Stand s = Stand.start(2);
		try {
			s.controller(false);
			s.send("split");
			s.send("join splitter Splitter");
			s.waitLog("CHAT \\* .*< splitter >.*come in");
			s.send("glitch");
			s.send("join glitcher Glitcher");
			s.waitLog("CHAT \\* .*< glitcher >.*come in");
		} finally {
			s.stop();
		}
	}
}
