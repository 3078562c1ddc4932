/*
 * Shows the intro story as a series of pages inside a full-screen TextBox, each pairing one entry
 * of introTexts with the picture cg-<index>.png. lineIndex is the shared cursor: hasNextLine
 * increments it, and showImage and showLine read it, so those two must run after the increment.
 * Every tick, once the box reports its text complete, advance turns to the next page; a key press
 * either reveals the rest of the page or turns it. After the last page both flags are set, and
 * tick calls finish, which records the intro as shown and opens the load scene.
 */
package org.welrera.mia.credits;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Group;
import game.engine.core.util.ResourceLoader;

import org.welrera.mia.LoadScene;
import org.welrera.mia.SquareTransition;
import org.welrera.mia.game.PlayerData;

public class CreditsScene extends TextScene
{
  private static String[] introTexts = { 
    "Epoch chaotic year 3765 | infectious mystic on the mainland | Thần Ma two ethnic ceasefire | players must race ahead in Sea Fog cheese after | exploring mystical \"Dark Forces\"", 

    "In this era of chaos | Former ever rising infection susceptibility  |then falling profusely | Real through | They leave in the minds of humanity |endure indefinitely | but | no end of confusion and mystery......", 

    "Agares | has been the search bar | It is a lofty word | He once declared | You can kill me | But you can not beat us permanent || But the music itself to the diary | Search Thanh record as a record for sleep | When you decide to make a trip | Regardless of what divorce does not also become psychological pain...... |", 

    "I vow to quit coal | souls suffering in hell again | just for this moment | common sense can advance order for the title | The time to be silent | ---- Royal Riders regiment oath || I never loved this world | I also like it for that | ---- Imperial Knights of extreme low growth Luan drag it", 

    "The gentle despite the loss in the chase | Eventually they realize the right path | The so-called fate | How can not it also did not appeal | that can resist but to accept | ---- Milos music itself", 

    "Survival or destruction claims to rid | did not have time to worry | moments of pleasure just met | five thousand dollars paid suffering, thousands of Christian | ---- Queen Tia Barr goblin memory chips", 

    "A picture is epic | prepare a framework literary brilliance | Hundreds of years past | Mainland chaos once again face the risk of falling | Period of peace bell finally rang | times larger  to majority | Who can write a new chapter God | Who can unravel the mysteries of this century...... | fate | most suitable early orbit | start slowly rotating circular......" };

  /**
   * Indexed by lineIndex alongside introTexts; it has one more entry than there are texts, so
   * every page index has an alignment.
   */
  private static int[] imageAlignments = { 0, 3, 2, 2, 2, 2, 3, 3 };

  private int lineIndex;

  private TextBox textBox;

  private boolean introDone;

  /**
   * Once set, key presses no longer call advance.
   */
  private boolean skipPressed;

  public final void onAttach(Group parent)
  {
    super.onAttach(parent);
    // The layers are added on either side of the TextBox, so the box sits between them in the
    // child list.
    add(parent.createLayer(null));
    this.textBox = new TextBox(0, 0, getWidth(), getHeight());
    add(this.textBox);
    add(parent.createLayer(null));
    showImage();
    showLine();
  }

  public void showLine() {
    this.textBox.setText(introTexts[this.lineIndex]);
  }

  public void showImage() {
    this.textBox.setImage(ResourceLoader.loadImage("/res/cg/cg-" + this.lineIndex + ".png"), imageAlignments[this.lineIndex]);
  }

  private void advance()
  {
    if (this.textBox.isComplete())
    {
      if (hasNextLine())
      {
        showImage();
        showLine();
      }
      else
      {
        this.introDone = true;
        // Setting skipPressed as well makes handleKey ignore further presses and lets tick call
        // finish.
        this.skipPressed = true;
      }
    }
    else
      this.textBox.showAll();
  }

  public boolean hasNextLine() {
    // Pre-increment moves the cursor even when this returns false, so after the last page
    // lineIndex equals introTexts.length and a further showLine would index past the array.
    if (++this.lineIndex < introTexts.length)
      return true;
    return false;
  }

  public final void paint(Graphics2 graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(getX(), getY(), getWidth(), getHeight());
    super.paint(graphics);

    // Drawn after super.paint, so the label stays above the TextBox and its image.
    graphics.drawOutlinedString("Skip", getWidth() - 5, getHeight() - 5, 40, 0, 16777215);
  }

  public final void tick()
  {
    super.tick();

    // This runs every tick, so a page turns as soon as its text has finished appearing; the key
    // only hurries the reveal.
    if (this.textBox.isComplete()) {
      advance();
    }
    if ((this.introDone) && (this.skipPressed))
      finish();
  }

  public void finish()
  {
    this.lineIndex = 0;
    PlayerData.setIntroShown(true);
    getManager().show(new SquareTransition(new LoadScene(-1, 0)));
  }

  public final boolean handleKey(int type, int keyCode) {
    // While the text is still appearing, advance calls showAll, and the next tick then finds the
    // box complete and turns the page.
    if ((type == 1) && (keyCode == 64) && (!this.skipPressed)) {
      advance();
    }
    return false;
  }

  public final void reset(int index)
  {
    // Sets the cursor back to the first page whatever index is passed.
    this.lineIndex = 0;
  }

  public final TextBox getTextBox() {
    return this.textBox;
  }
}
