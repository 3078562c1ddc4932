package org.welrera.mia.model.action;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.Screen;

import javax.microedition.lcdui.Display;

import org.welrera.mia.game.GameState;
import org.welrera.mia.game.PlayerData;

import sms.PaymentCanvas;

/**
 * A purchase: the payment screen of a purchase point shows on the phone's display until it has
 * a result, then the game comes back. A paid point is applied (9: 500000 money; 1: the item is
 * bought; 2: the item is upgraded) and the callback told; anything else changes nothing.
 */
public final class ActionScreen extends Screen {
    private final Refreshable callback;
    private final int point;
    private final GameState item;
    private PaymentCanvas payment;

    public ActionScreen(Refreshable callback, int point) {
        this(callback, point, null);
    }

    public ActionScreen(int point, GameState item) {
        this(null, point, item);
    }

    private ActionScreen(Refreshable callback, int point, GameState item) {
        this.callback = callback;
        this.point = point;
        this.item = item;
    }

    private static Display display() {
        return Display.getDisplay(GameCanvas.getInstance().getMidlet());
    }

    public void update() {
        if (payment == null) {
            payment = new PaymentCanvas(GameCanvas.getInstance().getMidlet(), point, 0);
            display().setCurrent(payment);
        } else if (payment.getResult() != 0) {
            display().setCurrent(GameCanvas.getInstance());
            setAlive(false);
            if (payment.getResult() == 1) {
                apply();
                if (callback != null) {
                    callback.closeSession();
                }
            }
        }
    }

    private void apply() {
        if (point == 9) {
            PlayerData.addMoney(500000);
        } else if (point == 1) {
            PlayerData.collectItem(item);
        } else if (point == 2) {
            item.upgradeSucceeded();
        }
        PlayerData.refreshInventory();
    }
}
