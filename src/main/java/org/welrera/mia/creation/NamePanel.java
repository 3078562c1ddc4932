/*
 * Name creation's step. The label added at construction holds the name. A key swaps the canvas for
 * a phone TextBox seeded with that label's text, and commandAction writes the result back and
 * shows the canvas again.
 */
package org.welrera.mia.creation;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.TextLabel;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.welrera.mia.data.CareerData;

/** Step 1: fire or 5 opens the phone's own text input to write the hero's name. */
final class NamePanel extends CreationPanel implements CommandListener {
    private final int career;
    private final TextLabel nameField;
    private TextBox input;

    NamePanel(CharacterCreationScreen screen, int career, int x, int y, int width, int height, int direction) {
        super(screen, 1, x, y, width, height, direction);
        this.career = career;
        add(nameField = new TextLabel("", width >> 1, 64, 17, 0, 0xffff00, true));
    }

    TextLabel getNameField() {
        return nameField;
    }

    void paintPanel(Graphics2 g, int x, int y) {
        g.setColor(0xc8eafa);
        g.drawString(CareerData.getCareerName(career, 0), x, y + 16, 17);
        g.drawString("Name:", x, y + 40, 17);
        g.drawRect(x - 70, y + 60, 140, 24);
    }

    boolean onKey(int key) {
        if (key == 16 || key == 16384) {
            // The box starts with the current name, so editing continues what was typed before,
            // and it caps input at 12 characters.
            input = new TextBox("Name", nameField.getText(), 12, TextField.ANY);
            input.addCommand(new Command("OK", Command.OK, 1));
            input.addCommand(new Command("Cancel", Command.BACK, 1));
            input.setCommandListener(this);
            Display.getDisplay(GameCanvas.getInstance().getMidlet()).setCurrent(input);
            return true;
        }
        return false;
    }

    public void commandAction(Command command, Displayable displayable) {
        // Cancel, the BACK command, leaves the name unchanged, but either command returns the
        // display to the game canvas.
        if (command.getCommandType() == Command.OK) {
            // Trimming turns a name of only spaces into an empty one.
            nameField.setText(input.getString().trim());
        }
        Display.getDisplay(GameCanvas.getInstance().getMidlet()).setCurrent(GameCanvas.getInstance());
    }
}
