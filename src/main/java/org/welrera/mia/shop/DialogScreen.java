package org.welrera.mia.shop;

import org.welrera.mia.screen.BaseScreen;

/** A dialog window over a page (PurchaseDialog): with a bar under its soft keys; hiding it closes it. */
public class DialogScreen extends BaseScreen {
    public DialogScreen() {
        setStyle((byte) 1);
    }

    public void update() {
        super.update();
        if (!isVisible()) {
            close();
        }
    }
}
