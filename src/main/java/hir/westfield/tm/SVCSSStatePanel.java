/*
 * Builds the "System State" box as two columns: fixed captions on the left and value labels on the
 * right, each starting as "Launching...". versionUpdate and statusUpdate fill the value labels
 * from the server's reply structs. The "Operating time" label is stored in svc.timeCounter rather
 * than in this class, so it is updated through that shared field. versionUpdate also sets
 * svc.titleID, reading the version struct in a different layout for each svc.cdc.tmVersion.
 */
package hir.westfield.tm;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SVCSSStatePanel extends JPanel {
	// variable ==============================================
	public JLabel serverVersion; // server version info
	public JLabel serverBuild; // server build version
	public JLabel serverAPI; // server API version
	public JLabel serverTitle; // server running title
	public JLabel controllerTime; // controller running state
	public JLabel nowServerState; // server running state

	private SVCMainThread svc;

	// constructer ============================================

	public SVCSSStatePanel(SVCMainThread svcMain) {
		svc = svcMain;
		svcMain = null;
		ToolClass tool = StartUp.tool;

		// whole canvas panel
		setPreferredSize(new Dimension(310, 160));
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		setBorder(new TitledBorder(new EtchedBorder(), "System State"));

		JPanel ulLeft = tool.getJPanel(125, 122, "right", 0, 0);
		JPanel ulRight = tool.getJPanel(161, 122, "left", 0, 0);

		// left side top
		JPanel[] ulLeftCell = new JPanel[6];
		for (int i = 0; i < ulLeftCell.length; i++) {
			ulLeftCell[i] = tool.getJPanel(115, 20, "right", 0, 0);
		}

		ulLeftCell[0].add(new JLabel("    Server state : "));
		ulLeftCell[1].add(new JLabel("Server version : "));
		ulLeftCell[2].add(new JLabel("               build : "));
		ulLeftCell[3].add(new JLabel("     API version : "));
		ulLeftCell[4].add(new JLabel("  Running title : "));
		ulLeftCell[5].add(new JLabel("Operating time : "));

		for (int i = 0; i < ulLeftCell.length; i++) {
			ulLeft.add(ulLeftCell[i]);
		}
		// right side top
		JPanel[] ulRightCell = new JPanel[6];
		for (int i = 0; i < ulRightCell.length; i++) {
			ulRightCell[i] = tool.getJPanel(170, 20, "left", 0, 0);
		}

		nowServerState = new JLabel("Launching...");
		ulRightCell[0].add(nowServerState);
		serverVersion = new JLabel("Launching...");
		ulRightCell[1].add(serverVersion);
		serverBuild = new JLabel("Launching...");
		ulRightCell[2].add(serverBuild);
		serverAPI = new JLabel("Launching...");
		ulRightCell[3].add(serverAPI);
		serverTitle = new JLabel("Launching...");
		ulRightCell[4].add(serverTitle);

		// Only the shared svc.timeCounter field keeps this label; this panel holds no reference of
		// its own to it.
		svc.timeCounter = new JLabel("Launching...");
		ulRightCell[5].add(svc.timeCounter);

		for (int i = 0; i < ulRightCell.length; i++) {
			ulRight.add(ulRightCell[i]);
		}

		// whole set and show
		add(ulLeft);
		add(ulRight);

		tool = null;
	}

	public void versionUpdate(StructClass struct) {
		if (struct == null)
			return;
		// With tmVersion 1, members 0 and 1 form the version and member 2 the build, and the
		// struct carries no API or title. The title ID then comes from a GetServerPackMask call
		// and stays "Stadium" when the reply has no first value. Any tmVersion other than 1 or 2
		// leaves every label unchanged.
		if (svc.cdc.tmVersion == 1) {
			serverVersion.setText(struct.member[0].value + "  "
					+ struct.member[1].value);
			serverBuild.setText(struct.member[2].value);
			serverAPI.setText("No data.");
			serverTitle.setText("No data.");

			// the title comes from the server pack mask
			ParamsClass params = svc.sendMethod(true, "GetServerPackMask");
			svc.titleID = "Stadium";
			if (params != null && params.param != null
					&& params.param[0].value != null) {
				svc.titleID = params.param[0].value.value;
			}
		} else if (svc.cdc.tmVersion == 2) {
			// With tmVersion 2 the layout differs: members 0 and 2 form the version, 3 is the
			// build, 4 the API and 1 the title, which also becomes svc.titleID.
			serverVersion.setText(struct.member[0].value + " "
					+ struct.member[2].value);
			serverBuild.setText(struct.member[3].value);
			serverAPI.setText(struct.member[4].value);
			serverTitle.setText(struct.member[1].value);
			svc.titleID = struct.member[1].value;
		}
	}

	public void statusUpdate(StructClass struct) {
		if (struct == null)
			return;
		// Only member 1 is shown as the state text; a null member array or a null second member
		// leaves the label unchanged.
		if (struct.member != null) {
			if (struct.member[1] != null)
				nowServerState.setText(struct.member[1].value);
		}
	}
}
