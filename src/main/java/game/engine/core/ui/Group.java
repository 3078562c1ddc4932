package game.engine.core.ui;

import game.engine.core.gfx.Graphics2;
import game.engine.core.layout.Layout;

import java.util.Vector;

/**
 * A component holding components. Children are placed in the group's coordinates, drawn in the
 * order they were added and get keys from the topmost down until one takes the key.
 */
public class Group extends Screen {
    private final Vector children = new Vector();
    private Screen keyHandler;

    public Group() {
    }

    public Group(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /** Adds a component on top and calls its onAttach hook. */
    public void add(Screen child) {
        if (child.owner != null) {
            child.owner.remove(child);
        }
        children.addElement(child);
        child.owner = this;
        child.onAttach(this);
    }

    public void remove(Screen child) {
        if (children.removeElement(child)) {
            child.owner = null;
        }
    }

    public int size() {
        return children.size();
    }

    public Screen get(int index) {
        return (Screen) children.elementAt(index);
    }

    /** A new layer the size of this group, placed by the layout when one is given. */
    public Group createLayer(Layout layout) {
        Group layer = new Group(0, 0, getWidth(), getHeight());
        if (layout != null) {
            layout.arrange(layer, this);
        }
        return layer;
    }

    /** A component that sees every key before this group's children. */
    public void setKeyHandler(Screen handler) {
        keyHandler = handler;
    }

    /** Sets a new key handler and returns the one it replaces. */
    public Screen swapKeyHandler(Screen handler) {
        Screen old = keyHandler;
        keyHandler = handler;
        return old;
    }

    /** Drawn below the children. */
    public void paintBackground(Graphics2 g) {
    }

    public void paint(Graphics2 g) {
        paintBackground(g);
        paintChildren(g);
    }

    public final void paintChildren(Graphics2 g) {
        int left = getLeft();
        int top = getTop();
        g.translate(left, top);
        Screen[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            if (list[i].isVisible() && list[i].owner == this) {
                list[i].paint(g);
            }
        }
        g.translate(-left, -top);
    }

    /** Updates the active children; one that is neither visible nor active is done and leaves. */
    public void update() {
        Screen[] list = snapshot();
        for (int i = 0; i < list.length; i++) {
            if (list[i].isActive() && list[i].owner == this) {
                list[i].update();
            } else if (!list[i].isVisible()) {
                remove(list[i]);
            }
        }
    }

    public boolean handleKey(int type, int key) {
        if (keyHandler != null && keyHandler.handleKey(type, key)) {
            return true;
        }
        Screen[] list = snapshot();
        for (int i = list.length - 1; i >= 0; i--) {
            if (list[i].takesKeys() && list[i].owner == this && list[i].handleKey(type, key)) {
                return true;
            }
        }
        return false;
    }

    private Screen[] snapshot() {
        Screen[] list = new Screen[children.size()];
        children.copyInto(list);
        return list;
    }
}
