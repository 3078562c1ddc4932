package org.welrera.mia.screen;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.gfx.TileMap;
import game.engine.core.ui.Group;
import game.engine.core.ui.Screen;
import game.engine.core.util.RandomUtil;
import game.engine.core.util.ResourceLoader;

import org.welrera.mia.GameWorld;
import org.welrera.mia.SquareTransition;
import org.welrera.mia.Tickable;
import org.welrera.mia.credits.EndingScene;
import org.welrera.mia.data.GameData;
import org.welrera.mia.data.tables.Battle;
import org.welrera.mia.data.tables.ItemDrop;
import org.welrera.mia.data.tables.MissionProcess;
import org.welrera.mia.data.tables.SkillValue;
import org.welrera.mia.data.tables.Stage;
import org.welrera.mia.game.GameState;
import org.welrera.mia.game.PlayerData;
import org.welrera.mia.model.MapActor;
import org.welrera.mia.model.Monster;
import org.welrera.mia.model.Skill;
import org.welrera.mia.model.Tile;
import org.welrera.mia.screen.countdown.DefeatCountdown;
import org.welrera.mia.screen.countdown.LevelUpCountdown;
import org.welrera.mia.screen.countdown.WorldMapCountdown;
import org.welrera.mia.shop.FormationPage;
import org.welrera.mia.shop.NpcPage;

/**
 * The running game of a map: the map, the hero and the HUD; on the town map NPCs 0-7 and the
 * merchant, on a stage's map its monsters, level by level. The arrows walk the hero a tile at a
 * time; fire talks to the actor the hero faces (the task's next step when that actor holds it)
 * or hits the monster he faces, and the shortcut keys use their skills on it; 0 opens the map
 * view. In a stage the monsters close in and hit back; the hero's life at 0 loses the stage, and
 * a level without monsters is won.
 */
public final class Game extends Group implements Tickable {
    public static final int HUD_HEIGHT = 32;
    /** The town's NPCs 0-7 and the merchant (8), as tiles. */
    private static final int[][] TOWN_ACTORS = { { 2, 2 }, { 12, 2 }, { 2, 6 }, { 12, 6 }, { 2, 11 }, { 7, 16 }, { 12, 11 }, { 7, 6 }, { 9, 12 } };
    /** The tasks from this one on are done by clearing the stage. */
    private static final int FIRST_STAGE_TASK = 10;
    /** The shortcut keys 1, 3, 7, 9, * and # in slot order. */
    private static final int[] SKILL_KEYS = { 1024, 4096, 65536, 262144, 1048576, 2097152 };
    private static Game current;
    private final TileMap map;
    private final MapActor hero;
    private final MapActor[] townActors;
    private final Hud hud;
    private final Stage stage;
    private Monster[] monsters = new Monster[0];
    private int level;
    private int heroHp;
    private Screen countdown;
    private boolean over;
    private int ticks;
    private int toldTask = -1;
    private int facingX;
    private int facingY = 1;
    private int heldFrames;

    public Game(int mapId) {
        GameCanvas canvas = GameCanvas.getInstance();
        setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        map = ResourceLoader.maps[mapId];
        hero = new MapActor(map, 7, 10, ResourceLoader.loadImage("sprite-hero.png"));
        townActors = new MapActor[mapId == 0 ? TOWN_ACTORS.length : 0];
        for (int i = 0; i < townActors.length; i++) {
            townActors[i] = new MapActor(map, TOWN_ACTORS[i][0], TOWN_ACTORS[i][1], ResourceLoader.loadImage(i < 8 ? "sprite-npc.png" : "sprite-merchant.png"));
        }
        add(hud = new Hud(getWidth(), HUD_HEIGHT));
        hud.setTask(PlayerData.getTask());
        heroHp = PlayerData.current().getHp();
        stage = stageOf(mapId);
        if (stage != null) {
            prepareNextLevel(RandomUtil.nextInt(4));
        }
        current = this;
    }

    private static Stage stageOf(int mapId) {
        for (int i = 0; i < GameData.stages.length; i++) {
            if (GameData.stages[i].mapId == mapId) {
                return GameData.stages[i];
            }
        }
        return null;
    }

    /** The game of the scene on the canvas, or null outside the world. */
    public static Game getCurrent() {
        return current != null && current.getManager() == GameCanvas.getInstance().getManager() ? current : null;
    }

    public MapActor getHero() {
        return hero;
    }

    public MapActor getMerchant() {
        return townActors[8];
    }

    public MapActor getNpc(byte index) {
        return townActors[index];
    }

    /** An actor by id: 0-7 an NPC, 8 the merchant, 9 the hero. */
    public MapActor getActor(int id) {
        return id == 9 ? hero : townActors[id];
    }

    public Hud getHud() {
        return hud;
    }

    /** The current task is done: the next one begins. */
    public void completeTask() {
        PlayerData.setTask(PlayerData.getTask() + 1);
        PlayerData.save();
    }

    public void refreshTasks() {
        hud.setTask(PlayerData.getTask());
    }

    /** Experience for the hero; a new level is told. */
    public void addExperience(int amount) {
        int levels = PlayerData.current().addExperience(amount);
        if (levels > 0) {
            PlayerData.refreshStats();
            getManager().show(new MessageBox("Level up! Level " + PlayerData.current().getLevel()));
        }
        PlayerData.save();
    }

    public void refreshCharacter() {
        PlayerData.refreshStats();
        hud.setPrimaryCount(PlayerData.getPrimaryCount());
        hud.setSecondaryCount(PlayerData.getSecondaryCount());
    }

    /**
     * The stage's next level: its monsters from the battle table, at the level's values, placed
     * in one of four corners of the map by the variant.
     */
    public void prepareNextLevel(int variant) {
        level++;
        int start = (variant < 2 ? 2 : map.rows - 3) * map.columns + (variant % 2 == 0 ? 2 : map.columns - 3);
        for (int i = 0; i < GameData.battles.length; i++) {
            Battle battle = GameData.battles[i];
            for (int n = 0; battle.stageId == stage.id && battle.level == level && n < battle.count; n++) {
                int tile = start;
                while (!open(tile % map.columns, tile / map.columns)) {
                    tile = (tile + 1) % (map.columns * map.rows);
                }
                monsters = append(monsters, new Monster(map, tile % map.columns, tile / map.columns, battle.monsterId, level));
            }
        }
    }

    private static Monster[] append(Monster[] list, Monster monster) {
        Monster[] longer = new Monster[list.length + 1];
        System.arraycopy(list, 0, longer, 0, list.length);
        longer[list.length] = monster;
        return longer;
    }

    /** The stage is cleared: the hero goes back to the town; a task a stage does is done, the last ends the game. */
    public void returnToWorldMap() {
        boolean last = false;
        if (PlayerData.getTask() >= FIRST_STAGE_TASK && PlayerData.getTask() < GameData.missionProcesses.length) {
            completeTask();
            last = PlayerData.getTask() == GameData.missionProcesses.length;
        }
        GameWorld town = new GameWorld(0);
        if (last) {
            town.show(new EndingScene());
        }
        getManager().show(new SquareTransition(town));
    }

    private boolean open(int x, int y) {
        return x >= 0 && y >= 0 && x < map.columns && y < map.rows && map.getTile(x, y) <= 1 && actorAt(x, y) == null;
    }

    /** Moves an actor a tile when the tile is open ground with no one on it. */
    public boolean step(MapActor actor, int dx, int dy) {
        Tile tile = actor.getTile();
        if (!open(tile.x + dx, tile.y + dy)) {
            return false;
        }
        actor.moveTo(tile.x + dx, tile.y + dy);
        return true;
    }

    private MapActor actorAt(int x, int y) {
        for (int i = -1; i < townActors.length + monsters.length; i++) {
            MapActor actor = i < 0 ? hero : i < townActors.length ? townActors[i] : monsters[i - townActors.length];
            if (actor.getTile().x == x && actor.getTile().y == y && !(actor instanceof Monster && ((Monster) actor).isDead())) {
                return actor;
            }
        }
        return null;
    }

    /** Damage of an attack on a defence: the attack less half the defence, at least 1. */
    public static int damage(int attack, int defense) {
        return Math.max(1, attack - defense / 2);
    }

    /** Game time of a stage: the monsters close in every half second and hit once a second. */
    public void tick() {
        if (stage == null || over || countdown != null && countdown.isActive()) {
            return;
        }
        ticks++;
        int alive = 0;
        for (int i = 0; i < monsters.length; i++) {
            Monster monster = monsters[i];
            if (monster.isDead()) {
                continue;
            }
            alive++;
            int dx = hero.getTile().x - monster.getTile().x;
            int dy = hero.getTile().y - monster.getTile().y;
            if (Math.abs(dx) + Math.abs(dy) == 1) {
                if (ticks % 20 == i % 20) {
                    heroHp -= damage(monster.getAttack(), PlayerData.current().getDefense());
                }
            } else if (ticks % 10 == 0 && !(dx != 0 && step(monster, dx > 0 ? 1 : -1, 0))) {
                step(monster, 0, dy > 0 ? 1 : dy < 0 ? -1 : 0);
            }
        }
        if (heroHp <= 0) {
            heroHp = 0;
            over = true;
            getManager().show(new DefeatCountdown(this));
        } else if (alive == 0 && level < stage.levelCount) {
            PlayerData.save();
            getManager().show(countdown = new LevelUpCountdown(this));
        } else if (alive == 0) {
            over = true;
            PlayerData.save();
            getManager().show(countdown = new WorldMapCountdown(this));
        }
    }

    /** Hits the monster the hero faces; a skill's power (in percent of the attack) makes the hit stronger. */
    private void strike(int power) {
        MapActor actor = actorAt(hero.getTile().x + facingX, hero.getTile().y + facingY);
        if (actor instanceof Monster) {
            Monster monster = (Monster) actor;
            int attack = PlayerData.current().getAttack();
            monster.hit(damage(power > 0 ? attack * power / 100 : attack, monster.getDefense()));
            if (monster.isDead()) {
                PlayerData.addMoney(monster.getMoney());
                for (int i = 0; i < GameData.itemDrops.length; i++) {
                    ItemDrop drop = GameData.itemDrops[i];
                    if (drop.monsterId == monster.getMonsterId() && RandomUtil.nextInt(10000) < drop.chance) {
                        PlayerData.collectItem(GameState.byId(drop.itemId));
                    }
                }
                addExperience(monster.getExperience());
            }
        }
    }

    /** The power of the active skill on shortcut slot i at its level, -1 when there is none. */
    private static int skillPower(int slot) {
        Skill skill = PlayerData.getSlot(slot);
        for (int i = 0; i < GameData.skillValues.length && skill.isActive(); i++) {
            SkillValue value = GameData.skillValues[i];
            if (value.skillId == skill.getId() && value.level == skill.getLevel()) {
                return value.power;
            }
        }
        return -1;
    }

    /**
     * Talks to town actor i: its step of the current task once in this town (a dialog left before its
     * end is told again next time; one whose reward is paid, never again), else its page.
     */
    private void talk(int i) {
        MissionProcess[] tasks = GameData.missionProcesses;
        int task = PlayerData.getTask();
        if (task < tasks.length && tasks[task].npc == i && toldTask != task && PlayerData.getToldTask() != task) {
            toldTask = task;
            getManager().show(new QuestStep(this, tasks[task].firstStep));
        } else if (i < 8) {
            getManager().show(new NpcPage(this, i));
        }
    }

    public boolean handleKey(int type, int key) {
        int dx = key == 4 || key == 8192 ? -1 : key == 8 || key == 32768 ? 1 : 0;
        int dy = key == 1 || key == 2048 ? -1 : key == 2 || key == 131072 ? 1 : 0;
        if (over) {
            return true;
        } else if (dx != 0 || dy != 0) {
            // A held arrow walks on a tile every four frames after the first step.
            heldFrames = type == 1 ? 0 : heldFrames + 1;
            if (heldFrames % 4 == 0) {
                facingX = dx;
                facingY = dy;
                step(hero, dx, dy);
            }
        } else if (type == 1 && (key == 16 || key == 16384)) {
            MapActor actor = actorAt(hero.getTile().x + facingX, hero.getTile().y + facingY);
            for (int i = 0; i < townActors.length; i++) {
                if (townActors[i] == actor) {
                    talk(i);
                }
            }
            strike(0);
        } else if (type == 1 && key == 524288) {
            getManager().show(new FormationPage(hero));
        }
        for (int i = 0; i < SKILL_KEYS.length; i++) {
            if (type == 1 && key == SKILL_KEYS[i] && skillPower(i) >= 0) {
                strike(skillPower(i));
            }
        }
        return true;
    }

    public void paint(Graphics2 g) {
        int y = getY() + HUD_HEIGHT;
        map.paint(g, getX(), y);
        for (int i = 0; i < townActors.length; i++) {
            townActors[i].drawAt(g, getX(), y);
        }
        for (int i = 0; i < monsters.length; i++) {
            if (!monsters[i].isDead()) {
                monsters[i].drawAt(g, getX(), y);
            }
        }
        hero.drawAt(g, getX(), y);
        super.paint(g);
        if (stage != null) {
            g.setColor(0xff6060);
            g.drawString("HP " + heroHp + "  " + stage.name + " " + level + "/" + stage.levelCount, getX() + 2, y + 2, 20);
        }
    }
}
