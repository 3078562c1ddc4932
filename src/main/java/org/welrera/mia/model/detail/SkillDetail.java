package org.welrera.mia.model.detail;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.TextLabel;

import org.welrera.mia.model.Skill;
import org.welrera.mia.model.skill.SkillDetailView;
import org.welrera.mia.screen.BaseScreen;
import org.welrera.mia.widget.DialogFrame;

/** A window describing a skill, briefly ("see") or in full ("details"); fire or a soft key closes it. */
public final class SkillDetail extends BaseScreen {
    private final TextLabel text;

    public SkillDetail(Skill skill, boolean full) {
        int width = GameCanvas.getInstance().getWidth() - 32;
        int height = 160;
        setBounds(16, (GameCanvas.getInstance().getHeight() - height) >> 1, width, height);
        setSoftKeys(null, "back");
        add(new DialogFrame(0, 0, width, height));
        add(text = new TextLabel(SkillDetailView.describe(skill, full), width - 16, height - 28));
        text.setPosition(8, 8);
    }

    public String getText() {
        return text.getText();
    }

    public boolean handleKey(int type, int key) {
        if (type == 1 && (key == 16 || key == 32 || key == 64 || key == 16384)) {
            close();
        }
        return true;
    }
}
