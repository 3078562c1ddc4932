/*
 * Lays out a map panel above a three-row icon menu and scrolls the map 4 pixels at a time by
 * moving the actor, which is the panel's content. onAttach builds the panel, the menu and its
 * rows, then places the actor so its current tile's centre sits at the panel's centre. Each scroll
 * method moves only while its can-scroll check holds, and those checks stop at the point where an
 * edge tile's centre reaches the panel's centre.
 */
package org.welrera.mia.screen.map;

import game.engine.core.ui.Group;
import game.engine.core.ui.Sprite;
import game.engine.core.ui.TextLabel;
import game.engine.core.util.ResourceLoader;

import org.welrera.mia.model.MapActor;
import org.welrera.mia.widget.Backdrop;

/**
 * Map view with a menu of three icon-and-label rows below it. listPanel is only created in
 * onAttach, so the scroll methods throw NullPointerException if called before onAttach.
 */
public final class MapScene extends Group
{
  private static final String[] labels = { "visual objects", "The leader", "Tinh Anh" };

  private Sprite[] iconItems;
  private ListPanel listPanel;
  private Group menuGroup;
  private MapActor hero;

  public MapScene(final Party party, final MapActor actor, final int x, final int y, final int width, final int height)
  {
    super(0, 0, width, height);
    this.hero = actor;
  }

  public final void scrollUp()
  {
    if (canScrollUp())
      this.hero.moveBy(0, -4);
  }

  public final boolean canScrollUp()
  {
    // Moving up is allowed while the point half a tile above the actor's bottom edge is still
    // below the panel's middle. With panel height 216 (middle 108), y -300, height 500 and tile
    // height 16: -300 + 500 - 8 = 192 > 108, so it moves to y -304.
    if (this.hero.getY() + this.hero.getHeight() - (this.hero.getTileHeight() >> 1) > this.listPanel.getHeight() >> 1)
      return true;
    return false;
  }

  public final void scrollDown()
  {
    if (canScrollDown())
      this.hero.moveBy(0, 4);
  }

  public final boolean canScrollDown()
  {
    // The mirror check: moving down is allowed while the first row's centre, y plus half a tile,
    // is still above the panel's middle.
    if (this.hero.getY() + (this.hero.getTileHeight() >> 1) < this.listPanel.getHeight() >> 1)
      return true;
    return false;
  }

  public final void scrollLeft()
  {
    if (canScrollLeft())
      this.hero.moveBy(-4, 0);
  }

  public final boolean canScrollLeft()
  {
    // The same two rules apply on the x axis, using widths and tile width.
    if (this.hero.getX() + this.hero.getWidth() - (this.hero.getTileWidth() >> 1) > this.listPanel.getWidth() >> 1)
      return true;
    return false;
  }

  public final void scrollRight()
  {
    if (canScrollRight())
      this.hero.moveBy(4, 0);
  }

  public final boolean canScrollRight()
  {
    if (this.hero.getX() + (this.hero.getTileWidth() >> 1) < this.listPanel.getWidth() >> 1)
      return true;
    return false;
  }

  public final void onAttach(Group parent)
  {
    super.onAttach(parent);
    add(new Backdrop(0, 0, getWidth(), getHeight()));
    // One row per label at the 24-pixel row pitch of the icons and labels below: 3 * 24 = 72.
    int menuHeight = 3 * 24;
    // This leaves 16 pixels above the panel and 16 between it and the menu. For a 320-pixel scene
    // the panel is 320 - 32 - 72 = 216 high, and the menu fills the rest exactly.
    int listHeight = getHeight() - 32 - menuHeight;
    this.listPanel = new ListPanel(16, 16, getWidth() - 32, listHeight);
    add(this.listPanel);
    this.menuGroup = new Group(16, this.listPanel.getBottom() + 16, this.listPanel.getWidth(), menuHeight);
    add(this.menuGroup);
    // The actor becomes the panel's content, so its position is the scroll offset that the
    // can-scroll checks test.
    this.listPanel.add(this.hero);

    this.iconItems = new Sprite[labels.length];
    for (int i = 0; i < this.iconItems.length; i++)
    {
      this.iconItems[i] = new Sprite(ResourceLoader.loadAnimation("ui-mini-icon.xma"));
      this.iconItems[i].setPosition(16, 0 + i * 24);
      // Frame i of the shared icon animation goes with label i, since both use the same row pitch.
      this.iconItems[i].setFrame(i);
      this.menuGroup.add(this.iconItems[i]);
    }
    for (int i = 0; i < labels.length; i++)
    {
      this.menuGroup.add(new TextLabel(labels[i], 40, 0 + i * 24, 6, 0, 16777215, true));
    }

    // Centre the panel on the actor's current tile
    int x = this.hero.getTile().x * this.hero.getTileWidth() + (this.hero.getTileWidth() >> 1);
    int y = this.hero.getTile().y * this.hero.getTileHeight() + (this.hero.getTileHeight() >> 1);
    // With 16-pixel tiles, tile (5, 3) and a 288 by 216 panel, the tile centre is (88, 56), so the
    // actor goes to (144 - 88, 108 - 56) = (56, 52).
    this.hero.setPosition((this.listPanel.getWidth() >> 1) - x, (this.listPanel.getHeight() >> 1) - y);
  }

  public final ListPanel getListPanel()
  {
    return this.listPanel;
  }
}
