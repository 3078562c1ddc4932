package org.welrera.mia.model.skill;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.Graphics2;
import game.engine.core.ui.Screen;

import org.welrera.mia.data.CareerData;

/** One line over a skill page: the hero's career, level and skill points. */
public final class SkillInfoPanel extends Screen {
    private String text;

    public SkillInfoPanel(CareerData hero) {
        refresh(hero);
    }

    /** Takes the hero's figures again, after points were spent. */
    public void refresh(CareerData hero) {
        text = CareerData.getCareerName(hero.getJobId(), hero.getTier()) + "  Lv " + hero.getLevel() + "  Points " + hero.getSkillPoints();
        setSize(Fonts.defaultFont.stringWidth(text), Fonts.defaultFont.getHeight());
    }

    public void paint(Graphics2 g) {
        g.setColor(0xffffff);
        g.drawString(text, getX(), getY(), 20);
    }
}
