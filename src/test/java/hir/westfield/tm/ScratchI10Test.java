package hir.westfield.tm;

import org.junit.jupiter.api.Test;

public class ScratchI10Test {
	@Test
	void explore() throws Exception {
		Stand s = Stand.start(2);
		try {
			SVCMainThread svc = s.controller(true);
			Gui.sleep(3000);
			System.out.println("JOIN " + s.send("join alice Alice"));
			Gui.sleep(3000);
			s.send("chat alice /list");
			Gui.sleep(2000);
			s.send("checkpoint alice 10000 0");
			s.send("finish alice 42000");
			Gui.sleep(2000);
			s.send("chat alice ++");
			Gui.sleep(2000);
			s.send("nextmap");
			Gui.sleep(4000);
			java.nio.file.Files.copy(s.log.toPath(), new java.io.File("/tmp/i10/explore.log").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			Stand.sql("select 1");
		} finally {
			s.stop();
		}
	}
}
