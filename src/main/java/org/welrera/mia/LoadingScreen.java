/*
 * Runs the game's startup: three timed splash images, a music on/off prompt, then a step-by-step
 * data load that hands control to the main menu through a SquareTransition. tick drives a stage
 * counter from 0 to 5. Stages 0 to 2 advance on elapsed time, stage 3 waits for handleKey to move
 * it to 4, and stage 4 applies the music volume once before loading starts. In stage 5 each tick
 * runs one loadStep, and the text it returns decides whether to advance loadIndex, throw or leave.
 * paint draws what the current stage needs and uses loadIndex to size the progress bar, so stage
 * and loadIndex are the state shared by all three methods.
 */
package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.util.MusicPlayer;
import game.engine.core.util.ResourceLoader;
import game.engine.core.ui.Screen;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.welrera.mia.data.GameContext;
import org.welrera.mia.data.GameData;
import org.welrera.mia.game.GameState;
import org.welrera.mia.data.NetworkData;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.data.StartupData;
import org.welrera.mia.data.tables.Battle;
import org.welrera.mia.data.tables.FirstDialog;
import org.welrera.mia.data.tables.HeroBase;
import org.welrera.mia.data.tables.ItemBase;
import org.welrera.mia.data.tables.ItemDrop;
import org.welrera.mia.data.tables.ItemFix;
import org.welrera.mia.data.tables.ItemSet;
import org.welrera.mia.data.tables.ItemValue;
import org.welrera.mia.data.tables.MissionDialog;
import org.welrera.mia.data.tables.MissionItem;
import org.welrera.mia.data.tables.MissionProcess;
import org.welrera.mia.data.tables.MonsterBase;
import org.welrera.mia.data.tables.MonsterValue;
import org.welrera.mia.data.tables.SkillData;
import org.welrera.mia.data.tables.SkillValue;
import org.welrera.mia.data.tables.Stage;
import org.welrera.mia.data.tables.TailData;

public final class LoadingScreen extends GameScreen {
    /**
     * Image drawn centred during stages 0 to 2; the constructor loads the first one and tick swaps
     * in the next as each new splash stage begins.
     */
    private Image splashImage;

    /**
     * Holds the text returned by the most recent loadStep call; tick compares it with the failure
     * and completion strings.
     */
    private String statusText = "Initializing";
    /**
     * Startup state read by tick, paint and handleKey: 0, 1 and 2 are splash images, 3 is the
     * music prompt, 4 is a one-tick volume setup and 5 runs the loading steps.
     */
    private int stage;
    /**
     * Time in milliseconds at which the current splash began; stage 0 counts from construction,
     * and stages 1 and 2 reset it when they start.
     */
    private long stageStartTime;
    /**
     * Three progress-bar layers: C is the empty bar drawn first, B is the filled part shown
     * through a clip, and A is the marker placed at the fill's leading edge.
     */
    private Image loadingImageC;
    private Image loadingImageB;
    private Image loadingImageA;
    /**
     * Index of the next loadStep to run; it also counts finished steps, which paint turns into
     * sixths of the bar.
     */
    private int loadIndex;
    /**
     * Set only by key 32 at the prompt and left false for key 64; stage 4 turns it into a volume
     * of 40 or 0.
     */
    private boolean musicChoice;

    public LoadingScreen() {
        // Covers the whole canvas so the full-size fills in paint clear every pixel.
        this.setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
        this.splashImage = ResourceLoader.loadImage("/res/qq.png");
        this.stageStartTime = System.currentTimeMillis();
        // Begins with the timed splash images; nothing loads until a key is chosen at the prompt.
        this.stage = 0;
        // initialize progress bar images
        loadingImageC = ResourceLoader.loadImage("/res/loadingc.png");
        loadingImageB = ResourceLoader.loadImage("/res/loadingb.png");
        loadingImageA = ResourceLoader.loadImage("/res/loading.png");
    }

    /**
     * Stops music when the screen is destroyed, whether or not the player chose to play it.
     */
    public final void onDestroy() {
        MusicPlayer.stop();
    }

    /**
     * An open dialog takes every key first and its result is returned; otherwise the method always
     * returns false, even for a key it acted on.
     */
    public final boolean handleKey(int type, int key) {
        Screen dialog = this.getDialog();
        if (dialog != null && dialog.isOpen()) {
            return dialog.handleKey(type, key);
        }
        // Only type 1 at stage 3 counts; key 32 turns music on, key 64 leaves it off, and both
        // go to stage 4. Other keys are ignored.
        if (this.stage == 3) {
            if (type == 1) {
                if (key == 32) {
                    musicChoice = true;
                    this.stage = 4;
                } else if (key == 64) {
                    this.stage = 4;
                }
            }
        }
        return false;
    }

    public final void tick() {
        switch (this.stage) {
            case 0:
                // Elapsed time is checked only when tick runs, so each splash lasts at least 2000
                // ms and ends on the first tick after that.
                if (System.currentTimeMillis() - this.stageStartTime >= 2000L) {
                    this.stage = 1;
                    this.stageStartTime = System.currentTimeMillis();
                    this.splashImage = ResourceLoader.loadImage("/res/sp.png");
                }
                break;

            case 1:
                if (System.currentTimeMillis() - this.stageStartTime >= 2000L) {
                    this.stage = 2;
                    this.stageStartTime = System.currentTimeMillis();
                    this.splashImage = ResourceLoader.loadImage("/res/cp.png");
                }
                break;

            case 2:
                if (System.currentTimeMillis() - this.stageStartTime >= 2000L) {
                    // stageStartTime is not reset here because the prompt waits on a key, not on
                    // time.
                    this.stage = 3;
                }
                break;

            case 3:
                break;

            case 4:
                // Runs for exactly one tick, applying the chosen volume once before any loading
                // starts; paint already shows the load screen in this stage.
                this.stage = 5;
                MusicPlayer.setVolume(musicChoice ? 40 : 0);
                this.stageStartTime = System.currentTimeMillis();
                break;

            case 5:
                // Doing one step per tick lets paint draw the progress bar between steps.
                this.statusText = loadStep(loadIndex);
                // A failure from any step stops startup by throwing, with the step index in the
                // message, e.g. "4 Created failure" when a table file cannot be read.
                if (this.statusText.equals("Created failure")) {
                    throw new RuntimeException(loadIndex + " Created failure");
                }
                // Step 6 reports completion; loadIndex stays at 6, so the bar remains full while
                // the transition to the main menu takes over.
                if (this.statusText.equals("Successfully created")) {
                    this.getManager().show(new SquareTransition(new MainMenuScreen()));
                    break;
                }
                // Every other text, including both outcomes of step 5, counts as success and moves
                // on to the next step.
                loadIndex++;
                break;
        }
    }

    public final void paint(Graphics2 g) {
        super.paint(g);
        switch (this.stage) {
            case 0:
                g.setColor(0xff9100);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.drawImage(this.splashImage, this.getWidth() >> 1, this.getHeight() >> 1, 3);
                break;

            case 1:
            case 2:
                g.setColor(0xffffff);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.drawImage(this.splashImage, this.getWidth() >> 1, this.getHeight() >> 1, 3);
                break;

            case 3: // Music Selection Screen
                g.setColor(0x000000);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.setColor(0xffffff);
                // The heading sits 24 pixels above the centre and the two option lines sit at the
                // centre and 24 pixels below; with a height of 320 that is y = 136, 160 and 184.
                g.drawString("Open the music", this.getWidth() >> 1, (this.getHeight() - 48) >> 1, 3);
                // The "yes" label matches key 32, which turns music on in handleKey, and "no"
                // matches key 64.
                g.drawString("yes", 2, this.getHeight() - 2, 36);
                g.drawString("no", this.getWidth() - 2, this.getHeight() - 2, 40);
                // Option lines in the first colour
                g.setColor(0xc8eafa);
                g.drawString("Turn off the music", this.getWidth() >> 1, this.getHeight() >> 1, 3);
                g.drawString("Play smoother", this.getWidth() >> 1, (this.getHeight() + 48) >> 1, 3);
                // Redraw the lower half of each line in the second colour
                g.setClip(0, this.getHeight() >> 1, this.getWidth(), this.getHeight());
                g.setColor(0x59c1f1);
                g.drawString("Turn off the music", this.getWidth() >> 1, this.getHeight() >> 1, 3);
                // Each clip starts at the y on which its line is vertically centred, so only the
                // part of the glyphs below that y is repainted in the darker colour, giving a
                // two-tone line.
                g.setClip(0, (this.getHeight() + 48) >> 1, this.getWidth(), this.getHeight());
                g.drawString("Play smoother", this.getWidth() >> 1, (this.getHeight() + 48) >> 1, 3);
                // Clear clipping region
                g.setClip(0, 0, this.getWidth(), this.getHeight());
                break;

            case 4:
            case 5:
                g.setColor(0x000000);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                // Before the first step finishes there is no progress, so text is shown instead of
                // an empty bar; this also covers the single tick spent in stage 4.
                if (loadIndex > 0) {
                    // Progress bar with C B A layers
                    int clipX = g.getClipX();
                    // The clip in force before the bar is saved so it can be restored after layer
                    // B; without that, layer A, drawn at the fill edge, would be cut off.
                    int clipY = g.getClipY();
                    int clipW = g.getClipWidth();
                    int clipH = g.getClipHeight();
                    int imageW = loadingImageC.getWidth();
                    // All three layers use the same barX and barY, so B and A line up with C, and
                    // barX centres the C image's width on the screen.
                    int barX = (this.getWidth() - imageW) >> 1;
                    int barY = this.getHeight() - loadingImageC.getHeight() - 10;

                    // Draw layer C (background bar)
                    g.drawImage(loadingImageC, barX, barY, 6);
                    // Calculate progress width for B layer
                    int progressW = loadIndex * imageW / 6;
                    // Draw layer B with clipping (filled portion)
                    g.setClip(barX, 0, progressW, this.getHeight());
                    // The clip lets only the left progressW pixels of B show, which is loadIndex
                    // sixths of the bar: with a 120-pixel bar after three steps, 3 * 120 / 6 = 60.
                    // Multiplying before dividing loses less to integer truncation, and at
                    // loadIndex 6 the full width shows.
                    g.drawImage(loadingImageB, barX, barY, 6);
                    // Restore clipping
                    g.setClip(clipX, clipY, clipW, clipH);
                    // Draw layer A (progress indicator)
                    g.drawImage(loadingImageA, barX + progressW, barY, 3);
                } else {
                    g.setColor(0xffffff);
                    g.drawString("Loading...", this.getWidth() - 5, this.getHeight() - 5, 40);
                }
                break;
        }
    }

    /**
     * Runs one startup step by index and returns its status text: steps 0 to 5 each return their
     * own message on success, 6 returns the completion text, and any other index or any exception
     * returns the failure text that tick turns into an exception.
     */
    private static String loadStep(int step) {
        try {
            switch (step) {
                case 0:
                    GameContext.getInstance().load();
                    StartupData.load();
                    return "Download static resources";
                case 1:
                    ResourceLoader.loadData();
                    NetworkData.load();
                    return "Download Data";
                case 2:
                    ResourceLoader.loadMaps();
                    return "Download historical maps";
                case 3:
                    ResourceLoader.loadContext();
                    return "Download the context";
                case 4:// Read data tables
                    // Read tail data
                    InputStream in = LoadingScreen.class.getResourceAsStream("/res/tail.dat");
                    // Every table file below has the same layout: a big-endian signed short count
                    // followed by that many records, each read by its class's stream constructor.
                    // The new arrays are stored in GameData fields and replace any earlier
                    // contents.
                    DataInputStream dataIn = new DataInputStream(in);
                    // A count above 32767 reads as negative and the array creation throws, and a
                    // missing resource fails on this first read; either case is caught below and
                    // reported as failure.
                    GameData.tails = new TailData[dataIn.readShort()];
                    for (int i = 0; i < GameData.tails.length; i++) {
                        GameData.tails[i] = new TailData(dataIn);
                    }
                    // Each stream is closed once its table is full, before the next file is
                    // opened.
                    in.close();

                    // Read hero base data
                    in = LoadingScreen.class.getResourceAsStream("/res/herobase.dat");
                    dataIn = new DataInputStream(in);
                    GameData.heroBases = new HeroBase[dataIn.readShort()];
                    for (int i = 0; i < GameData.heroBases.length; i++) {
                        GameData.heroBases[i] = new HeroBase(dataIn);
                    }
                    in.close();

                    // Read item base data
                    in = LoadingScreen.class.getResourceAsStream("/res/itembase.dat");
                    dataIn = new DataInputStream(in);
                    GameData.itemBases = new ItemBase[dataIn.readShort()];
                    for (int i = 0; i < GameData.itemBases.length; i++) {
                        GameData.itemBases[i] = new ItemBase(dataIn);
                    }
                    in.close();

                    // Read item value data
                    in = LoadingScreen.class.getResourceAsStream("/res/itemvalue.dat");
                    dataIn = new DataInputStream(in);
                    GameData.itemValues = new ItemValue[dataIn.readShort()];
                    for (int i = 0; i < GameData.itemValues.length; i++) {
                        GameData.itemValues[i] = new ItemValue(dataIn);
                    }
                    in.close();

                    // Read item drop data
                    in = LoadingScreen.class.getResourceAsStream("/res/itemdrop.dat");
                    dataIn = new DataInputStream(in);
                    GameData.itemDrops = new ItemDrop[dataIn.readShort()];
                    for (int i = 0; i < GameData.itemDrops.length; i++) {
                        GameData.itemDrops[i] = new ItemDrop(dataIn);
                    }
                    in.close();

                    // Read item fix data
                    in = LoadingScreen.class.getResourceAsStream("/res/itemfix.dat");
                    dataIn = new DataInputStream(in);
                    GameData.itemFixes = new ItemFix[dataIn.readShort()];
                    for (int i = 0; i < GameData.itemFixes.length; i++) {
                        GameData.itemFixes[i] = new ItemFix(dataIn);
                    }
                    in.close();

                    // Read item set data
                    in = LoadingScreen.class.getResourceAsStream("/res/itemset.dat");
                    dataIn = new DataInputStream(in);
                    GameData.itemSets = new ItemSet[dataIn.readShort()];
                    for (int i = 0; i < GameData.itemSets.length; i++) {
                        GameData.itemSets[i] = new ItemSet(dataIn);
                    }
                    in.close();

                    // Read skill data
                    in = LoadingScreen.class.getResourceAsStream("/res/skilldata.dat");
                    dataIn = new DataInputStream(in);
                    GameData.skills = new SkillData[dataIn.readShort()];
                    for (int i = 0; i < GameData.skills.length; i++) {
                        GameData.skills[i] = new SkillData(dataIn);
                    }
                    in.close();

                    // Read skill value data
                    in = LoadingScreen.class.getResourceAsStream("/res/skillvalue.dat");
                    dataIn = new DataInputStream(in);
                    GameData.skillValues = new SkillValue[dataIn.readShort()];
                    for (int i = 0; i < GameData.skillValues.length; i++) {
                        GameData.skillValues[i] = new SkillValue(dataIn);
                    }
                    in.close();

                    // Read monster base data
                    in = LoadingScreen.class.getResourceAsStream("/res/monsterbase.dat");
                    dataIn = new DataInputStream(in);
                    GameData.monsterBases = new MonsterBase[dataIn.readShort()];
                    for (int i = 0; i < GameData.monsterBases.length; i++) {
                        GameData.monsterBases[i] = new MonsterBase(dataIn);
                    }
                    in.close();

                    // Read monster value data
                    in = LoadingScreen.class.getResourceAsStream("/res/monstervalue.dat");
                    dataIn = new DataInputStream(in);
                    GameData.monsterValues = new MonsterValue[dataIn.readShort()];
                    for (int i = 0; i < GameData.monsterValues.length; i++) {
                        GameData.monsterValues[i] = new MonsterValue(dataIn);
                    }
                    in.close();

                    // Read battle data
                    in = LoadingScreen.class.getResourceAsStream("/res/battle.dat");
                    dataIn = new DataInputStream(in);
                    GameData.battles = new Battle[dataIn.readShort()];
                    for (int i = 0; i < GameData.battles.length; i++) {
                        GameData.battles[i] = new Battle(dataIn);
                    }
                    in.close();

                    // Read stage data
                    in = LoadingScreen.class.getResourceAsStream("/res/stage.dat");
                    dataIn = new DataInputStream(in);
                    GameData.stages = new Stage[dataIn.readShort()];
                    for (int i = 0; i < GameData.stages.length; i++) {
                        GameData.stages[i] = new Stage(dataIn);
                    }
                    in.close();

                    // Read first dialog data
                    in = LoadingScreen.class.getResourceAsStream("/res/firstdialog.dat");
                    dataIn = new DataInputStream(in);
                    GameData.firstDialogs = new FirstDialog[dataIn.readShort()];
                    for (int i = 0; i < GameData.firstDialogs.length; i++) {
                        GameData.firstDialogs[i] = new FirstDialog(dataIn);
                    }
                    in.close();

                    // Read mission dialog data
                    in = LoadingScreen.class.getResourceAsStream("/res/missiondialog.dat");
                    dataIn = new DataInputStream(in);
                    GameData.missionDialogs = new MissionDialog[dataIn.readShort()];
                    for (int i = 0; i < GameData.missionDialogs.length; i++) {
                        GameData.missionDialogs[i] = new MissionDialog(dataIn);
                    }
                    in.close();

                    // Read mission item data
                    in = LoadingScreen.class.getResourceAsStream("/res/missionitem.dat");
                    dataIn = new DataInputStream(in);
                    GameData.missionItems = new MissionItem[dataIn.readShort()];
                    for (int i = 0; i < GameData.missionItems.length; i++) {
                        GameData.missionItems[i] = new MissionItem(dataIn);
                    }
                    in.close();

                    // Read mission process data
                    in = LoadingScreen.class.getResourceAsStream("/res/missionprocess.dat");
                    dataIn = new DataInputStream(in);
                    GameData.missionProcesses = new MissionProcess[dataIn.readShort()];
                    for (int i = 0; i < GameData.missionProcesses.length; i++) {
                        GameData.missionProcesses[i] = new MissionProcess(dataIn);
                    }
                    in.close();

                    // Runs only after every table above is filled; a failure in any earlier table
                    // skips it.
                    GameState.init();
                    return "Download data game";
                case 5:
                    // Save slot 0 is selected before loading. When it has a record, the record is
                    // restored; otherwise a different message is returned, and tick treats both
                    // outcomes as success.
                    PlayerData.setSlot(0);
                    PlayerData.load();
                    if (PlayerData.hasRecord()) {
                        PlayerData.restore();
                    } else {
                        return "What started shooting...";
                    }
                    return "Download file...";
                case 6:
                    return "Successfully created";
                // Indexes past 6 are not reached through tick, which stops advancing once step 6
                // succeeds.
                default:
                    return "Created failure";
            }
        } catch (Exception e) {
            // Any exception from a step, including I/O errors and runtime errors from the table
            // readers, is printed and turned into the failure text.
            e.printStackTrace();
        }
        return "Created failure";
    }
}
