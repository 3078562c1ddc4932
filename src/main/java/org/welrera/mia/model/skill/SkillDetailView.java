package org.welrera.mia.model.skill;

import game.engine.core.gfx.Fonts;
import game.engine.core.ui.TextLabel;
import game.engine.core.util.TextUtil;

import org.welrera.mia.data.GameData;
import org.welrera.mia.data.tables.SkillData;
import org.welrera.mia.data.tables.SkillValue;
import org.welrera.mia.model.Skill;

/** The text block of a skill page that describes the selected skill. */
public final class SkillDetailView extends TextLabel {
    public SkillDetailView(Skill skill, int x, int y, int width, int height) {
        super(describe(skill, false), width, height);
        setPosition(x, y);
    }

    /** The box is as high as the lines of its text. */
    public void setText(String text) {
        super.setText(text);
        int lines = TextUtil.wrap(getText(), Fonts.defaultFont, getWidth()).length;
        setSize(getWidth(), lines * (Fonts.defaultFont.getHeight() + 2));
    }

    /** Describes a skill; null or the empty skill clears the text. */
    public void show(Skill skill) {
        setText(describe(skill, false));
    }

    /**
     * A skill's name, level, power and the points its next level costs; in full also the hero
     * level and the skill it needs, and whether it is active and can go on a key.
     */
    public static String describe(Skill skill, boolean full) {
        if (skill == null || skill.isEmpty()) {
            return "";
        }
        SkillData row = GameData.skills[skill.getId()];
        StringBuffer text = new StringBuffer(TextUtil.colored(skill.getName(), "ffff00"));
        text.append("|Level ").append(skill.getLevel()).append('/').append(skill.getMaxLevel());
        SkillValue value = valueAt(skill.getId(), Math.max(1, skill.getLevel()));
        if (value != null) {
            text.append("|Power ").append(value.power).append(", mana ").append(value.manaCost);
        }
        if (skill.getLevel() < skill.getMaxLevel()) {
            text.append("|Next level costs ").append(row.costForLevel(skill.getLevel() + 1)).append(" points");
        }
        if (full) {
            text.append("|Needs hero level ").append(skill.getRequiredLevel());
            if (row.prerequisite >= 0) {
                text.append("|Needs ").append(GameData.skills[row.prerequisite].name);
            }
            text.append(skill.isActive() ? "|Active" : "|Passive");
            if (skill.isBindable()) {
                text.append(", goes on a key");
            }
        }
        return text.toString();
    }

    private static SkillValue valueAt(int skillId, int level) {
        for (int i = 0; i < GameData.skillValues.length; i++) {
            if (GameData.skillValues[i].skillId == skillId && GameData.skillValues[i].level == level) {
                return GameData.skillValues[i];
            }
        }
        return null;
    }
}
