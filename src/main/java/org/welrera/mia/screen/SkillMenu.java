package org.welrera.mia.screen;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import org.welrera.mia.data.GameData;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.Skill;
import org.welrera.mia.model.detail.SkillDetail;

/**
 * Context menu for a skill. This menu allows the player to learn
 * a new skill or upgrade an existing skill. Skills can be:
 * 
 * <ul>
 *    <li>Learned or upgraded</li>
 *    <li>Viewed (summary or details)</li>
 *    <li>Added to or removed from the keyboard shortcuts map</li>
 * </ul>
 * 
 */
public final class SkillMenu extends MenuWindow {
	/** A list of labels for the keyboard shortcuts submenu. */
	public static final String[] KEY_LABELS = { "1 Phím", "3 Phím", "7 Phím", "9 Phím", "* Phím", "# Phím", "Ko", "back" };
	/** The skill for which the context menu was displayed. */
	private Skill skill;

	/**
	 * Creates a new context menu for the specified label array and
	 * at the specified location.
	 *  
	 * @param parent the parent screen
	 * @param labels the labels to add to the menu
	 * @param x the horizontal location of the menu
	 * @param y the vertical location of the menu
	 * @param skill the skill context for the menu
	 */
	public SkillMenu(BaseScreen parent, String[] labels, int x, int y, Skill skill) {
		// Same height formula as the item menu, 80 px wide. The edge check runs once, against the
		// canvas size at construction.
		super(parent, labels, x + 11, y + 11, 80, labels.length * (Fonts.defaultFont.getHeight() + 1) + 32);
		this.skill = skill;
		if (getX() >= GameCanvas.getInstance().getWidth() - getWidth()) {
			moveBy(-getWidth(), 0);
		} // end if
		if (getY() >= GameCanvas.getInstance().getHeight() - getHeight()) {
			moveBy(0, -getHeight());
		} // end if
	} // end constructor

	/**
	 * Commands must match exactly. "Tháo" and "Ko" both unbind the skill.
	 */
	protected final void handleCommand(String command) {
		if (command.equals("Xem")) {
			getOwner().add(new SkillDetail(skill, false));
		} else if (command.equals("Chi tiết")) {
			getOwner().add(new SkillDetail(skill, true));
		} else if (command.equals("Học")) {
			// Checks run in this order: occupation, skill points, level, prerequisites, max level.
			// Each failure shows its own message. The cost is for the next level, and points equal
			// to it pay it: 5 points pay a cost of 5.
			if (skill.meetsOccupation()) {
				// Determine the cost to advance the skill
				int skillCost = GameData.skills[skill.getId()].costForLevel(skill.getLevel() + 1);
				// Determine if there are enough skill points to advance
				if (PlayerData.current().getSkillPoints() >= skillCost) {
					int lvlReq = skill.getRequiredLevel();
					if (PlayerData.current().getLevel() >= lvlReq) {
						// Determine if prerequisites are met
						if (skill.meetsRequirements(PlayerData.getLearnedSkills())) {
							if (skill.getLevel() < skill.getMaxLevel()) {
								// Determine if the player can learn the skill
								if (PlayerData.current().getSkillPoints() >= skillCost) {
									// Points are deducted before learn(), and the player is saved
									// afterwards.
									PlayerData.current().setSkillPoints(PlayerData.current().getSkillPoints() - skillCost);
									skill.learn();
									PlayerData.current().save();
									// Only a bindable skill that has just reached level 1 is
									// auto-bound, to the first slot whose id is negative. If no
									// slot is free it stays unbound.
									if (skill.isBindable() && skill.getLevel() == 1) {
										// Bind the new skill to the first free shortcut slot
										for (int i = 0; i < PlayerData.SKILL_SLOTS; i++) {
											if (PlayerData.getSlot(i).getId() < 0) {
												PlayerData.bindKey(skill, i);
												break;
											} // end if
										} // end for
									} // end if
								} else {
									getOwner().add(new MessageBox("Not enough skill points"));								
								} // end if
							} else {
								getOwner().add(new MessageBox(skill.getName() + "Đã đạt cấp cao nhất"));								
							} // end if
						} else {
							getOwner().add(new MessageBox("Chưa đủ điều kiện, xem chi tiết thông tin"));								
						} // end if
					} else {
						getOwner().add(new MessageBox("Not enough level"));						
					} // end if
				} else {
					getOwner().add(new MessageBox("Not enough skill points"));								
				} // end if
			} else {
				getOwner().add(new MessageBox("Occupation incompatible"));
			} // end if
		} else if (command.equals("level up")) {
			// Nothing to do for this command
		} else if (command.equals("Phím tắt")) {
			getOwner().add(new ShortcutMenu(getParentScreen(), skill));
		} else if (command.equals("Tháo")) {
			PlayerData.unbind(skill);
			// The character is refreshed only while a session exists.
			if (Game.getCurrent() != null) {
				Game.getCurrent().refreshCharacter();
			} // end if
		} else if (command.equals("Ko")) {
			PlayerData.unbind(skill);
			if (Game.getCurrent() != null) {
				Game.getCurrent().refreshCharacter();
			} // end if
		} else if (command.equals("1 Phím")) {
			// Slot indices follow the order of KEY_LABELS, so "1 Phím" to "# Phím" bind slots 0 to
			// 5. "back" has no branch here.
			PlayerData.bindKey(skill, 0);
		} else if (command.equals("3 Phím")) {
			PlayerData.bindKey(skill, 1);
		} else if (command.equals("7 Phím")) {
			PlayerData.bindKey(skill, 2);
		} else if (command.equals("9 Phím")) {
			PlayerData.bindKey(skill, 3);
		} else if (command.equals("* Phím")) {
			PlayerData.bindKey(skill, 4);
		} else if (command.equals("# Phím")) {
			PlayerData.bindKey(skill, 5);
		} // end if
		super.handleCommand(command);
		layout();
	} // end handleCommand

} // end SkillMenu
