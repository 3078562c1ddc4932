/*
 * Shows a 32-pixel banner that counts 100 ticks down to the next level. Attaching it asks the
 * owning Game to prepare that level with a value from RandomUtil.nextInt(4). It never changes
 * scene itself; it only hides and then goes inactive.
 */
package org.welrera.mia.screen.countdown;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;
import game.engine.core.util.RandomUtil;

import org.welrera.mia.Tickable;
import org.welrera.mia.screen.Game;

public final class LevelUpCountdown extends Group
  implements Tickable
{
  private int timeLeft;
  private Game owner;

  public LevelUpCountdown(Game game)
  {
    this.owner = game;
    setBounds(0, 64, GameCanvas.getInstance().getWidth(), 32);
    this.timeLeft = 100;
  }

  public final void tick()
  {
    if (isActive())
    {
      if (this.timeLeft > 0)
      {
        this.timeLeft -= 1;
        // The banner disappears one tick before the count reaches 0, and the tick after it reaches
        // 0 sets it inactive, so a full run takes 101 active ticks.
        if (this.timeLeft == 1)
          setVisible(false);
      }
      else
      {
        setActive(false);
      }
    }
  }

  public final void onAttach(Group parent)
  {
    super.onAttach(parent);
    this.owner.prepareNextLevel(RandomUtil.nextInt(4));
  }

  public final void paint(Graphics2 graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(getX(), getY(), getWidth(), getHeight());
    graphics.setColor(16777215);
    graphics.drawString(String.valueOf(this.timeLeft / 20) + "Giây sau vào cấp độ tiếp theo", getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), 3);
  }
}
