/*
 * Shop page that fills a grid of item slots with GameState.listTreasures for the player's job,
 * beside a money label and an item preview. Slots past the end of the list hold empty GameState
 * items, and items beyond slotCount are not shown. onSlotChanged switches the preview between bag,
 * gear and shop items, and handleKey moves the cursor inside the shop grid and between it and the
 * bag, opening an ItemMenu on non-empty slots. Grid size is held in static fields that the
 * constructor may reduce before onAttach sizes the slots array.
 */
package org.welrera.mia.shop;

import java.util.Vector;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.Group;
import game.engine.core.ui.Menu;
import org.welrera.mia.screen.ItemMenu;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.ItemRules;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.MoneyLabel;
import org.welrera.mia.game.widget.ItemPreview;
import org.welrera.mia.game.widget.ItemSlot;
import org.welrera.mia.game.widget.ValueLabel;

public final class TreasureShop extends EnhanceBasePage
{
  /**
   * Row 0 is for a shop slot, row 1 for a bag item and row 2 for a gear item; handleKey picks the
   * row by cursor owner.
   */
  private static final String menuActions[][] = { { "buy", "Xem", "back" }, { "Xem", "B\u00E1n", "Trang b\u1ecB", "V\u1ee9t", "back" }, { "Xem", "back" } };
  /**
   * Static and never reset, so a small-screen reduction made by one constructor applies to all
   * later instances.
   */
  private static int gridColumns = 8;
  private static int gridRows = 3;
  private static int slotCount = gridColumns * gridRows;
  private ItemSlot slots[];
  private ValueLabel goldBox;
  private ItemPreview preview;

  public TreasureShop()
  {
    super("Buying treasures");
    // Small screens get one row fewer
    if (GameCanvas.getInstance().getHeight() < 320)
    {
      gridColumns = 8;
      gridRows = 2;
      // With less than 320 pixels of height the grid is 8 × 2 = 16 slots.
      slotCount = gridColumns * gridRows;
    }
  }

  protected final void onAttach(Group page)
  {
    super.onAttach(page);
    contentPanel().add(goldBox = new MoneyLabel(8, 2 + Fonts.defaultFont.getHeight()));
    // The preview is placed 2 pixels below the money label's y.
    contentPanel().add(preview = new ItemPreview(bagSlot(0).getItem(), 8, goldBox.getY() + 2));
    // Centres the grid with 22-pixel cells: a 240-wide panel with 8 columns leaves (240 - 176) >>
    // 1 = 32 on the left.
    int gridLeft = (contentPanel().getWidth() - (gridColumns * 22)) >> 1;
    // Bottom-aligns the grid 8 pixels above the panel's bottom edge.
    int gridTop = (contentPanel().getHeight() - 8) - (gridRows * 22);
    slots = new ItemSlot[slotCount];
    Vector treasures = GameState.listTreasures(PlayerData.current().getJobId());
    // Treasures fill the slots in list order: with 24 slots, 30 treasures leave the last 6 out,
    // while 10 treasures leave slots 10 to 23 empty.
    for (int i = 0; i < slots.length; i++)
      if (i < treasures.size())
        contentPanel().add(slots[i] = new ItemSlot((GameState)treasures.elementAt(i), gridLeft + ((i % gridColumns) * 22), gridTop + ((i / gridColumns) * 22)));
      else contentPanel().add(slots[i] = new ItemSlot(new GameState(), gridLeft + ((i % gridColumns) * 22), gridTop + ((i / gridColumns) * 22)));
    
  }

  public final void onSlotChanged(int current)
  {
    super.onSlotChanged(current);
    if (preview != null)
      if (cursor().getOwner() == bagPanel())
      {
        preview.setPriceVisible(false);
        preview.setItem(bagSlot(current).getItem());
      }
      else
        if (cursor().getOwner() == equipPanel())
        {
          preview.setPriceVisible(false);
          preview.setItem(equipSlot(current).getItem());
        }
        else if (cursor().getOwner() == contentPanel())
        {
          // The price is shown only for shop slots.
          preview.setPriceVisible(true);
          preview.setItem(slots[current].getItem());
        }
  }

  public final void onAction(Menu sourceMenu, String actionName)
  {
    // Only the buy label and the second label of the bag menu refresh the money display.
    if (!actionName.equals("buy") && !actionName.equals("B\u00E1n")) return;
    goldBox.getLabel().setText(String.valueOf(PlayerData.getMoney()));
  }

  public final void refreshMoney()
  {
    goldBox.getLabel().setText(String.valueOf(PlayerData.getMoney()));
  }

  public final void moveCursorTo(int slotIndex)
  {
    // Offsets the cursor 2 pixels up and left of the slot's origin; slotIndex must be below
    // slotCount.
    cursor().moveTo(slots[slotIndex].getX() - 2, slots[slotIndex].getY() - 2);
  }

  public final boolean handleKey(int type, int keyCode)
  {
    // break dispatch leaves both switches and goes straight to super.handleKey.
    dispatch:
    if (getState() == 1)
      switch (type)
      {
      case 1:
        switch (keyCode)
        {
        // Moves up: inside the grid the index steps back by PlayerData.rowSize unless the cursor
        // is on the top row.
        case 1:
        case 2048:
          if (cursor().getOwner() == contentPanel())
          {
            if (selectedIndex() > gridColumns - 1)
            {
              onSlotChanged(selectedIndex() - PlayerData.rowSize);
              return false;
            }
          }
          else
          {
            // Owners other than the grid and the bag go straight to the base handler.
            if (cursor().getOwner() != bagPanel()) break dispatch;
            if (selectedIndex() < PlayerData.bagColumns)
            {
              contentPanel().add(cursor());
              // The cursor moves from the bag's first row to the grid's bottom row: 24 slots, 8
              // columns and bag column 2 give 24 - 8 + 2 = 18.
              onSlotChanged((slotCount - gridColumns) + (selectedIndex() % PlayerData.bagColumns));
              return false;
            }
          }
          break;
        case 2:
        case 131072:
          // Moves down: the bottom grid row hands the cursor to the bag only when its column
          // modulo PlayerData.rowSize is below PlayerData.bagColumns.
          if (cursor().getOwner() == contentPanel())
            if (selectedIndex() >= slotCount - gridColumns)
            {
              if (selectedIndex() % PlayerData.rowSize < PlayerData.bagColumns)
              {
                bagPanel().add(cursor());
                onSlotChanged(selectedIndex() % gridColumns);
                return false;
              }
            }
            else onSlotChanged(selectedIndex() + gridColumns);
          // A plain step down does not return, so the key still reaches super.handleKey.
          break;
        case 4:
        case 8192:
          if (cursor().getOwner() == contentPanel())
          {
            // At the row's left edge the break also falls through to super.handleKey.
            if (selectedIndex() % gridColumns > 0)
            {
              onSlotChanged(selectedIndex() - 1);
              return false;
            }
          }
          else
          {
            // Off the shop grid, this key is left to super.handleKey.
            break dispatch;
          }
          break;
        case 8:
        case 32768:
          if (cursor().getOwner() == contentPanel())
          {
            if (selectedIndex() % gridColumns < gridColumns - 1)
            {
              onSlotChanged(selectedIndex() + 1);
              return false;
            }
          }
          else
          {
            break dispatch;
          }
          break;
        // These keys open the menu row for the cursor's panel, and only for a non-empty item.
        case 16:
        case 32:
        case 16384:
          if (cursor().getOwner() == bagPanel())
          {
            GameState selected;
            if (!(selected = bagSlot(selectedIndex()).getItem()).isEmpty()) getManager().show(new ItemMenu(this, menuActions[1], cursor().getScreenX(), cursor().getScreenY(), selected));
          }
          else if (cursor().getOwner() == equipPanel())
          {
            GameState selected;
            if (!(selected = equipSlot(selectedIndex()).getItem()).isEmpty()) getManager().show(new ItemMenu(this, menuActions[2], cursor().getScreenX(), cursor().getScreenY(), selected));
          }
          else if (cursor().getOwner() == null)
          {
            if (ItemRules.isActive())
            {
              if (ItemRules.isComplete())
              {
                // ItemRules.update runs once per equip slot before reset, then every bag slot is
                // reloaded from PlayerData.
                for (int index = 0; index < PlayerData.equipSlotCount; index++)
                  ItemRules.update();
                ItemRules.reset();
                for (int refreshIndex = 0; refreshIndex < PlayerData.bagSize; refreshIndex++)
                {
                  bagSlot(refreshIndex).setItem(PlayerData.getBagItem(selectedIndex(), refreshIndex));
                }
              }
            }
          }
          else
          {
            // Only the shop grid may open the buy menu; other owners go to the base handler.
            if (cursor().getOwner() != contentPanel())
              break dispatch;
            GameState selected;
            if (!(selected = slots[selectedIndex()].getItem()).isEmpty()) getManager().show(new ItemMenu(this, menuActions[0], cursor().getScreenX(), cursor().getScreenY(), selected));
              
          }
        }
      }
      
    // Reached by unhandled keys and by handled ones that did not return false.
    return super.handleKey(type, keyCode);
  }
}
