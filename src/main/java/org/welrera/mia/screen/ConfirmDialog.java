package org.welrera.mia.screen;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.TextLabel;
import org.welrera.mia.model.action.ActionScreen;
import org.welrera.mia.model.action.Refreshable;

/**
 * A dialog box that prompts the user to confirm some action. Activating
 * it opens an action screen for the callback and action code.
 * 
 */
public final class ConfirmDialog extends BaseScreen {
	/** The message screen. */
	private TextLabel message;
	/** An action code. */
	private int actionCode;
	/** The callback for the dialog. */
	private Refreshable callback = null;
	
	/**
	 * Creates a new confirmation dialog.
	 * 
	 * @param message the message for the dialog
	 * @param actionCode the action code for the dialog
	 */
	public ConfirmDialog(String message, int actionCode) {
		// The dialog then has no callback; the ActionScreen receives null.
		this(null, message, actionCode);
	} // end constructor
	
	/**
	 * Creates a new confirmation dialog.
	 * 
	 * @param callback the response to the confirmation
	 * @param text the message for the dialog
	 * @param actionCode the action code for the dialog
	 */
	public ConfirmDialog(Refreshable callback, String text, int actionCode) {
		// Save the callback
		this.callback = callback;
		// Save the action code
		this.actionCode = actionCode;
		// Initialize this screen
		setSize(GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight() - 32);
		// Place the panel at the top left corner of the screen
		setPosition(0, 0);
		// Create the message label
		message = new TextLabel(text, getWidth() - 16, getHeight() - 16);
		// The dialog is 32 px shorter than the canvas, and both button frames sit in that strip at
		// y = getHeight(). On a 320 px canvas the dialog is 288 px and the buttons span 288 to
		// 320.
		message.setPosition(8, 10);
		// Create the dialog panel
		add(new Frame(0, 0, getWidth(), getHeight()));
		// Create the label
		add(message);
		// Create a frame for the activate command
		add(new Frame(0, getHeight(), getWidth() >> 1, 32));
		// Create a frame for the cancel command
		add(new Frame(getWidth() >> 1, getHeight(), getWidth() >> 1, 32));
		// Create the activate button
		add(new TextLabel("activate", getWidth() / 4, getHeight() + 16, 3, 0, 0xFFFFFF, true));
		// Create the cancel button
		add(new TextLabel("cancel", getWidth() * 3 / 4, getHeight() + 16, 3, 0, 0xFFFFFF, false));
	} // end constructor

/**
 * Keys are handled only while the dialog is active and the type is 1. Key 32 opens the
 * ActionScreen and key 64 only dismisses. Both hide, disable and unfocus the dialog, and the key
 * is never consumed.
 */
public final boolean handleKey(int type, int keyCode) {
	if (isActive() && type == 1) {	
		if (keyCode == 32) {
			// Activate the command
			getOwner().add(new ActionScreen(callback, actionCode));
			// Mark this screen as hidden
			setVisible(false);
			setEnabled(false);
			setFocusable(false);
		} else if (keyCode == 64) {
			// Close the dialog
			setVisible(false);
			setEnabled(false);
			setFocusable(false);
		} // end if
	} // end if
	return false;
} // end handleKey

} // end ConfirmDialog
