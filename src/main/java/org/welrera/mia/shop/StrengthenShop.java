/*
 * Page built on EnhanceBasePage that adds only a StrengthenPreview following the cursor over the
 * bag and gear panels. handleKey opens an ItemMenu with the first row of menuActions for a bag
 * item and the second for a gear item, and runs the ItemRules update pass when no panel owns the
 * cursor; cursor movement is left to the base class.
 */
package org.welrera.mia.shop;

import game.engine.core.ui.Group;
import org.welrera.mia.screen.ItemMenu;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.ItemRules;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.game.widget.StrengthenPreview;

public final class StrengthenShop extends EnhanceBasePage
{

  /**
   * Row 0 is the bag item menu and row 1 the gear item menu; there is no shop-grid row because
   * this page has no shop grid.
   */
  private static final String menuActions[][] = { { " C\u01B0\u1EDDng ho\u00E1 ", "Xem", "Trang b\u1ecB", "V\u1ee9t", "back" }, { " C\u01B0\u1EDDng ho\u00E1 ", "Xem", "back" } };

  private StrengthenPreview preview;

  public StrengthenShop()
  {
    super("Flower super strength");
  }

  @Override
  protected final void onAttach(Group page)
  {
    super.onAttach(page);
    // The preview is the only widget added and starts on bag slot 0.
    contentPanel().add(preview = new StrengthenPreview(bagSlot(0).getItem(), 8, 28));
  }

  @Override
  public final void onSlotChanged(int current)
  {
    super.onSlotChanged(current);
    // A cursor on any other owner leaves the preview showing its last item.
    if (preview != null)
      if (cursor().getOwner() == bagPanel()) preview.setItem(bagSlot(current).getItem());
      else if (cursor().getOwner() == equipPanel()) preview.setItem(equipSlot(current).getItem());
    
  }

  @Override
  public final boolean handleKey(int type, int keyCode)
  {
    // Only key codes 16, 32 and 16384, at state 1 with type 1, are handled here. All other
    // input goes straight to super.handleKey.
    if (getState() == 1)
      switch (type)
      {
      case 1:
        switch (keyCode)
        {
        case 16:
        case 32:
        case 16384:
          if (cursor().getOwner() == bagPanel())
          {
            GameState selected;
            if (!(selected = bagSlot(selectedIndex()).getItem()).isEmpty()) getManager().show(new ItemMenu(this, menuActions[0], cursor().getScreenX(), cursor().getScreenY(), selected));
          } 
          else if (cursor().getOwner() == equipPanel())
          {
            GameState selected;
            if (!(selected = equipSlot(selectedIndex()).getItem()).isEmpty()) getManager().show(new ItemMenu(this, menuActions[1], cursor().getScreenX(), cursor().getScreenY(), selected));
          } 
          else if (cursor().getOwner() == null)
          {
            if (ItemRules.isActive())
            {
              if (ItemRules.isComplete())
              {
                // ItemRules.update runs once per equip slot before reset, then all
                // PlayerData.bagSize bag slots are refreshed.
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
          // Nothing here returns false, so every key, handled or not, also reaches
          // super.handleKey.
          break;
        }
        
        
      }
    return super.handleKey(type, keyCode);
  }
}
