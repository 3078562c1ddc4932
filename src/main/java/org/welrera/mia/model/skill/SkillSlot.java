package org.welrera.mia.model.skill;

import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

import org.welrera.mia.model.Skill;

/**
 * A 20-pixel box holding one skill (the empty skill when none): the first letter of its name,
 * grey until it is learned, and its level in the corner.
 */
public final class SkillSlot extends Screen {
    public static final int SIZE = 20;
    private Skill skill;

    public SkillSlot(Skill skill) {
        setSize(SIZE, SIZE);
        setSkill(skill);
    }

    public Skill getSkill() {
        return skill;
    }

    /** The skill, as the content of a page's cell. */
    public Skill getContent() {
        return skill;
    }

    /** Holds a skill; null leaves the slot empty. */
    public void setSkill(Skill skill) {
        this.skill = skill == null ? new Skill() : skill;
    }

    public void paint(Graphics2 g) {
        g.setColor(0x101828);
        g.fillRect(getX(), getY(), SIZE, SIZE);
        g.setColor(0x5878a0);
        g.drawRect(getX(), getY(), SIZE - 1, SIZE - 1);
        if (!skill.isEmpty()) {
            g.setColor(skill.getLevel() > 0 ? 0xffffff : 0x808080);
            g.drawString(skill.getName().substring(0, 1), getX() + 3, getY() + 1, 20);
            if (skill.getLevel() > 0) {
                g.setColor(0xffff00);
                g.drawString(String.valueOf(skill.getLevel()), getX() + SIZE, getY() + SIZE, 40);
            }
        }
    }
}
