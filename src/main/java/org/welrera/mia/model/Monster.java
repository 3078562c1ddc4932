/*
 * Builds a monster from two tables: its base row gives the image, and its value row for the given
 * id and level gives hit points, attack, defense, experience and money. Hit points then fall with
 * each hit.
 */
package org.welrera.mia.model;

import game.engine.core.gfx.TileMap;
import game.engine.core.util.ResourceLoader;

import org.welrera.mia.data.GameData;
import org.welrera.mia.data.tables.MonsterBase;
import org.welrera.mia.data.tables.MonsterValue;

/** A monster of a stage: its row of the monster table and its values at a level. */
public final class Monster extends MapActor {
    private final int monsterId;
    private final MonsterValue value;
    private int hp;

    public Monster(TileMap map, int column, int row, int monsterId, int level) {
        super(map, column, row, ResourceLoader.loadImage(base(monsterId).image));
        this.monsterId = monsterId;
        // The scan has no early exit, so when two rows share id and level the last one wins. With
        // no match, value stays null and reading value.hp throws.
        MonsterValue found = null;
        for (int i = 0; i < GameData.monsterValues.length; i++) {
            MonsterValue v = GameData.monsterValues[i];
            if (v.monsterId == monsterId && v.level == level) {
                found = v;
            }
        }
        value = found;
        hp = value.hp;
    }

    private static MonsterBase base(int monsterId) {
        for (int i = 0; i < GameData.monsterBases.length; i++) {
            if (GameData.monsterBases[i].id == monsterId) {
                return GameData.monsterBases[i];
            }
        }
        // An id with no base row fails here, before the value lookup runs.
        throw new IllegalArgumentException("no monster " + monsterId);
    }

    public int getMonsterId() {
        return monsterId;
    }

    public int getHp() {
        return hp;
    }

    public boolean isDead() {
        return hp <= 0;
    }

    /**
     * The result is not clamped, so hp can drop below zero, which isDead still counts as dead.
     */
    public void hit(int damage) {
        hp -= damage;
    }

    public int getAttack() {
        return value.attack;
    }

    public int getDefense() {
        return value.defense;
    }

    public int getExperience() {
        return value.exp;
    }

    public int getMoney() {
        return value.money;
    }
}
