package org.welrera.mia;

import game.engine.core.gfx.GameCanvas;
import game.engine.core.ui.ScreenManager;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;
import org.welrera.mia.game.PlayerData;

/**
 * The MicroEmulator phone set up in the test JVM without a window, with the record store in
 * memory, and the game's canvas on it; frames are stepped by the test instead of the canvas thread.
 */
public final class MidpTestSupport {
    public static MiaMidlet midlet;
    public static GameCanvas canvas;

    private MidpTestSupport() {
    }

    /** Sets the phone up once and makes a new canvas showing an empty scene. */
    public static synchronized ScreenManager start() throws Exception {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            EmulatorContext context = new EmulatorContext() {
                private final DisplayComponent displayComponent = new NoUiDisplayComponent();
                private final InputMethod inputMethod = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() {
                    return displayComponent;
                }

                public InputMethod getDeviceInputMethod() {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay() {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager() {
                    return fontManager;
                }

                public InputStream getResourceAsStream(String name) {
                    return MidpTestSupport.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url) {
                    return false;
                }
            };
            Common common = new Common(context);
            common.setRecordStoreManager(new MemoryRecordStoreManager());
            DeviceImpl device = DeviceImpl.create(context, MidpTestSupport.class.getClassLoader(),
                    DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class);
            common.setDevice(device);
            ((DeviceDisplayImpl) device.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
            MIDletBridge.setThreadMIDletContext(new MIDletContext());
            midlet = new MiaMidlet();
        }
        canvas = new GameCanvas(midlet);
        Display.getDisplay(midlet).setCurrent(canvas);
        flush();
        PauseScreen.paused = false;
        return show(new ScreenManager());
    }

    /** A loading screen past its timed splash images, at the music prompt. */
    public static LoadingScreen prompt() throws Exception {
        LoadingScreen loading = new LoadingScreen();
        Field stage = LoadingScreen.class.getDeclaredField("stage");
        stage.setAccessible(true);
        stage.setInt(loading, 3);
        return loading;
    }

    /** Runs the loading screen (music off) until the tables, maps and save are loaded. */
    public static void load() throws Exception {
        show(prompt());
        press(-7);
        frames(10);
    }

    /** A loaded game with a new hero of career 0 named "Hero". */
    public static void newHero() throws Exception {
        start();
        load();
        PlayerData.reset();
        PlayerData.initCareer(0, 0);
        PlayerData.current().setName("Hero");
        PlayerData.refreshStats();
    }

    public static ScreenManager show(ScreenManager scene) {
        canvas.setManager(scene);
        return scene;
    }

    public static void flush() throws InterruptedException {
        final Object done = new Object();
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notifyAll();
                    }
                }
            });
            done.wait(5000);
        }
    }

    /** Presses and lets go a device key, then runs one frame. */
    public static void press(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
        flush();
        frames(1);
    }

    /** Holds a device key down for some frames, then lets it go. */
    public static void hold(int keyCode, int count) throws Exception {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
        flush();
        frames(count);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
        flush();
    }

    /** Runs frames, drawing each one as the phone would. */
    public static void frames(int count) {
        Image image = Image.createImage(240, 320);
        for (int i = 0; i < count; i++) {
            canvas.step();
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().paint(image.getGraphics());
        }
    }

    /** A private field as the program keeps it (owner null for a static one). */
    public static Object field(Class type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static ScreenManager scene() {
        return canvas.getManager();
    }
}
