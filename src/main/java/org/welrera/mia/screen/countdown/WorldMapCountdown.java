/*
 * Shows a 300-tick banner whose label reads timeLeft / 20 seconds, starting at 15. When the count
 * runs out, it hides itself and calls Game.returnToWorldMap.
 */
package org.welrera.mia.screen.countdown;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

import org.welrera.mia.Tickable;
import org.welrera.mia.screen.Game;

public final class WorldMapCountdown extends Screen
  implements Tickable
{
  private int timeLeft;
  private Game owner;

  public WorldMapCountdown(Game game)
  {
    this.owner = game;
    setBounds(0, 64, GameCanvas.getInstance().getWidth(), 32);
    this.timeLeft = 300;
  }

  public final void tick()
  {
    // The check is on visibility, not activity; the setVisible(false) below is what stops later
    // ticks from calling returnToWorldMap again.
    if (isVisible())
    {
      if (this.timeLeft > 0)
      {
        this.timeLeft -= 1;
        return;
      }
      setActive(false);
      setVisible(false);
      setEnabled(false);
      this.owner.returnToWorldMap();
    }
  }

  public final void paint(Graphics2 graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(getX(), getY(), getWidth(), getHeight());
    graphics.drawOutlinedString(String.valueOf(this.timeLeft / 20) + "Giây sau trở lại bản đồ TG", getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), 3, 0, 16777215);
  }
}
