/*
 * Checks purchases through the emulator's payment canvas, whose paid points are read from the
 * "mPay" record store. Every test starts with a new hero and an empty ScreenManager, and the
 * record is reset to ten zero ints so that no point counts as paid. A ConfirmDialog on an unpaid
 * point hands the display to the PaymentCanvas. Its keys go in through the emulator's display
 * access, and the test then checks that nothing changed. An ActionScreen on a paid point applies
 * that point's effect straight away and runs the callback.
 */
package org.welrera.mia.model.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.ScreenManager;
import game.engine.core.util.Storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.welrera.mia.MidpTestSupport;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.screen.ConfirmDialog;

import sms.PaymentCanvas;

/** A purchase: the confirmation, the payment screen that the billing stand-in refuses, and what a paid point applies. */
public class PurchaseTest {
    /**
     * Counts closeSession calls. A one-element array lets the anonymous callback add to it.
     */
    private final int[] closed = new int[1];
    private final Refreshable callback = new Refreshable() {
        public void closeSession() {
            closed[0]++;
        }
    };
    private ScreenManager scene;

    @Before
    public void hero() throws Exception {
        MidpTestSupport.newHero();
        scene = MidpTestSupport.show(new ScreenManager());
        // 40 bytes is the same length as paid()'s record, ten 4-byte ints, here all 0.
        Storage.write("mPay", new byte[40]);
    }

    private static Display display() {
        return Display.getDisplay(GameCanvas.getInstance().getMidlet());
    }

    /** Marks a purchase point paid in the payment screen's record store; test code only. */
    private static void paid(int point) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 10; i++) {
            out.writeInt(i == point ? 1 : 0);
        }
        Storage.write("mPay", bytes.toByteArray());
    }

    private static void payKey(int code) throws Exception {
        // The payment canvas is the current displayable, not the GameCanvas, so its keys go
        // through the emulator's display access instead of MidpTestSupport.press. The flush then
        // runs what they queued.
        MIDletBridge.getMIDletAccess(GameCanvas.getInstance().getMidlet()).getDisplayAccess().keyPressed(code);
        MidpTestSupport.flush();
    }

    @Test
    public void anUnpaidPurchaseIsRefusedAndChangesNothing() throws Exception {
        int money = PlayerData.getMoney();
        scene.show(new ConfirmDialog(callback, "Ko đủ tiền, có mua ko?", 9));
        // The left soft key confirms the dialog. One frame and a flush let the display switch to
        // the PaymentCanvas before it is cast.
        MidpTestSupport.press(-6);
        MidpTestSupport.frames(1);
        MidpTestSupport.flush();
        PaymentCanvas payment = (PaymentCanvas) display().getCurrent();
        payKey(-6);
        payKey(-6);
        // The refusal runs in real time, so the test sleeps a little over a second before each
        // retry or before exiting.
        Thread.sleep(1100);
        MidpTestSupport.frames(1);
        payKey(-6);
        payKey(-6);
        Thread.sleep(1100);
        MidpTestSupport.frames(1);
        payKey(-7);
        // After two refusals and an exit with the right soft key, the canvas reports result 2.
        assertEquals("refused, tried again, refused, exit", 2, payment.getResult());
        MidpTestSupport.frames(1);
        MidpTestSupport.flush();
        // Control returns to the game canvas with the money the same and the callback never
        // called.
        assertSame(GameCanvas.getInstance(), display().getCurrent());
        assertEquals(money, PlayerData.getMoney());
        assertEquals(0, closed[0]);
    }

    @Test
    public void paidPointsApplyMoneyAnItemOrAnUpgrade() throws Exception {
        paid(9);
        int money = PlayerData.getMoney();
        // Point 9, once paid, adds 500000 to the money and closes the session once, all within two
        // frames.
        scene.show(new ActionScreen(callback, 9));
        MidpTestSupport.frames(2);
        assertEquals(money + 500000, PlayerData.getMoney());
        assertEquals(1, closed[0]);

        paid(1);
        GameState item = GameState.byId(2);
        // Point 1 puts the given item into the first bag slot. Point 2 below raises the same
        // item's upgrade level by one.
        scene.show(new ActionScreen(1, item));
        MidpTestSupport.frames(2);
        assertSame(item, PlayerData.getBagItem(0, 0));

        paid(2);
        int level = item.getUpgradeLevel();
        scene.show(new ActionScreen(2, item));
        MidpTestSupport.frames(2);
        assertEquals(level + 1, item.getUpgradeLevel());
        MidpTestSupport.flush();
        // Paid points never leave the payment canvas on screen, so the game canvas still holds the
        // display.
        assertTrue(display().getCurrent() == GameCanvas.getInstance());
    }
}
