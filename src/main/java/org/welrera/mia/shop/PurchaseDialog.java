/*
 * Shows a quantity picker for buying one of two stock kinds: kind 0 uses the primary counters in
 * PlayerData and kind 1 the secondary ones. The constructor fixes maxQuantity as the limit minus
 * the current count, and onAttach builds the frame and labels with quantity 0. handleKey changes
 * the quantity through setQuantity, which keeps the quantity and price labels in step. Confirming
 * charges 20 per unit, adds the quantity to the chosen count, updates the HUD when a Game is
 * current, saves and hides the dialog; with too little money it shows a ConfirmDialog or a
 * MessageBox instead. closeSession refreshes the balance label.
 */
package org.welrera.mia.shop;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.TextLabel;
import game.engine.core.ui.Group;
import org.welrera.mia.GameSettings;
import org.welrera.mia.screen.Game;
import org.welrera.mia.screen.ConfirmDialog;
import org.welrera.mia.widget.DialogFrame;
import org.welrera.mia.screen.MessageBox;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.action.Refreshable;
import org.welrera.mia.game.widget.MoneyLabel;
import org.welrera.mia.game.widget.ValueLabel;

public final class PurchaseDialog extends DialogScreen implements Refreshable {
    private ValueLabel balanceLabel;
    private ValueLabel priceLabel;
    private TextLabel quantityLabel;
    private Group page;
    /**
     * Either 0 or 1. Any other value leaves maxQuantity at 0, so the quantity cannot leave 0 and
     * no count is changed.
     */
    private int kind;

    /**
     * Remaining room, for example a limit of 10 with 7 owned gives 3. It is fixed at construction
     * and not recomputed in onAttach.
     */
    private int maxQuantity;
    /**
     * Units chosen, kept within 0..maxQuantity by handleKey; the price shown is this value times
     * 20.
     */
    private int quantity;

    public PurchaseDialog(int kind) {
        this.kind = kind;

        switch (kind) {
            case 0:
                maxQuantity = PlayerData.getPrimaryLimit()
                        - PlayerData.getPrimaryCount();
                break;

            case 1:
                maxQuantity = PlayerData.getSecondaryLimit()
                        - PlayerData.getSecondaryCount();
                break;
        }

        // Soft keys start as back only and become select/back once onAttach has built the labels.
        // The bounds below span the full width and are 100 pixels tall, centred vertically: on a
        // 320-pixel-high canvas, y is (320 - 100) >> 1 = 110.
        setSoftKeys(null, "back");

        // canh chỉnh lại vị trí và kích thước cho hộp thoại
        this.setBounds(0, (GameCanvas.getInstance().getHeight() - 100) >> 1,
                GameCanvas.getInstance().getWidth(), 100);
    }

    protected final void onAttach(Group panel) {
        super.onAttach(panel);

        // Reset on every attach, so a reopened dialog starts at 0 units and a price of 0.
        quantity = 0;

        // All widgets sit in one Group the size of the dialog, with the frame added before the
        // labels.
        add(page = new Group(0, 0, getWidth(), getHeight()));
        page.add(new DialogFrame(0, 0, page.getWidth(), page.getHeight()));

        page.add(balanceLabel = new MoneyLabel(12, 28));
        page.add(priceLabel = new ValueLabel
                ("Giá:",
                        (quantity * 20), 12, 48));

        page.add(new TextLabel("Number of",
                12, 68, 36, 0, 0xFFFFFF, true));
        // The quantity label starts after the caption width plus a 10-pixel gap and the 12-pixel
        // left margin, on the same row at y 68.
        int x = Fonts.defaultFont.stringWidth("Number of")
                // đệm và căn chỉnh
                + 10 + 12;
        page.add(quantityLabel = new TextLabel
                (
                        "< " + quantity + "/" + maxQuantity + " >",
                        x, 68, 36, 0, 0xFFFFFF, true));

        setSoftKeys("select", "back");
    }

    /**
     * Keeps the quantity label and the price in step. Callers keep value within 0..maxQuantity.
     */
    private void setQuantity(int value) {
        quantity = value;

        quantityLabel.setText("< "
                + quantity + "/" + maxQuantity + " >");
        // The price tracks the quantity at 20 per unit, so 3 units shows 60.
        priceLabel.setValue(
                (quantity * 20));
    }

    public final boolean handleKey(int type, int keyCode) {
        switch (type) {
            case 1:
                switch (keyCode) {
                    case 16:
                    case 32:
                    case 16384:
                        // With 0 units the total is 0, so confirming with nothing chosen still
                        // passes the money check, saves and closes.
                        int total = quantity * 20;
                        if (PlayerData.getMoney() >= total) {
                            // Money is taken before the count is raised, and both are written by
                            // the single save below.
                            PlayerData.spendMoney(total);

                            switch (kind) {
                                case 0:
                                    // Cập nhật lại giá trị đã mua.
                                    PlayerData.setPrimaryCount(PlayerData.getPrimaryCount()
                                            + quantity);

                                    // The HUD is updated only while a game is current; PlayerData
                                    // holds the count either way.
                                    if (Game.getCurrent() != null)
                                        Game.getCurrent().getHud().setPrimaryCount(PlayerData.getPrimaryCount());

                                    break;
                                case 1:
                                    // Cập nhật lại giá trị đã mua.
                                    PlayerData.setSecondaryCount(PlayerData.getSecondaryCount()
                                            + quantity);

                                    if (Game.getCurrent() != null)
                                        Game.getCurrent().getHud().setSecondaryCount(PlayerData.getSecondaryCount());

                                    break;
                            }
                            // Persists the spent money and the new count together, then the dialog
                            // hides itself.
                            PlayerData.save();
                            setVisible(false);
                        } else {
                            // The GameSettings flag chooses between a ConfirmDialog, which gets
                            // this dialog and the code 9, and a plain MessageBox; neither branch
                            // changes money or counts here.
                            if (GameSettings.isConfirmPurchases())
                                getManager().show(new ConfirmDialog(this,
                                        "Not enough money available to buy it?",
                                        9));
                            else
                                getManager().show(new MessageBox
                                        ("Not enough money"));
                        }
                        break;
                    // This key closes the dialog without buying.
                    case 64:
                        setVisible(false);
                        break;
                }
                break;
            case 2:
                // These keys jump to the maximum or to 0, or step by one inside 0..maxQuantity.
                // For example, with maxQuantity 3 and quantity 3, the increase keys do nothing.
                switch (keyCode) {
                    case 1:
                    case 2048:
                        setQuantity(maxQuantity);
                        break;
                    case 2:
                    case 131072:
                        setQuantity(0);
                        break;
                    case 4:
                    case 8192:
                        if (quantity > 0) setQuantity(quantity - 1);
                        break;
                    case 8:
                    case 32768:
                        if (quantity < maxQuantity)
                            setQuantity(quantity + 1);
                        break;
                }
                break;
        }
        // Returns false for every key, matched or not.
        return false;
    }

    /**
     * Cập nhật lại label hiển thị số dư.
     *
     * @see org.welrera.mia.model.action.Refreshable
     */
    public final void closeSession() {
        // Reads the current money from PlayerData, so the label reflects any spend made before the
        // call.
        balanceLabel.setValue(PlayerData.getMoney());
    }
}
