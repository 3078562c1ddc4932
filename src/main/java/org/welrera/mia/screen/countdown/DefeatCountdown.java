/*
 * Shows a 32-pixel banner across the canvas at y 64 that counts down 100 ticks and then sends the
 * player to GameWorld(0) through a SquareTransition.
 */
package org.welrera.mia.screen.countdown;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;

import org.welrera.mia.Tickable;
import org.welrera.mia.SquareTransition;
import org.welrera.mia.GameWorld;
import org.welrera.mia.screen.Game;

public final class DefeatCountdown extends Group
  implements Tickable
{
  private int timeLeft;

  public DefeatCountdown(Game game)
  {
    setBounds(0, 64, GameCanvas.getInstance().getWidth(), 32);
    this.timeLeft = 100;
  }

  public final void tick()
  {
    if (this.timeLeft > 0)
    {
      this.timeLeft -= 1;
      return;
    }
    setActive(false);
    setVisible(false);
    setEnabled(false);
    getManager().show(new SquareTransition(new GameWorld(0)));
  }

  public final void paint(Graphics2 graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(getX(), getY(), getWidth(), getHeight());
    graphics.setColor(16777215);
    // Division binds tighter than string concatenation, so the seconds shown are timeLeft / 20 in
    // integer division: 100 shows 5, and 99 down to 80 show 4.
    graphics.drawString("Khiêu chiến thất bại!" + this.timeLeft / 20 + "Giây sau trở lại Thành trấn", getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), 3);
  }
}
