/*
 * Walks the player through picking a career, typing a name and picking a gender, then writes the
 * result into PlayerData, saves it and hands over to the game world. handleKey is the only driver.
 * Confirm keys build the next panel and bump step, and back keys build the previous one. Both keep
 * the outgoing panel in previousPanel so paint and update can finish its exit after it is removed.
 * While an NpcDialog is in state 1, keys go to the dialog instead of the wizard, and the static
 * accessors give other classes in the package the dialog, the name and the shared text tables.
 */
package org.welrera.mia.creation;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.util.TextUtil;
import game.engine.core.ui.Background;
import game.engine.core.ui.Screen;
import game.engine.core.ui.Group;

import org.welrera.mia.GameSettings;
import org.welrera.mia.GameWorld;
import org.welrera.mia.SquareTransition;
import org.welrera.mia.data.CareerData;
import org.welrera.mia.data.GameContext;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.screen.BaseScreen;
import org.welrera.mia.screen.MessageBox;
import org.welrera.mia.screen.NpcDialog;

/**
 * Three-step creation wizard: career (step 0), name (1) and gender (2). stepIndicator mirrors the
 * step, and each step's panel type is fixed.
 */
public final class CharacterCreationScreen extends BaseScreen
{
    /**
     * Two rows, one per base career index passed to CareerData.getCareerName. In each row, entry 0
     * introduces the career and entry 1 names its two follow-up careers (indices 1 and 2). Entries
     * 2 and 3 describe those two follow-ups, each with the career name highlighted through
     * TextUtil.colored.
     */
    private static final String careerDescriptions[][] = {
        {
            TextUtil.colored(CareerData.getCareerName(0, 0), "ffff00") + "As a long-range career offensive system, long-stemmed control capabilities provide the resilience at a glance. In your" + "|c00ffff18 level |" + "Timing can switch function, hearing aids more advanced career", 
            TextUtil.colored(CareerData.getCareerName(0, 0), "ffff00") + "Can switch functions" + TextUtil.colored(CareerData.getCareerName(0, 1), "ffff00") + "supply" + TextUtil.colored(CareerData.getCareerName(0, 2), "ffff00"), TextUtil.colored(CareerData.getCareerName(0, 1), "ffff00") + "Am hiểu bố trí bẫy rập, né tránh các cuộc tấn công , sinh tồn năng lực cường, kỹ xảo tính cao.", TextUtil.colored(CareerData.getCareerName(0, 2), "ffff00") + "Am hiểu tợ thân tăng lên Hoả lực đả kích đối thủ, giỏi về loạn chiến, bộc phát thương tổn."
        }, {
            TextUtil.colored(CareerData.getCareerName(1, 0), "ffff00") + "System is an offensive melee career, has high skills related superhard sizes Attack infatuation. In your" + "|c00ffff18 level |" + "Timing can switch function, hearing aids more advanced career", 
            TextUtil.colored(CareerData.getCareerName(1, 0), "ffff00") + "Can switch functions" + TextUtil.colored(CareerData.getCareerName(1, 1), "ffff00") + "supply" + TextUtil.colored(CareerData.getCareerName(1, 2), "ffff00"), TextUtil.colored(CareerData.getCareerName(1, 1), "ffff00") + "Am hiểu tướng địch người nên lơ lửng, phát động liên tục chiêu số khiến địch nhân ko vội tránh, ngay cả chiêu hoa lệ, kỹ xảo tính cao.", TextUtil.colored(CareerData.getCareerName(1, 2), "ffff00") + "Am hiểu tự thân tăng lên công kích cùng phòng ngự, quần thể kỹ năng thương tổn nhiều, công kích dày đặc, sức bật siêu cường."
        }
    };
    /**
     * One row per wizard step, with the step-0 row reusing the career intros from
     * careerDescriptions. The key names inside are chosen by GameSettings.isQwertyKeyboard when
     * the class is initialised, so changing that setting later does not alter these strings.
     */
    private static final String tutorialTexts[][] = {
        {
            "When the adventure begins, first we cash or prefer to choose a career.", "Can choose career" + TextUtil.colored(CareerData.getCareerName(0, 0), "ffff00") + "supply" + TextUtil.colored(CareerData.getCareerName(1, 0), "ffff00"), "We will introduce simple.", careerDescriptions[0][0], careerDescriptions[1][0], "If such familiar properties Career, press Hold" + (GameSettings.isQwertyKeyboard() ? "|cFF0000 Key map |" : "|cFF00000 keys|") + "I will explain to you in detail to understand the characteristics of occupational risk", "Bottom, press" + (GameSettings.isQwertyKeyboard() ? "|cFF0000 keys left |" : "|cFF0000 Key left or key 4 |") + "or" + (GameSettings.isQwertyKeyboard() ? "|cFF0000 right |" : "|cFF0000 Button or key 6 |") + "Selecting roles, and then press" + (GameSettings.isQwertyKeyboard() ? "|cFF0000 continue key |" : "|cFF0000 Left key |") + "Termination of career choices, the next step configuration option"
        }, {
            "Yes! You can not tell me the name of the person! You already know my name, not the name of the person said to me, What do you mean why!", "press" + (GameSettings.isQwertyKeyboard() ? "|cFF0000Key confirmation |" : "|cFF0000 Confirmation key or key 5 |") + "May enter, no entry can not continue! Because the hero is always the best ...... a name in history. Ha ha!!!", "Enter a name, press" + (GameSettings.isQwertyKeyboard() ? "|cFF0000 continue key |" : "|cFF0000 Left key |") + "Continue starting material, thanks!"
        }, {
            "", "press" + (GameSettings.isQwertyKeyboard() ? "|cFF0000 keys left |" : "|cFF0000 Key left or key 4 |") + "supply" + (GameSettings.isQwertyKeyboard() ? "|cFF0000 right |" : "|cFF0000 Button or key 6 |") + "Progress configuration option, the last recognized" + (GameSettings.isQwertyKeyboard() ? "|cFF0000 continue key |" : "|cFF0000 Left key |") + "Complete Character Creation!"
        }
    };
    private CreationPanel currentPanel;
    /**
     * The panel that was just swapped out; it is no longer a child, so paint and update drive it
     * by hand until isAlive turns false.
     */
    private CreationPanel previousPanel;
    private StepIndicator stepIndicator;
    private int selectedCareer;
    /**
     * 0 is career, 1 is name, 2 is gender; it is passed to stepIndicator after every change.
     */
    private int step;
    /**
     * Copied out of the name field when leaving step 1, and written back into a new NamePanel when
     * returning from step 2, so the typed name survives going back.
     */
    private String playerName;
    private int gender;
    /**
     * Set after every handled confirm or back key, and cleared in update only once currentPanel
     * reports state 1.
     */
    private boolean dirty;
    private NpcDialog dialog;
    private Group overlay;
    /**
     * Lines of the running dialog; handleKey advances dialogIndex through them one press at a
     * time.
     */
    private String dialogLines[];
    private int dialogIndex;

    public CharacterCreationScreen()
    {
        setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
        // Full-screen group that onAttach adds after the panel, so it ends up as the last child.
        overlay = new Group(0, 0, getWidth(), getHeight());
        setStyle((byte)1);
    }

    public final void onAttach(Group parent)
    {
        super.onAttach(parent);
        Screen shadow;
        (shadow = new Background(GameContext.getInstance().panelImage)).setPosition(getX() + (getWidth() - shadow.getWidth() >> 1), getY() + (getHeight() >> 1) - shadow.getHeight() + 1);
        Background background;
        (background = new Background(GameContext.getInstance().panelImage)).setPosition(getX() + (getWidth() - background.getWidth() >> 1), getY() + (getHeight() >> 1));
        background.setTransform(1);
        add(background);
        add(shadow);
        add(stepIndicator = new StepIndicator());
        stepIndicator.setPosition(getWidth() >> 1, 15);
        setSoftKeys("continue", "back");
        // The step-0 panel gets the full screen height while the later panels get 120, and the
        // final 1 is the forward direction used when entering.
        add(currentPanel = new CareerPanel(this, getX(), getY() + 30, getWidth(), getHeight(), 1));
        add(overlay);
        dirty = true;
    }

    private void showDialog(String strings[], int index)
    {
        // A null array leaves the open dialog, dialogLines and dialogIndex untouched.
        if(strings == null)
            return;
        dialogLines = strings;
        dialogIndex = index;
        // A new NpcDialog is built when none exists or the old one has lost its owner; otherwise
        // the open dialog is reused and only its talk text changes.
        if(dialog == null)
        {
            add(dialog = new NpcDialog("npc", 8, strings[dialogIndex], 0, 0, getWidth(), getHeight(), 0));
            return;
        }
        if(dialog.getOwner() == null)
        {
            add(dialog = new NpcDialog("npc", 8, strings[dialogIndex], 0, 0, getWidth(), getHeight(), 0));
        } else
        {
            dialog.getTalk().setText(strings[dialogIndex]);
        }
    }

    public final boolean handleKey(int eventType, int keyCode)
    {
        // While the dialog is in state 1, the wizard keys below never run and this block always
        // ends in super.handleKey.
        if(dialog != null && dialog.getState() == 1)
        {
            if(eventType == 1)
                if(keyCode == 16 || keyCode == 32 || keyCode == 16384)
                {
                    // A confirm key does nothing until the current line has fully appeared. It
                    // then shows the next line, or after the last one closes the dialog and
                    // resumes the panel. With three lines, presses at index 0 and 1 advance and
                    // the press at index 2 closes.
                    if(dialog != null && dialog.isTextComplete())
                        if(dialogIndex < dialogLines.length - 1)
                            showDialog(dialogLines, dialogIndex + 1);
                        else
                        {
                            dialog.close();
                            currentPanel.resume();
                        }
                } else
                if(keyCode == 64 && dialog != null)
                {
                    dialog.close();
                    currentPanel.resume();
                }
            return super.handleKey(eventType, keyCode);
        }
        switch(eventType)
        {
        case 1:
            switch(keyCode)
            {
            case 32:
            case 131072: 
                // Each forward move follows the same order: read the panel's value, record the
                // panel as previousPanel with exit direction 1, dismiss and remove it, then add
                // the next panel and advance step.
                switch(step)
                {
                case 0:
                    selectedCareer = ((CareerPanel)currentPanel).getSelectedCareer();
                    previousPanel = currentPanel;
                    previousPanel.setExitDirection(1);
                    previousPanel.dismiss();
                    remove(currentPanel);
                    add(currentPanel = new NamePanel(this, selectedCareer, getX(), getY() + 30, getWidth(), 120, 1));
                    step++;
                    stepIndicator.setStep(step);
                    break;

                case 1:
                    playerName = ((NamePanel)currentPanel).getNameField().getText();
                    // An empty or null name shows a message box and leaves step, panel and soft
                    // keys unchanged.
                    if(playerName == null || playerName.length() <= 0)
                        getManager().show(new MessageBox("Please name!"));
                    else
                    {
                        previousPanel = currentPanel;
                        previousPanel.setExitDirection(1);
                        previousPanel.dismiss();
                        remove(currentPanel);
                        add(currentPanel = new GenderPanel(this, selectedCareer, getX(), getY() + 30, getWidth(), 120, 1));
                        step++;
                        stepIndicator.setStep(step);
                        // Only the last step relabels the left soft key; going back from it in the
                        // back-key branch restores the labels.
                        setSoftKeys("complete", "back");
                    }
                    break;

                case 2:
                    gender = ((GenderPanel)currentPanel).getSelectedGender();
                    // Player state is rebuilt in this order: reset, career setup, then gender,
                    // career, base career and name, then a stats refresh and a save. After that,
                    // the world for PlayerData.getMapId is shown.
                    PlayerData.reset();
                    PlayerData.initCareer(selectedCareer, 0);
                    PlayerData.current().setGender((byte)gender);
                    PlayerData.current().setCareer((byte)selectedCareer);
                    PlayerData.current().setBaseCareer((byte)selectedCareer);
                    PlayerData.current().setName(playerName);
                    PlayerData.refreshStats();
                    PlayerData.save();
                    getManager().show(new SquareTransition(new GameWorld(PlayerData.getMapId())));
                    close();
                    break;
                }
                // That break left only the step switch; the next break leaves the key switch and
                // falls into the outer default, so handled keys still reach super.handleKey.
                dirty = true;
                break;

            case 64:
            case 2048: 
                switch(step)
                {
                case 0:
                    // Backing out of the first step leaves the wizard for the world at
                    // PlayerData.getMapId without writing anything to PlayerData.
                    getManager().show(new SquareTransition(new GameWorld(PlayerData.getMapId())));
                    close();
                    break;

                case 1:
                    previousPanel = currentPanel;
                    previousPanel.setExitDirection(-1);
                    previousPanel.dismiss();
                    remove(currentPanel);
                    // Going back builds a new CareerPanel with direction -1; the earlier
                    // selectedCareer is not passed to it.
                    add(currentPanel = new CareerPanel(this, getX(), getY() + 30, getWidth(), getHeight(), -1));
                    step--;
                    stepIndicator.setStep(step);
                    break;

                case 2:
                    previousPanel = currentPanel;
                    previousPanel.setExitDirection(-1);
                    previousPanel.dismiss();
                    remove(currentPanel);
                    add(currentPanel = new NamePanel(this, selectedCareer, getX(), getY() + 30, getWidth(), 120, -1));
                    ((NamePanel)currentPanel).getNameField().setText(playerName);
                    step--;
                    stepIndicator.setStep(step);
                    setSoftKeys("continue", "back");
                    break;
                }
                dirty = true;
                break;

            default:
                return super.handleKey(eventType, keyCode);
            }

        default:
            return super.handleKey(eventType, keyCode);
        }
    }

    public final void paint(Graphics2 g)
    {
        g.setColor(0);
        // Clears the whole screen to black before the children paint.
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paint(g);
        // Painted after super, so the outgoing panel is drawn over all children, including the new
        // panel, until its exit ends.
        if(previousPanel != null && previousPanel.isAlive())
            previousPanel.paint(g);
    }

    public final void update()
    {
        super.update();
        if(previousPanel != null && previousPanel.isAlive())
            previousPanel.update();
        // Keeps dirty set until the newly added panel reaches state 1.
        if(dirty && currentPanel != null && currentPanel.getState() == 1)
            dirty = false;
    }

    public final NpcDialog getDialog()
    {
        return dialog;
    }

    /**
     * These static accessors let other classes in this package read the screen's private state.
     */
    static String[] dialogLinesOf(CharacterCreationScreen screen)
    {
        return screen.dialogLines;
    }

    static String[][] getCareerDescriptions()
    {
        return careerDescriptions;
    }

    static String[][] getTutorialTexts()
    {
        return tutorialTexts;
    }

    // always starts from the first line, whatever index is passed
    static void startDialog(CharacterCreationScreen screen, String lines[], int index)
    {
        screen.showDialog(lines, 0);
    }

    static NpcDialog dialogOf(CharacterCreationScreen screen)
    {
        return screen.dialog;
    }

    static String playerNameOf(CharacterCreationScreen screen)
    {
        return screen.playerName;
    }

}
