package org.welrera.mia.title;

import game.engine.core.ui.TextLabel;

/** The title's menu item: outlined white text centred on its position. */
public final class MenuLabel extends TextLabel {
    public MenuLabel(String text) {
        super(text, 0, 0, 3, 0, 0xFFFFFF, true);
    }
}
