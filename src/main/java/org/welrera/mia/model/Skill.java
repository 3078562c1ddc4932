package org.welrera.mia.model;

import org.welrera.mia.data.CareerData;
import org.welrera.mia.data.tables.SkillData;
import org.welrera.mia.game.PlayerData;

/** A skill of the skill table and the level the hero has learned it to (0 not learned). */
public final class Skill {
    private final SkillData data;
    private int level;

    /** The empty skill: no skill in a slot. */
    public Skill() {
        this(null);
    }

    public Skill(SkillData data) {
        this.data = data;
    }

    public boolean isEmpty() {
        return data == null;
    }

    public int getId() {
        return isEmpty() ? -1 : data.id;
    }

    public String getName() {
        return isEmpty() ? "" : data.name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMaxLevel() {
        return data.maxLevel;
    }

    public int getRequiredLevel() {
        return data.requiredLevel;
    }

    public int getJobId() {
        return data.job;
    }

    public int getTier() {
        return data.tier;
    }

    public boolean isBindable() {
        return data.bindable;
    }

    /** Used in a fight, not a passive skill. */
    public boolean isActive() {
        return !isEmpty() && data.active;
    }

    /** The hero's job has this skill: a base skill, or one of the hero's advanced career. */
    public boolean meetsOccupation() {
        CareerData hero = PlayerData.current();
        return data.job == hero.getJobId() && (data.tier == 0 || data.tier == hero.getTier());
    }

    /** The skill it needs first is learned, when it needs one. */
    public boolean meetsRequirements(Skill[] learned) {
        return data.prerequisite < 0 || learned[data.prerequisite].getLevel() > 0;
    }

    public void learn() {
        level++;
    }
}
