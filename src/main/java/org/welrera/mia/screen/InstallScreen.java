/*
 * Shows two settings as centred lines, the selected one highlighted, and toggles them. A music
 * change applies at once through the music player's volume. The title choice stays in a field
 * until the right soft key writes it to the startup data and closes the screen.
 */
package org.welrera.mia.screen;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;
import game.engine.core.util.MusicPlayer;

import org.welrera.mia.GameSettings;
import org.welrera.mia.data.StartupData;

/**
 * The settings: music, at once, and the simple title, from the next start on. Up and down choose,
 * fire or left/right change; the right soft key keeps them and goes back.
 */
public final class InstallScreen extends Screen {
    private int selected;
    /**
     * Starts from the stored setting, so leaving with no change writes the same value back.
     */
    private boolean simpleTitle = GameSettings.isSimpleTitle();

    public InstallScreen() {
        setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
    }

    public final void paint(Graphics2 g) {
        g.setColor(0x000000);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        String[] lines = { "Music: " + (MusicPlayer.getVolume() > 0 ? "on" : "off"),
                "Title: " + (simpleTitle ? "simple" : "animated") };
        for (int i = 0; i < lines.length; i++) {
            g.setColor(i == selected ? 0x59c1f1 : 0xffffff);
            g.drawString(lines[i], getWidth() >> 1, (getHeight() >> 1) - 20 + i * 40, 3);
        }
        g.setColor(0xffffff);
        g.drawString("back", getWidth() - 2, getHeight() - 2, 40);
    }

    public final boolean handleKey(int type, int key) {
        if (type != 1) {
            return true;
        }
        if (key == 1 || key == 2) {
            // With two lines, 1 - selected turns 0 into 1 and 1 into 0, so up and down both just
            // switch lines.
            selected = 1 - selected;
        } else if (key == 4 || key == 8 || key == 16 || key == 16384) {
            if (selected == 0) {
                MusicPlayer.setVolume(MusicPlayer.getVolume() > 0 ? 0 : 40);
            } else {
                simpleTitle = !simpleTitle;
            }
        } else if (key == 64) {
            try {
                StartupData.save(simpleTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setAlive(false);
        }
        return true;
    }
}
