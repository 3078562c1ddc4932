/*
 * Plays the credits as a series of centred text blocks over a black screen, one entry of
 * creditEntries at a time. onAttach sizes the scene to its parent and starts the first entry. tick
 * then moves each entry through fade in, hold and fade out by stepping fadeStep along fadeColors,
 * and paint draws the current lines in fadeColors[fadeStep]. Once the last entry has faded out,
 * tick moves to the main menu through a SquareTransition.
 */
package org.welrera.mia.credits;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;
import game.engine.core.util.RandomUtil;

import org.welrera.mia.MainMenuScreen;
import org.welrera.mia.SquareTransition;

public final class CreditsRoll extends TextScene
{
  /**
   * Each row is one screen: the first string is the heading and the rest go below it. Rows hold
   * two to four strings, and the padding spaces are drawn as part of the text.
   */
  private static final String[][] creditEntries = { { "NXB       ", "          Minh Khoa", "          Minh Khoa" }, 
    { "Plan", "          Kestrel", "          Minh Khoa" }, 
    { "Chương trình            ", "          Nightjar", "          Quill", "          Minh Khoa" }, 
    { "Chủ mỹ            ", "          Minh Khoa" }, { "Original Paintings", "          Linden.Art" }, { "Nhân vật anime", "          Minh Khoa", "          Minh Khoa", "          Minh Khoa" }, { "Nhân vật anime", "          Minh Khoa", "          Minh Khoa", "          Minh Khoa" }, { "Cảnh            ", "          Minh Khoa" }, { "Special thanks to", "          Minh Khoa", "          Minh Khoa", "          Minh Khoa" } };

  /**
   * Static, so every instance shares it, and each constructor rewrites it as the default font
   * height plus 3 pixels of spacing.
   */
  private static int lineHeight;
  private int fadeStep;
  private int entryIndex;
  // Colour steps from black to white used to fade each entry in and out
  private int[] fadeColors = RandomUtil.gradient(0L, 16777215L, 30);
  // 0 = hold, 1 = fade in, 2 = fade out
  private int state;
  private String[] currentLines;
  private int lineStartY;
  private boolean finished;
  /**
   * Counts ticks spent in the hold state; it is set back to 0 when the hold ends, so each entry's
   * hold starts from zero.
   */
  private int pauseTicks;

  public CreditsRoll()
  {
    lineHeight = Fonts.defaultFont.getHeight() + 3;
  }

  public final void onAttach(Group parent) {
    super.onAttach(parent);
    setBounds(0, 0, parent.getWidth(), parent.getHeight());
    this.entryIndex = 0;
    showLine();
  }

  private void showLine() {
    this.currentLines = creditEntries[this.entryIndex];

    this.fadeStep = 0;
    this.state = 1;

    // Subtraction binds tighter than the shift, so this halves the space left over and centres the
    // block vertically: a 320-pixel scene with 3 lines and lineHeight 15 gives (320 - 45) >> 1 =
    // 137.
    this.lineStartY = (getHeight() - this.currentLines.length * lineHeight >> 1);
  }

  public final void tick()
  {
    if (this.finished) {
      getManager().show(new SquareTransition(new MainMenuScreen()));
      return;
    }
    switch (this.state)
    {
    case 1:
      // fadeStep indexes fadeColors, so it must stay within 0..length-1. Fading in takes
      // length-1 ticks.
      if (this.fadeStep < this.fadeColors.length - 1)
      {
        this.fadeStep += 1;
      }
      else {
        this.state = 0;
      }

      return;
    case 0:
      // Post-increment compares the old count, so the hold ends on the tick that reads 61, which
      // is the 62nd tick in this state.
      if (this.pauseTicks++ > 60)
      {
        this.pauseTicks = 0;

        this.state = 2;
      }

      return;
    case 2:
      if (this.fadeStep > 0)
      {
        this.fadeStep -= 1;
      }
      else
      {
        this.entryIndex += 1;
        // After the last entry, paint draws nothing and the next tick switches scenes.
        if (this.entryIndex >= creditEntries.length)
        {
          this.finished = true;
        }
        else
          showLine();
      }
      return;
    }
  }

  public final void paint(Graphics2 graphics)
  {
    if (this.finished) {
      return;
    }
    graphics.setColor(0);
    graphics.fillRect(0, 0, getWidth(), getHeight());

    if (this.currentLines != null)
    {
      // tick keeps fadeStep inside the bounds of fadeColors, so this lookup cannot overrun while
      // an entry is showing.
      graphics.setColor(this.fadeColors[this.fadeStep]);
      for (int i = 0; i < this.currentLines.length; i++)
        graphics.drawString(this.currentLines[i], getWidth() >> 1, this.lineStartY + i * lineHeight, 17);
    }
  }
}
