package hir.westfield.tm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The Server State, Game Setting, Chat and Option tabs against a version-1 stand-in, where the
 * tabs take the other path: version and title from the pack mask, the Challenge method names, the
 * cup rounds per challenge, no horns switch, the challenge download switch, the chat log's title.
 */
public class ControllerTabsV1Test {

	@Test
	void versionOneTabs() throws Exception {
		Stand s = Stand.start(1);
		try {
			SVCMainThread svc = s.controller(false);
			assertEquals(1, svc.cdc.tmVersion);
			SVCSSStatePanel state = svc.svInfoThread.statePanel;
			Gui.waitFor("version", () -> state.serverVersion.getText().startsWith("TmForever"));
			s.waitLog("CALL GetServerPackMask");

			SVCGSModeSettingPanel set = svc.svGameSetThread.setPanel;
			Gui.click(set, "Cup");
			Gui.onEdt(() -> set.cupSetPanel.cupPerMap.setText("4"));
			Gui.click(set.cupSetPanel, "Update setting");
			s.waitLog("CALL SetCupRoundsPerChallenge\\[4\\]");
			s.waitLog("SET GameMode 5");
			s.waitLog("SET CupWarmUpDuration");
			assertEquals(0, s.count("DisableHorns"));
			Gui.click(set, "Next Track");
			s.waitLog("CALL NextChallenge\\[\\]");
			Gui.waitFor("next handled", () -> !set.buttonChk);
			Gui.click(set, "Restart Now");
			s.waitLog("CALL RestartChallenge\\[\\]");

			SVCOptionPanel o = Gui.find(svc.svOptionThread.panel, SVCOptionPanel.class, x -> true);
			Gui.onEdt(() -> o.mapDown[1].doClick());
			OptionTabTest.click(o, "networkUPDATE");
			s.waitLog("SET AllowChallengeDownload false");

			s.send("join alice Alice");
			s.send("chat alice hi");
			Gui.waitFor("chat", () -> ChatTabTest.text(svc.svChatThread).contains("hi"));
			File dir = new File(svc.cdc.workFolder + "\\ChatLog");
			Gui.onEdt(() -> StartUp.tmslStop.setSelected(true));
			Gui.click(StartUp.mainFrame, "TMSL stop");
			Gui.waitFor("chat log with the title", () -> ChatTabTest.logWith(dir, "(Nations Forever)"));
		} finally {
			s.stop();
		}
	}
}
