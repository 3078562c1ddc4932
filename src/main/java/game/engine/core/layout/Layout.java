package game.engine.core.layout;

import game.engine.core.ui.Group;

/** Places a new layer inside its parent group; without one a layer covers the whole parent. */
public interface Layout {
    void arrange(Group layer, Group parent);
}
