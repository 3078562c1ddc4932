package org.welrera.mia.world.motion;

import game.engine.core.ui.Screen;

import org.welrera.mia.model.MapActor;
import org.welrera.mia.model.Tile;
import org.welrera.mia.screen.Game;

/**
 * Walks an actor of the running game, a tile every four frames, until it stands beside another
 * actor (0-7 an NPC, 8 the merchant, 9 the hero); then it is no longer visible. It stops too
 * when its way is blocked.
 */
public final class ActorMove extends Screen {
    private final MapActor actor;
    private final int targetId;
    private int frames;

    public ActorMove(MapActor actor, byte targetId) {
        this.actor = actor;
        this.targetId = targetId;
    }

    public void update() {
        Game game = Game.getCurrent();
        if (!isVisible() || game == null) {
            return;
        }
        Tile from = actor.getTile();
        Tile to = game.getActor(targetId).getTile();
        int dx = to.x - from.x;
        int dy = to.y - from.y;
        if (Math.abs(dx) + Math.abs(dy) <= 1) {
            setVisible(false);
        } else if (++frames % 4 == 0 && !(dx != 0 && game.step(actor, dx > 0 ? 1 : -1, 0)) && !(dy != 0 && game.step(actor, 0, dy > 0 ? 1 : -1))) {
            setVisible(false);
        }
    }
}
