package org.welrera.mia.model.detail;

import org.welrera.mia.model.Skill;
import org.welrera.mia.model.skill.SkillDetailView;
import org.welrera.mia.screen.MessageBox;

/** A window describing a skill, briefly ("see") or in full ("details"); fire or a soft key closes it. */
public final class SkillDetail extends MessageBox {
    public SkillDetail(Skill skill, boolean full) {
        super(SkillDetailView.describe(skill, full));
    }
}
