package org.welrera.mia.screen;

import game.engine.core.gfx.Fonts;
import game.engine.core.gfx.GameCanvas;

import org.welrera.mia.model.Skill;

/**
 * The keys a skill can go on ({@link SkillMenu#KEY_LABELS}), "Ko" to take it off its key. The
 * chosen key is handled as the skill's menu handles it; then this menu closes.
 */
public final class ShortcutMenu extends MenuWindow {
    private final SkillMenu commands;

    public ShortcutMenu(BaseScreen parent, Skill skill) {
        super(parent, SkillMenu.KEY_LABELS, 0, 0, 80, SkillMenu.KEY_LABELS.length * (Fonts.defaultFont.getHeight() + 1) + 32);
        setPosition((GameCanvas.getInstance().getWidth() - getWidth()) >> 1, (GameCanvas.getInstance().getHeight() - getHeight()) >> 1);
        commands = new SkillMenu(parent, SkillMenu.KEY_LABELS, 0, 0, skill);
    }

    protected void handleCommand(String command) {
        commands.handleCommand(command);
        setAlive(false);
    }
}
