/*
 * Pause overlay that sets the shared static paused flag on creation and clears it when a key is
 * chosen: key 32 resumes music and hides the overlay, while key 64 opens a new MainMenuScreen
 * unless the paused screen already is one.
 */
package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.util.MusicPlayer;
import game.engine.core.ui.Screen;

public final class PauseScreen extends Screen {
	public static boolean paused = false;
	private GameScreen previousScreen;

	public PauseScreen(GameScreen previousScreen) {
		this.previousScreen = previousScreen;
		paused = true;
	}

	public final void paint(Graphics2 g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
		g.setColor(0xffffff);
		g.drawString("pause", (GameCanvas.getInstance().getWidth() >> 1), (GameCanvas.getInstance().getHeight() >> 1), 3);
		g.drawString("continue", 0, GameCanvas.getInstance().getHeight() - 2, 36);
		// The "back menu" label is hidden when pausing the main menu because key 64 does not
		// switch screens in that case.
		if (!(previousScreen instanceof MainMenuScreen)) {
			g.drawString("back menu", GameCanvas.getInstance().getWidth() - 2, GameCanvas.getInstance().getHeight() - 2, 40);
		}
	}

	public final boolean handleKey(int type, int key) {
		switch (type) {
		case 1:
			switch (key) {
			case 32:
				MusicPlayer.resume();
				paused = false;
				setVisible(false);
				break;
			case 64:
				paused = false;
				if (!(previousScreen instanceof MainMenuScreen)) {
					this.getManager().show(new MainMenuScreen());
				}
				break;
			}
			break;
		}
		return false;
	}
}
