package org.welrera.mia.screen;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.util.ResourceLoader;
import game.engine.core.ui.Group;
import org.welrera.mia.data.GameData;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.MapActor;
import org.welrera.mia.world.motion.ActorMove;

/**
 * Dialog that shows quest steps and applies their rewards.
 * 
 */
public final class QuestStep extends NpcDialog {
	private int step;
	private Game game;
	
	private Group panel;
	private ActorMove actorMove;
	private boolean pending;
	
	public QuestStep(Game game, int step) {
		// The step indexes GameData.questSteps directly, so an out-of-range step throws here,
		// before setStep's range check can apply.
		super(GameData.questSteps[step].actorKind, GameData.questSteps[step].actorIndex, ResourceLoader.loadImage(GameData.questSteps[step].image), 0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
		this.step = step;
		this.game = game;
		setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
	} // end constructor

	public final void onAttach(Group panel) {
		// Update the graphics
		super.onAttach(panel);
		// Load the specified step
		setStep(step);
	} // end onAttach
	
	public final void update() {
		super.update();
		// While an actor move is pending, the navigation buttons come back once the actor is gone
		// or no longer visible.
		if (pending) {
			if (actorMove == null) {
				pending = false;
				getNextButton().setEnabled(true);
				getNextButton().setFocusable(true);
				getPrevButton().setEnabled(true);
				getPrevButton().setFocusable(true);
			} else {
				if (!actorMove.isVisible()) {
					pending = false;
					getNextButton().setEnabled(true);
					getNextButton().setFocusable(true);
					getPrevButton().setEnabled(true);
					getPrevButton().setFocusable(true);
				} // end if
			} // end if
		} // end if
	} // end update
	
	/**
	 * Keys are handled only for type 1, and only 16, 32 and 16384 advance the dialog. Every path
	 * returns false.
	 */
	public final boolean handleKey(int type, int keyCode) {
		switch (type) {
		case 1:
			switch (keyCode) {
			// Keys that advance the dialog
			case 16:
			case 32:
			case 16384:
				if (getNextButton() == null) {
					return false;
				} // end if
				if (!getNextButton().isActive()) {
					return false;
				} // end if
				if (getTalk() == null) {
					return false;
				} // end if
				if (getTalk().isComplete()) {
					if (isVisible()) {
						// The steps listed here end the dialog. Reward numbers run 1 to 12 over
						// steps 5, 10, 16, 23, 30, 38, 45, 50, 56, 69, 73 and 79. Steps 73 and 79
						// skip completeTask and refreshTasks. Step 70 ends with no reward. Steps
						// 15 and 28 pay out and then continue. Every other step simply advances.
						switch (step) {
						case 5:
							// Grant the reward
							PlayerData.grantReward(1);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 10:
							// Grant the reward
							PlayerData.grantReward(2);
							// Notify the user of the next task
							getOwner().add(new MessageBox("Nhận nhiệm vụ: Thăm hàng xóm"));
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 15:
							// Create an item for the player's occupation
							GameState item = GameState.byId(PlayerData.current().getJobId());
							// Collect the item
							PlayerData.collectItem(item);
							// Notify the user they got the item
							getOwner().add(new MessageBox("Đạt đc" + item.getDisplayName()));
							// Advance the quest step
							setStep(step + 1);
							break;
						case 16:
							// Grant the reward
							PlayerData.grantReward(3);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 23:
							// Grant the reward
							PlayerData.grantReward(4);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 28:
							// Add the money
							PlayerData.addMoney(500);
							// Notify the user they got the money
							getOwner().add(new MessageBox("Đạt đc 500 kim tiền"));
							// Advance the quest step
							setStep(step + 1);
							break;
						case 30:
							// Grant the reward
							PlayerData.grantReward(5);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 38:
							// Grant the reward
							PlayerData.grantReward(6);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 45:
							// Grant the reward
							PlayerData.grantReward(7);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 50:
							// Grant the reward
							PlayerData.grantReward(8);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 56:
							// Grant the reward
							PlayerData.grantReward(9);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// Hide the quest dialog
							setVisible(false);
							break;
						case 69:
							// Grant the reward
							PlayerData.grantReward(10);
							// Notify the game of task completion
							game.completeTask();
							// Refresh the display
							game.refreshTasks();
							// If there is a current session
							if (Game.getCurrent() != null) {
								// Grant a portion of experience
								Game.getCurrent().addExperience(100);
								// Notify the user
								getOwner().add(new MessageBox(new String[] {"Enjoy:", "Đạt đc 100 EXP"}));
							} else {
								// Just display a generic message
							    getOwner().add(new MessageBox("Nhiệm vụ hoàn thành"));
							} // end if
							// Hide the quest dialog
							setVisible(false);
							break;
						case 70:
							// Hide the quest dialog
							setVisible(false);
							break;
						case 73:
							// Grant the reward
							PlayerData.grantReward(11);
							setVisible(false);
							break;
						case 79:
							PlayerData.grantReward(12);
							setVisible(false);
							break;
						default:
							// Advance the quest step
							setStep(step + 1);
							break;
						} // end switch
						// Refresh the canvas once the dialog is hidden
						if (!isVisible()) {
							// The canvas is repainted only when the switch hid the dialog.
							GameCanvas.getInstance().refresh();
						}
					} // end if
					return false;
				} else {
					// With text still pending, the talk advances within the step instead of
					// changing step.
					if (getTalk().hasNext()) {
						getTalk().advance();
					} else {
						getTalk().showNext();
					} // end if
					return false;
				}
			default:
				return false;
			} // end switch
		default:
			break;
		} // end switch
		return false;
	} // end handleKey

	/**
	 * A step outside questSteps hides the dialog instead of loading it.
	 */
	private void setStep(int step) {
		// Save the current step
		this.step = step;
		// Determine if the next dialog can be shown
		if (this.step >= 0 && this.step < GameData.questSteps.length) {
			// Set the NPC information for this step
			super.load(GameData.questSteps[this.step]);
			// Create the panel if required
			if (panel == null) {
				// The panel is created once. It is added again only if it was detached.
				panel = new Group(0, 0, getWidth(), getHeight());
				add(panel);
			} else {
				if (panel.getOwner() == null) {
					add(panel);
				} // end if
			} // end if

			String actorKind = GameData.questSteps[this.step].actorKind;
			byte actorIndex = GameData.questSteps[this.step].actorIndex;			
			byte actorId = GameData.questSteps[this.step].actorId;
			// Process the actor movement if needed
			if (actorId != -1 ) {
				// The actor to move
				MapActor target = null;
				// Determine the actor located on the game map
				if ("hero".equals(actorKind)) {
					// Retrieve the character object
					target = game.getHero();
				} else if ("npc".equals(actorKind)) {
					// Determine the actor type
					if (actorIndex == 8) {
						// Retrieve the merchant object
						target = game.getMerchant();
					} else if (actorIndex < 8) {
						// Retrieve the NPC by index
						target = game.getNpc(actorIndex);
					} // end if
				} // end if
				
				// pending is set only when a target was found; update clears it.
				if (target != null) {
					// Set the destination for the actor
					panel.add(actorMove = new ActorMove(target, actorId));
					// Re-enable the buttons once the actor has finished moving
					pending = true;
				} // end if
				
				// Navigation is locked whenever the step has an actor id, until update re-enables
				// it.
				getNextButton().setFocusable(false);
				getNextButton().setEnabled(false);
				getPrevButton().setEnabled(false);
				getPrevButton().setFocusable(false);
			} // end if
		} else {
			setVisible(false);
		} // end if
	} // end setStep

} // end QuestStep
