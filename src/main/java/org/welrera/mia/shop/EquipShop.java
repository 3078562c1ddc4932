/*
 * Builds a shop page on top of EnhanceBasePage: a grid of item slots stocked from
 * GameState.listShopItems for a level range around the player, plus a money label and an item
 * preview. onAttach lays out the grid and fills it, onSlotChanged keeps the preview on whichever
 * panel holds the cursor, and handleKey moves the cursor inside the grid and between the grid and
 * the bag panel, opening an ItemMenu on a non-empty slot. The grid size lives in static fields
 * that the constructor may shrink, and every index into slots relies on them matching the array
 * built in onAttach.
 */
package org.welrera.mia.shop;

import java.util.Vector;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.Group;
import game.engine.core.ui.Menu;
import game.engine.core.util.RandomUtil;
import org.welrera.mia.screen.ItemMenu;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.ItemRules;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.MoneyLabel;
import org.welrera.mia.game.widget.ItemPreview;
import org.welrera.mia.game.widget.ItemSlot;
import org.welrera.mia.game.widget.ValueLabel;

public final class EquipShop extends EnhanceBasePage
{

  /**
   * Row 0 is the menu for a shop slot, row 1 for a bag item and row 2 for a gear item.
   * handleKey picks the row by the panel the cursor is on.
   */
  private static final String menuActions[][] = { { "buy", "Xem", "back" }, { "Xem", "B\u00E1n", "Trang b\u1ecB", "V\u1ee9t", "back" }, { "Xem", "back" } };

  /**
   * Grid dimensions are static and never reset, so once a small screen shrinks them in the
   * constructor, every later instance of this class uses the smaller grid.
   */
  private static int gridColumns = 8;

  private static int gridRows = 3;

  /**
   * Computed at class load as 8 × 3 = 24, so it must be recomputed whenever gridColumns or
   * gridRows change, as the constructor does.
   */
  private static int slotCount = gridColumns * gridRows;

  /**
   * One slot per grid cell in row-major order: index i sits at column i % gridColumns and row i /
   * gridColumns.
   */
  private ItemSlot slots[];

  private ValueLabel goldBox;

  private ItemPreview preview;

  public EquipShop()
  {
    super("Mua b\u00E1n trang b\u1ecB");
    // Small screens get one row fewer
    if (GameCanvas.getInstance().getHeight() < 320)
    {
      gridColumns = 8;
      gridRows = 2;
      // On a screen under 320 pixels high the grid becomes 8 × 2, so slotCount drops to 16 and
      // onAttach builds a 16-slot array.
      slotCount = gridColumns * gridRows;
    }
    setSoftKeys(null, "back");
  }

  @Override
  protected final void onAttach(Group page)
  {
    super.onAttach(page);
    // The money label sits 2 + one font line height below the top of the content panel.
    contentPanel().add(goldBox = new MoneyLabel(8, 2 + Fonts.defaultFont.getHeight()));
    contentPanel().add(preview = new ItemPreview(bagSlot(0).getItem(), 8, 28));
    // Centres the grid horizontally with 22-pixel cells: a 240-wide panel with 8 columns gives
    // (240 - 176) >> 1 = 32.
    int gridLeft = (contentPanel().getWidth() - (gridColumns * 22)) >> 1;
    // Bottom-aligns the grid with an 8-pixel margin: a 200-high panel with 3 rows gives 200 - 8 -
    // 66 = 126.
    int gridTop = (contentPanel().getHeight() - 8) - (gridRows * 22);
    slots = new ItemSlot[slotCount];
    int tier;
    int minLevel;
    int maxLevel;
    // Tier 0 caps the lower bound at 45, so a level 60 player at tier 0 gets levels 45 to 60; any
    // other tier uses the player's own level up to 15 above it.
    if ((tier = PlayerData.current().getTier()) == 0)
    {
      minLevel = Math.min(45, PlayerData.current().getLevel());
      maxLevel = minLevel + 15;
    } 
    else
    {
      minLevel = PlayerData.current().getLevel();
      maxLevel = minLevel + 15;
    }
    Vector stock;
    // When the stock fits, items fill the slots in list order and the rest get empty GameState
    // items, so no slot is left null.
    if ((stock = GameState.listShopItems(minLevel, maxLevel, PlayerData.current().getJobId(), tier)).size() <= slots.length)
    {
      for (int i = 0; i < slots.length; i++)
        if (i < stock.size())
          contentPanel().add(slots[i] = new ItemSlot((GameState)stock.elementAt(i), gridLeft + ((i % gridColumns) * 22), gridTop + ((i / gridColumns) * 22)));
        else
          contentPanel().add(slots[i] = new ItemSlot(new GameState(), gridLeft + ((i % gridColumns) * 22), gridTop + ((i / gridColumns) * 22)));
      // Returning here skips the random fill below.
      return;
    }
    // More stock than slots: fill every slot with a random pick
    for (int i = 0; i < slots.length; i++)
    {
      // Picks a random remaining item and removes it, so no item shows twice; stock is larger than
      // slots on this path, so it never runs empty.
      int j = RandomUtil.nextInt(stock.size());
      contentPanel().add(slots[i] = new ItemSlot((GameState)stock.elementAt(j), gridLeft + ((i % gridColumns) * 22), gridTop + ((i / gridColumns) * 22)));
      stock.removeElementAt(j);
    }
  }

  @Override
  public final void onSlotChanged(int current)
  {
    super.onSlotChanged(current);
    // preview stays null until onAttach runs, so calls made before then only update the base
    // class.
    if (preview != null)
      if (cursor().getOwner() == bagPanel())
      {
        preview.setPriceVisible(false);
        preview.setItem(bagSlot(current).getItem());
      } 
      else
      {
        if (cursor().getOwner() == equipPanel())
        {
          preview.setPriceVisible(false);
          preview.setItem(equipSlot(current).getItem());
          return;
        }
        if (cursor().getOwner() == contentPanel())
        {
          // The price is shown only for shop slots; bag and gear items hide it.
          preview.setPriceVisible(true);
          preview.setItem(slots[current].getItem());
        }
      } 
  }

  @Override
  public final void onAction(Menu sourceMenu, String actionName)
  {
    // Only the buy label and the second label of the bag menu refresh the money display; other
    // actions leave it unchanged.
    if (actionName.equals("buy") || actionName.equals("B\u00E1n")) goldBox.getLabel().setText(String.valueOf(PlayerData.getMoney()));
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

  @Override
  public final boolean handleKey(int type, int keyCode)
  {
    // Input is handled here only when getState() is 1 and type is 1. Everything else goes
    // to super.handleKey.
    if (getState() == 1)
      switch (type)
      {
      case 1:
        switch (keyCode)
        {
        // Moves up: from any grid row but the top, the index steps back by PlayerData.rowSize; on
        // the top row the key falls through to the base handler.
        case 1:
        case 2048:
          if (cursor().getOwner() == contentPanel())
          {
            if (selectedIndex() > (gridColumns - 1))
            {
              onSlotChanged(selectedIndex() - PlayerData.rowSize);
              // Returning false skips super.handleKey, so the base navigation does not also
              // move the cursor.
              return false;
            }
          }
          else if (cursor().getOwner() == bagPanel() && selectedIndex() < PlayerData.bagColumns)
          {
            // From the bag's first row, the cursor is reparented to the content panel and lands on
            // the grid's bottom row: with 24 slots, 8 columns and bag column 3, the index becomes
            // 24 - 8 + 3 = 19.
            contentPanel().add(cursor());
            onSlotChanged((slotCount - gridColumns) + (selectedIndex() % PlayerData.bagColumns));
            return false;
          }
          break;

        // Moves down: from the bottom grid row the cursor enters the bag only when its column
        // modulo PlayerData.rowSize is below PlayerData.bagColumns.
        case 2:
        case 131072:
          if (cursor().getOwner() == contentPanel())
            if (selectedIndex() >= (slotCount - gridColumns))
            {
              if (selectedIndex() % PlayerData.rowSize < PlayerData.bagColumns)
              {
                bagPanel().add(cursor());
                onSlotChanged(selectedIndex() % gridColumns);
                return false;
              }
              
            }
            else
            {
              // No return after this step, so super.handleKey still runs afterwards.
              onSlotChanged(selectedIndex() + gridColumns);
            }
          break;

        case 4:
        case 8192:
          // Left and right stay within the current grid row; at the row's edge the key goes to
          // super.handleKey.
          if (cursor().getOwner() == contentPanel() && selectedIndex() % gridColumns > 0)
          {
            onSlotChanged(selectedIndex() - 1);
            return false;
          }
          break;

        case 8:
        case 32768:
          if (cursor().getOwner() == contentPanel() && selectedIndex() % gridColumns < gridColumns - 1)
          {
            onSlotChanged(selectedIndex() + 1);
            return false;
          }
          break;

        // These keys open the menu row for the panel holding the cursor, and only when the slot's
        // item is not empty.
        case 16:
        case 32:
        case 16384:
          if (cursor().getOwner() == bagPanel())
          {
            GameState selected;
            if (!(selected = bagSlot(selectedIndex()).getItem()).isEmpty())
              getManager().show(new ItemMenu(this, menuActions[1], cursor().getScreenX(), cursor().getScreenY(), selected));
            
          }
          else if (cursor().getOwner() == equipPanel())
          {
            GameState selected;
            if (!(selected = equipSlot(selectedIndex()).getItem()).isEmpty())
              getManager().show(new ItemMenu(this, menuActions[2], cursor().getScreenX(), cursor().getScreenY(), selected));
            
          }
          else if (cursor().getOwner() == null)
          {
            if (ItemRules.isActive())
            {
              if (ItemRules.isComplete())
              {
                // With no owner and ItemRules both active and complete, ItemRules.update runs once
                // per equip slot before reset, then every bag slot is reloaded from PlayerData.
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
            // Any owner other than the shop grid ends here without opening a menu.
            if (cursor().getOwner() != contentPanel())
              break;
            GameState selected;
            if (!(selected = slots[selectedIndex()].getItem()).isEmpty()) getManager().show(new ItemMenu(this, menuActions[0], cursor().getScreenX(), cursor().getScreenY(), selected));
            
          }
          break;
        }
        
        break;
      }
    
    // Reached by every key not handled above and by handled keys that did not return false.
    return super.handleKey(type, keyCode);
  }
}
