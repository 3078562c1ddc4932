package org.welrera.mia.widget;

import org.welrera.mia.screen.BaseScreen;

/** A page that takes the whole screen until the right soft key closes it. */
public class PopupPage extends BaseScreen {
    public boolean handleKey(int type, int key) {
        if (type == 1 && key == 64) {
            close();
        }
        super.handleKey(type, key);
        return true;
    }
}
