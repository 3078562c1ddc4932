/*
 * Runs the animated title sequence and then the main menu. In simple mode, onAttach shows a static
 * cover and the prompt at once. Otherwise, update steps a phase counter from 0 to 6: a swaying
 * sprite falls, two light images appear, a rock slides down, two figures slide in from opposite
 * sides and a title slides down, and only then is the blinking prompt created. From phase 2 on,
 * update also spawns particles. handleKey ignores menu input until the prompt exists, lets the
 * first key replace the prompt with the menu label, and afterwards cycles menuItems, shifts the
 * particle drift and opens the chosen screen.
 */
package org.welrera.mia.title;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.gfx.Graphics2;
import game.engine.core.util.RandomUtil;
import game.engine.core.util.ResourceLoader;
import game.engine.core.ui.Sprite;
import game.engine.core.ui.Background;
import game.engine.core.ui.Group;

import org.welrera.mia.GameSettings;
import org.welrera.mia.GameWorld;
import org.welrera.mia.SquareTransition;
import org.welrera.mia.screen.HelpScreen;
import org.welrera.mia.screen.InstallScreen;
import org.welrera.mia.credits.CreditsRoll;

public final class TitleScreen extends Group
{
    /**
     * A fixed list read by index; handleKey compares the chosen entry by identity, which matches
     * because these are the same interned literals.
     */
    private final String menuItems[];
    private AnimatedSprite flightSprite;
    /**
     * Sideways step of the falling sprite per frame; as traced in update, it swings between 7 and
     * -7.
     */
    private int swayOffset;
    private int swayDirection;
    private int centerX;
    private int groundY;
    private int coverHeight;
    /**
     * Counts down once per frame from phase 2 on; a spawn happens when it reaches zero or below.
     */
    private int spawnTimer;
    private Group foregroundLayer;
    private Group backgroundLayer;
    private Background lightCover;
    private Background lightCoverBack;
    private Sprite maleCover;
    private Sprite femaleCover;
    private Background rockCover;
    /**
     * Fifteen rising particles and ten drifting ones; a slot is reused once its entry is null or
     * no longer alive.
     */
    private Particle flights[];
    private Particle backFlights[];
    /**
     * Horizontal speed given to drifting particles. Right presses from -6 give -4, -2, 0, 2, 4 and
     * then 6 clamped to 5; after that, left presses keep it within -5..5.
     */
    private int scrollOffset;
    private Background title;
    private Background pressKeyPrompt;
    private int blinkTimer;
    private MenuLabel menuText;
    /**
     * Animation stage from 0 to 6; 6 means the prompt exists and menu keys are accepted.
     */
    private int phase;
    private int selectedIndex;
    private Background coverImage;

    public TitleScreen()
    {
        menuItems = (new String[] {
            "start", "help", "introduction", "install", "exit"
        });
        
        // Starts one below the lower clamp, so a left press changes nothing until a right press
        // has moved it.
        scrollOffset = -6;
        setBounds(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
    }

    public final void paintBackground(Graphics2 g)
    {
        g.setColor(0x20142c);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public final void onAttach(Group parent)
    {
        super.onAttach(parent);
        add(backgroundLayer = new Group(getX(), getY(), getWidth(), getHeight()));
        add(foregroundLayer = new Group(getX(), getY(), getWidth(), getHeight()));
        // Simple mode skips every animation stage: the prompt and menu label are built here, and
        // update only blinks the prompt.
        if(GameSettings.isSimpleTitle())
        {
            coverImage = new Background(ResourceLoader.loadImage("cover.png"));
            coverImage.setAnchor(3);
            coverImage.setPosition(backgroundLayer.getWidth() >> 1, backgroundLayer.getHeight() >> 1);
            backgroundLayer.add(coverImage);
            foregroundLayer.add(pressKeyPrompt = new Background(ResourceLoader.loadImage("anykey.png")));
            pressKeyPrompt.setPosition(GameCanvas.getInstance().getWidth() >> 1, GameCanvas.getInstance().getHeight() - 24);
            pressKeyPrompt.setAnchor(3);
            menuText = new MenuLabel(menuItems[selectedIndex]);
            menuText.setPosition(GameCanvas.getInstance().getWidth() >> 1, GameCanvas.getInstance().getHeight() - 24);
            return;
        } else
        {
            this.lightCover = new Background(ResourceLoader.loadImage("coverLight.png"));
            lightCoverBack = new Background(ResourceLoader.loadImage("coverLight.png"));
            flights = new Particle[15];
            backFlights = new Particle[10];
            rockCover = new Background(ResourceLoader.loadImage("coverRock.png"));
            maleCover = new Sprite(ResourceLoader.loadAnimation("coverMale.xma"));
            femaleCover = new Sprite(ResourceLoader.loadAnimation("coverFamale.xma"));
            title = new Background(ResourceLoader.loadImage("title.png"));
            setKeyHandler(parent.swapKeyHandler(null));
            // The bottom band height comes from a sixth of the screen height and 41 through
            // RandomUtil.max; groundY, the top of that band, is where the falling sprite stops.
            coverHeight = RandomUtil.max(getHeight() / 6, 41);
            groundY = getHeight() - coverHeight;
            centerX = getWidth() >> 1;
            flightSprite = new AnimatedSprite(ResourceLoader.loadImage("coverFlight0.png"));
            // Starts 24 px left of centre and 10 px above the top edge.
            flightSprite.setPosition(centerX - 24, -10);
            flightSprite.setAnimated(true, 4);
            flightSprite.setAnchor(3);
            backgroundLayer.add(flightSprite);
            phase = 0;
            return;
        }
    }

    public final void update()
    {
        if(!GameSettings.isSimpleTitle())
        {
            switch(phase)
            {
            case 0:
                // Each frame the sprite moves down 6 px and sideways by swayOffset until it
                // reaches groundY. The sway tests before changing: going up it tests 0..6, and 6 >
                // 5 leaves 7 and turns; going down it tests 7..-6, and -6 < -5 leaves -7 and
                // turns.
                if(flightSprite.getY() >= groundY)
                {
                    flightSprite.setAlive(false);
                    phase = 1;
                    break;
                }
                switch(swayDirection)
                {
                case 0:
                    if(swayOffset++ > 5)
                        swayDirection = 1;
                    break;

                case 1:
                    if(swayOffset-- < -5)
                        swayDirection = 0;
                    break;
                }
                flightSprite.setPosition(flightSprite.getX() + swayOffset, flightSprite.getY() + 6);
                break;

            // Phases 1 and 2 last one frame each: they place their images and move on.
            case 1:
                lightCover.setPosition(centerX, groundY);
                lightCover.setAnchor(10);
                lightCoverBack.setPosition(centerX, groundY);
                lightCoverBack.setAnchor(6);
                lightCoverBack.setTransform(2);
                backgroundLayer.add(lightCover);
                backgroundLayer.add(lightCoverBack);
                phase = 2;
                break;

            case 2:
                rockCover.setPosition(centerX, 0);
                rockCover.setAnchor(17);
                backgroundLayer.add(rockCover);
                phase = 3;
                break;

            case 3:
                // Slides the rock down 10 px per frame until its bottom reaches coverHeight - 40.
                if(rockCover.getBottom() < coverHeight - 40)
                {
                    rockCover.moveBy(0, 10);
                    break;
                }
                // The male figure starts past the right edge and the female past the left, so they
                // cross the centre on their way in.
                maleCover.setPosition(getWidth() + 77, groundY - 40);
                femaleCover.setPosition(-68, groundY - 40);
                backgroundLayer.add(femaleCover);
                backgroundLayer.add(maleCover);
                phase = 4;
                break;

            case 4:
                // Each figure moves 40 px per frame until it passes its target; once both have,
                // they are snapped to exactly centerX - 40 and centerX + 40 before the title is
                // added.
                if(maleCover.getX() > centerX - 40)
                    maleCover.moveBy(-40, 0);
                if(femaleCover.getX() < centerX + 40)
                    femaleCover.moveBy(40, 0);
                if(maleCover.getX() <= centerX - 40 && femaleCover.getX() >= centerX + 40)
                {
                    maleCover.setPosition(centerX - 40, maleCover.getY());
                    femaleCover.setPosition(centerX + 40, femaleCover.getY());
                    title.setPosition(centerX, 0);
                    title.setAnchor(33);
                    foregroundLayer.add(title);
                    phase = 5;
                    break;
                }
                break;

            case 5:
                // The title moves down 20 px per frame until its y reaches its own height.
                if(title.getY() < title.getHeight())
                {
                    title.moveBy(0, 20);
                    break;
                }
                // The prompt only exists from here on. handleKey passes keys straight to super
                // before phase 6, so it never touches a null prompt.
                foregroundLayer.add(pressKeyPrompt = new Background(ResourceLoader.loadImage("anykey.png")));
                pressKeyPrompt.setPosition(GameCanvas.getInstance().getWidth() >> 1, GameCanvas.getInstance().getHeight() - 24);
                pressKeyPrompt.setAnchor(3);
                menuText = new MenuLabel(menuItems[selectedIndex]);
                menuText.setPosition(GameCanvas.getInstance().getWidth() >> 1, GameCanvas.getInstance().getHeight() - 24);
                phase = 6;
                break;

            case 6:
                // blinkTimer runs from 0 to 4, and the toggle happens on the update that finds it
                // at 4, so visibility flips every fifth frame while the prompt still has an owner.
                if(pressKeyPrompt.getOwner() != null)
                    if(blinkTimer < 4)
                    {
                        blinkTimer++;
                    } else
                    {
                        blinkTimer = 0;
                        pressKeyPrompt.setVisible(!pressKeyPrompt.isVisible());
                    }
                break;
            }
            // once the light is up, spawn one rising spark and one drifting flight into free slots
            if(phase >= 2 && --spawnTimer <= 0)
            {
                for(int i = 0; i < flights.length; i++)
                {
                    if(flights[i] != null && flights[i].isAlive())
                        continue;
                    // Rising particle: x lies within one light width either side of centre, y is
                    // up to 35 px below groundY, and speed and transform are drawn at random.
                    flights[i] = new Particle(ResourceLoader.loadImage("coverFlight2.png"), centerX + RandomUtil.randomBetween(-lightCover.getWidth(), lightCover.getWidth()), groundY + RandomUtil.nextInt(35));
                    flights[i].setSpeed(RandomUtil.randomBetween(2, 4));
                    flights[i].setAnchor(33);
                    flights[i].setTransform(RandomUtil.nextInt(8));
                    backgroundLayer.add(flights[i]);
                    spawnTimer = RandomUtil.nextInt(6);
                    break;
                }
                for(int i = 0; i < backFlights.length; i++)
                {
                    if(backFlights[i] != null && backFlights[i].isAlive())
                        continue;
                    // Drifting particle: one of two images is picked by nextInt(2), and x is
                    // spread one screen height beyond either side. It starts at or just below the
                    // bottom edge and moves by the current scrollOffset sideways and 6 px per
                    // frame vertically.
                    backFlights[i] = new Particle(ResourceLoader.loadImage("coverFlight" + RandomUtil.nextInt(2) + ".png"), RandomUtil.randomBetween(-getHeight(), getWidth() + getHeight()), getHeight() + RandomUtil.nextInt(4));
                    backFlights[i].setAnimated(true, 4);
                    backFlights[i].setAnchor(3);
                    backFlights[i].setSpeedX(scrollOffset);
                    backFlights[i].setSpeedY(6);
                    backgroundLayer.add(backFlights[i]);
                    spawnTimer = RandomUtil.nextInt(6);
                    break;
                }
            }
        } else
        if(pressKeyPrompt.getOwner() != null)
            if(blinkTimer < 4)
            {
                blinkTimer++;
            } else
            {
                blinkTimer = 0;
                pressKeyPrompt.setVisible(!pressKeyPrompt.isVisible());
            }
        super.update();
    }

    /**
     * Pushes a changed scrollOffset to drifting particles that are already alive, so existing and
     * newly spawned ones drift the same way.
     */
    private void applyFlightScroll()
    {
        if(backFlights == null || backFlights.length == 0)
            return;
        for(int i = 0; i < backFlights.length; i++)
            if(backFlights[i] != null && backFlights[i].isAlive())
                backFlights[i].setSpeedX(scrollOffset);

    }

    public final boolean handleKey(int eventType, int keyCode)
    {
        switch(eventType)
        {
        case 1:
            // Simple mode skips this gate because its prompt already exists from onAttach.
            if(!GameSettings.isSimpleTitle() && phase < 6)
                return super.handleKey(eventType, keyCode);
            // While the prompt still has an owner, a press only retires it and shows the menu
            // label; that press neither moves nor confirms the selection.
            if(pressKeyPrompt.getOwner() != null)
            {
                pressKeyPrompt.setAlive(false);
                foregroundLayer.add(menuText);
                break;
            }
            switch(keyCode)
            {
            case 4:
            case 8192:
                // These presses lower scrollOffset by 2, clamped at -5, and step the selection
                // back with wrap-around: from index 0, (-1 + 5) % 5 gives 4.
                if(scrollOffset > -5)
                {
                    scrollOffset = (scrollOffset -= 2) < -5 ? -5 : scrollOffset;
                    applyFlightScroll();
                }
                if(menuText != null)
                {
                    selectedIndex = (--selectedIndex + menuItems.length) % menuItems.length;
                    menuText.setText(menuItems[selectedIndex]);
                }
                break;

            case 8:
            case 32768:
                // These presses raise scrollOffset by 2, clamped at 5, and step the selection
                // forward: from index 4, (5 + 5) % 5 gives 0.
                if(scrollOffset < 5)
                {
                    scrollOffset = (scrollOffset += 2) > 5 ? 5 : scrollOffset;
                    applyFlightScroll();
                }
                if(menuText != null)
                {
                    selectedIndex = (++selectedIndex + menuItems.length) % menuItems.length;
                    menuText.setText(menuItems[selectedIndex]);
                }
                break;

            case 16:
            case 16384:
                // Start always opens GameWorld 0, while the character creation screen opens the
                // world for PlayerData.getMapId.
                if(menuItems[selectedIndex] == "start")
                    getManager().show(new SquareTransition(new GameWorld(0)));
                else
                if(menuItems[selectedIndex] == "help")
                    getManager().show(new HelpScreen());
                else
                if(menuItems[selectedIndex] == "introduction")
                    getManager().show(new CreditsRoll());
                else
                if(menuItems[selectedIndex] == "install")
                    getManager().show(new InstallScreen());
                else
                if(menuItems[selectedIndex] == "join the game")
                {
                    String gameUrl;
                    if((gameUrl = GameCanvas.getInstance().getHost().getMidlet().getAppProperty("GameCenterUrl")) == null)
                        gameUrl = "http://gamecenter.example/g/s?aid=YOUR_AID&series=N73";
                    GameCanvas.getInstance().openUrl(gameUrl);
                } else
                if(menuItems[selectedIndex] == "exit")
                    GameCanvas.getInstance().exit();
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
        // Every event, handled here or not, is finally passed to super.handleKey.
        return super.handleKey(eventType, keyCode);
    }
}
