package game.engine.core.ui;

import game.engine.core.gfx.Graphics2;

/**
 * Any component: a box placed in its owner's coordinates at an anchor point (MIDP anchor bits,
 * top left by default), with the hooks the engine calls: paint, update (every frame), handleKey
 * and onAttach. Invisible components are not drawn; inactive ones get no update; disabled or
 * unfocusable ones get no keys; a component that is no longer alive leaves its group.
 */
public class Screen {
    private int x;
    private int y;
    private int width;
    private int height;
    private int anchor = 20;
    private int transform;
    private boolean visible = true;
    private boolean active = true;
    private boolean enabled = true;
    private boolean focusable = true;
    private boolean alive = true;
    Group owner;

    public Screen() {
    }

    public Screen(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public void paint(Graphics2 g) {
    }

    public void update() {
    }

    public boolean handleKey(int type, int key) {
        return false;
    }

    protected void onAttach(Group parent) {
    }

    public void setBounds(int x, int y, int width, int height) {
        setPosition(x, y);
        setSize(width, height);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void moveBy(int dx, int dy) {
        setPosition(x + dx, y + dy);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setTransform(int transform) {
        this.transform = transform;
    }

    public int getTransform() {
        return transform;
    }

    /** Left edge after the anchor is applied (HCENTER 1, RIGHT 8). */
    public int getLeft() {
        return (anchor & 1) != 0 ? x - (width >> 1) : (anchor & 8) != 0 ? x - width : x;
    }

    /** Top edge after the anchor is applied (VCENTER 2, BOTTOM 32). */
    public int getTop() {
        return (anchor & 2) != 0 ? y - (height >> 1) : (anchor & 32) != 0 ? y - height : y;
    }

    public int getBottom() {
        return getTop() + height;
    }

    /** Left edge on the screen. */
    public int getScreenX() {
        return getLeft() + (owner == null ? 0 : owner.getScreenX());
    }

    /** Top edge on the screen. */
    public int getScreenY() {
        return getTop() + (owner == null ? 0 : owner.getScreenY());
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isAlive() {
        return alive;
    }

    /** A component set dead leaves its group at once. */
    public void setAlive(boolean alive) {
        this.alive = alive;
        if (!alive && owner != null) {
            owner.remove(this);
        }
    }

    /** Shown and still in a group. */
    public boolean isOpen() {
        return visible && owner != null;
    }

    /** The group this component sits in, or null once removed. */
    public Group getOwner() {
        return owner;
    }

    /** The scene at the root of the groups this component sits in. */
    public ScreenManager getManager() {
        Screen s = this;
        while (s.owner != null) {
            s = s.owner;
        }
        return s instanceof ScreenManager ? (ScreenManager) s : null;
    }

    /** Takes keys when visible, enabled and focusable. */
    boolean takesKeys() {
        return visible && enabled && focusable;
    }
}
