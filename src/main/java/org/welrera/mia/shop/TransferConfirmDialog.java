/*
 * Asks the player to confirm a job transfer to one tier of a job, with the tier's career name
 * built into the question. Key 32 applies the tier, rebuilds stats, skills and status, and saves.
 * It then hides this dialog and its TransferPage and shows a success message. Key 64 hides only
 * this dialog, and update closes any dialog that is hidden.
 */
package org.welrera.mia.shop;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.Group;
import game.engine.core.ui.TextLabel;
import org.welrera.mia.data.CareerData;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.widget.DialogFrame;
import org.welrera.mia.screen.BaseScreen;
import org.welrera.mia.screen.MessageBox;

// Transfer confirmation dialog
public final class TransferConfirmDialog extends BaseScreen {
	private TransferPage parentDialog;
	private CareerData jobData;
	private String transferText;
	private byte tier;

	public TransferConfirmDialog(TransferPage parent, CareerData job, int index) {
		this.parentDialog = parent;
		this.jobData = job;
		// The tier is the chosen index plus one, so index 0 gives tier 1 and index 1 gives tier 2.
		this.tier = (byte)(index + 1);
		this.transferText = CareerData.getCareerName(this.jobData.getJobId(), this.tier);
		setBounds(8, GameCanvas.getInstance().getHeight() - 80 >> 1, GameCanvas.getInstance().getWidth() - 16, 80);
		setSoftKeys("transfer function", "cancel");
	}

	public final void onAttach(Group parent) {
		super.onAttach(parent);
		this.add(new DialogFrame(0, 0, this.getWidth(), this.getHeight()));
		this.add(new TextLabel("C\u00f3 chuy\u1ec3n ch\u1ee9c ko" + this.transferText + "?", this.getWidth() >> 1, this.getHeight() >> 1, 3, 0, 16777215, true));
	}

	/** A dialog that was answered leaves the scene. */
	public final void update() {
		if (!this.isVisible()) {
			this.close();
		}
	}

	public final boolean handleKey(int type, int code) {
		switch(type) {
		case 1:
			switch(code) {
			case 32:
				// The lock spans every update up to the save. SkillLearnPage.updateView skips its
				// refresh while the lock is set.
				PlayerData.setLocked(true);
				this.jobData.setTier(this.tier);
				this.jobData.applyTier();
				this.jobData.resetSkills();
				PlayerData.refreshStats();
				PlayerData.reloadSkills();
				PlayerData.reloadStatus();
				this.jobData.save();
				PlayerData.setLocked(false);
				this.setVisible(false);
				this.setEnabled(false);
				this.parentDialog.setVisible(false);
				this.parentDialog.setEnabled(false);
				this.getManager().show(new MessageBox("Chuy\u1ec3n ch\u1ee9c th\u00e0nh c\u00f4ng!"));
				return false;
			case 64:
				this.setVisible(false);
				return false;
			default:
				return false;
			}
		}
		// Every key is consumed: handleKey returns false for all types and codes and never calls
		// super.
		return false;
	}
}
