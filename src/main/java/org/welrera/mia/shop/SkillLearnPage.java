package org.welrera.mia.shop;

import game.engine.core.ui.Group;
import game.engine.core.ui.Menu;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.Skill;
import org.welrera.mia.model.skill.SkillDetailView;
import org.welrera.mia.model.skill.SkillInfoPanel;
import org.welrera.mia.model.skill.SkillSlot;
import org.welrera.mia.screen.SkillMenu;

// Skill learning panel with slot management
public final class SkillLearnPage extends BasePage {
	/**
	 * Slots form a grid seven wide: index / ROW is the row and index % ROW is the column. Key
	 * navigation in handleKey relies on this.
	 */
	private SkillSlot[] slots;                          // skill slots, 7 per row
	private SkillInfoPanel infoPanel;                        // player skill info
	private SkillDetailView detailPanel;                        // details of the selected skill
	private int pendingLevel;                             // level of the skill whose menu was opened

	private static final String[][] actionLabels = new String[][] {
		{ "Chi ti\u1ebft", "H\u1ecdc", "back" },
		{ "Ph\u00edm t\u1eaft", "Xem", "back" },
		{ "Xem", "back" },
		{ "Ph\u00edm t\u1eaft", "Xem", "back" }
	};

	public SkillLearnPage() {
		super("H\u1ecdc k\u1ef9 n\u0103ng");
		setSoftKeys(null, "back");
	}

	protected final void onAttach(Group parent) {
		super.onAttach(parent);
		getSlotArea().add(infoPanel = new SkillInfoPanel(PlayerData.current()));
		infoPanel.setPosition(8, 5);

		// Populate slots with the skills available to the player's job and tier
		Skill[] learnable = PlayerData.getLearnableSkills(PlayerData.current().getJobId(), PlayerData.current().getTier());
		slots = new SkillSlot[PlayerData.skillSlotCount];

		// Centres a 154-pixel grid, which is seven slots of 22 pixels. The subtraction happens
		// before the shift, so a width of 176 gives (176 - 154) >> 1 = 11.
		int left = getSlotArea().getWidth() - 154 >> 1;
		for (int idx = 0; idx < slots.length; idx++) {
			// Every slot gets an object, even past the end of the learnable list or when it is
			// null. Later code can then call slots[i].getSkill() without a null check on the slot.
			if (learnable == null || idx >= learnable.length) {
				getSlotArea().add(slots[idx] = new SkillSlot(null));
			} else {
				getSlotArea().add(slots[idx] = new SkillSlot(learnable[idx]));
			}
			// Slot 9 sits in column 2, row 1, which is x = left + 44 and y = 25 + 22 = 47.
			slots[idx].setPosition(left + idx % ROW * 22, 25 + idx / ROW * 22);
		}

		// The detail view starts at y 69 = 25 + 2 * 22, just under two rows of slots. Its width
		// leaves the same left margin on both sides.
		getSlotArea().add(detailPanel = new SkillDetailView(getListCell(0).getContent(), left, 69, getSlotArea().getWidth() - (left << 1), getSlotArea().getHeight() - 69));
	}

	/**
	 * Skipped whenever pendingLevel is nonzero. pendingLevel is set when a slot menu opens for a
	 * skill. Otherwise the selection applies only if PlayerData already holds that skill id with a
	 * level above 0.
	 */
	protected final void applySelection() {
		if (pendingLevel == 0) {
			final int slot = getSelectedIndex();
			Skill skill;
			if ((skill = PlayerData.getSkillById(slots[slot].getSkill().getId())) != null && !skill.isEmpty() && skill.getLevel() > 0) {
				super.applySelection();
			}
		}
	}

	/**
	 * Nothing is redrawn while PlayerData is locked.
	 */
	protected final void updateView() {
		if (!PlayerData.isLocked()) {
			super.updateView();
		}
	}

	/**
	 * detailPanel is null until onAttach ends, so selections made during setup only move the cursor.
	 * The index means a list cell or a slot, depending on which area owns the cursor.
	 */
	public final void selectSlot(int index) {
		super.selectSlot(index);
		if (detailPanel != null) {
			if (getCursor().getOwner() == getListArea()) {
				detailPanel.show(getListCell(index).getContent());
				return;
			}
			if (getCursor().getOwner() == getSlotArea()) {
				detailPanel.show(slots[index].getSkill());
			}
		}
	}

	public final void onAction(Menu menu, String action) {
		if (action.equals("H\u1ecdc")) {
			infoPanel.refresh(PlayerData.current());
			// Runs whether or not a slot is removed, before the removal, so it checks the learned skill.
			applySelection();
			// Drop the learned skill and shift the following slots left
			final int slot;
			Skill skill;
			// A slot is removed only when the cursor is in the slot area, the index is in range,
			// and the skill is non-empty and at or above its required level.
			if (getCursor().getOwner() == getSlotArea() && ((slot = getSelectedIndex()) >= 0 && slot < slots.length) && slots[slot] != null && (skill = slots[slot].getSkill()) != null && !skill.isEmpty() && skill.getLevel() >= skill.getRequiredLevel()) {
				for (int idx = slot; idx < slots.length - 1; idx++) {
					slots[idx].setSkill(slots[idx + 1].getSkill());
				}
				slots[slots.length - 1].setSkill(null);
				// The detail view then shows whatever now occupies the selected slot, which may be
				// null.
				detailPanel.show(slots[slot].getSkill());
			}
		}
		// Every action ends with a redraw, subject to the lock check in updateView.
		updateView();
	}

	/**
	 * The cursor frame sits 2 pixels up and left of the slot. Before onAttach there are no slots,
	 * so the call does nothing.
	 */
	public final void placeCursor(int index) {
		if (slots != null) {
			getCursor().setPosition(this.slots[index].getX() - 2, this.slots[index].getY() - 2);
		}
	}

	/**
	 * Handled only in state 1 for type 1 events. Each direction accepts two codes. A move that is
	 * handled returns false and skips super.handleKey; every other key falls through to it.
	 */
	public final boolean handleKey(int type, int code) {
		if (getState() == 1) {
			switch (type) {
				case 1:
					switch (code) {
						case 1:    // up
						case 2048:
							if (getCursor().getOwner() == getSlotArea()) {
								if (getSelectedIndex() / ROW > 0) {
									selectSlot(getSelectedIndex() - ROW);
									return false;
								}
							} else if (getCursor().getOwner() == getListArea() && getSelectedIndex() < ROW) {
								getSlotArea().add(getCursor());
								selectSlot(getSelectedIndex() % PlayerData.SKILL_SLOTS + ROW);
								return false;
							}
							break;
						case 2:    // down
						case 131072:
							if (getCursor().getOwner() == getSlotArea()) {
								// Pressing down from row 1 or lower returns the cursor to the list
								// at the same column. From row 0 it moves down seven slots and
								// still reaches super.handleKey.
								if (getSelectedIndex() / ROW > 0) {
									getListArea().add(getCursor());
									selectSlot(getSelectedIndex() % ROW);
									return false;
								}
								selectSlot(getSelectedIndex() + ROW);
							}
							break;
						case 4:    // left
						case 8192:
							// Columns run 0 to 6, so left stops at column 0.
							if (getCursor().getOwner() == getSlotArea() && getSelectedIndex() % ROW > 0) {
								selectSlot(getSelectedIndex() - 1);
								return false;
							}
							break;
						case 8:    // right
						case 32768:
							if (getCursor().getOwner() == getSlotArea() && getSelectedIndex() % ROW < ROW - 1) {
								selectSlot(getSelectedIndex() + 1);
								return false;
							}
							break;
						case 16:    // select
						case 32:
						case 16384:
							final Skill skill;
							// Show action menu based on context
							if (getCursor().getOwner() == getListArea()) {
								if ((skill = getListCell(getSelectedIndex()).getContent()) != null && !skill.isEmpty()) {
									if (skill.isActive()) {
										if (PlayerData.getShortcutIndex(skill) == -1) {
											getManager().show(new SkillMenu(this, actionLabels[1], getCursor().getScreenX(), getCursor().getScreenY(), skill));
										} else {
											getManager().show(new SkillMenu(this, actionLabels[3], getCursor().getScreenX(), getCursor().getScreenY(), skill));
										}
									} else {
										getManager().show(new SkillMenu(this, actionLabels[2], getCursor().getScreenX(), getCursor().getScreenY(), skill));
									}
								}
							} else if (getCursor().getOwner() == getShortcutArea()) {
								if ((skill = getShortcutCell(getSelectedIndex()).getContent()) != null && !skill.isEmpty()) {
									getManager().show(new SkillMenu(this, actionLabels[2], getCursor().getScreenX(), getCursor().getScreenY(), skill));
								}
							} else if (getCursor().getOwner() == getSlotArea() && (skill = slots[getSelectedIndex()].getSkill()) != null && !skill.isEmpty()) {
								// Recorded before the menu opens; applySelection checks it.
								pendingLevel = skill.getLevel();
								getManager().show(new SkillMenu(this, actionLabels[0], getCursor().getScreenX(), getCursor().getScreenY(), skill));
							}
							break;
					}
					break;
			}
		}
		return super.handleKey(type, code);
	}
}
