package org.welrera.mia.screen;

import org.welrera.mia.widget.DialogFrame;

/** A framed box of a dialog: its background, or the box around one of its buttons. */
public final class Frame extends DialogFrame {
    public Frame(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
