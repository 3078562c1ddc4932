package game.engine.core.util;

import game.engine.core.gfx.AnimationData;
import game.engine.core.gfx.TileMap;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads the game's resources from the jar. A name without a leading "/" lies under /res/.
 * Images are kept once loaded.
 */
public final class ResourceLoader {
    private static final Hashtable images = new Hashtable();
    /** The maps, read by {@link #loadMaps()}. */
    public static TileMap[] maps = new TileMap[0];

    private ResourceLoader() {
    }

    private static String path(String name) {
        return name.startsWith("/") ? name : "/res/" + name;
    }

    public static InputStream open(String name) throws IOException {
        InputStream in = ResourceLoader.class.getResourceAsStream(path(name));
        if (in == null) {
            throw new IOException("missing resource " + path(name));
        }
        return in;
    }

    public static Image loadImage(String name) {
        Image image = (Image) images.get(path(name));
        if (image == null) {
            try {
                image = Image.createImage(path(name));
            } catch (IOException e) {
                throw new RuntimeException("missing image " + path(name));
            }
            images.put(path(name), image);
        }
        return image;
    }

    /** Reads a .xma animation: image name, frame width, height and count, delay. */
    public static AnimationData loadAnimation(String name) {
        try {
            DataInputStream in = new DataInputStream(open(name));
            try {
                Image image = loadImage(in.readUTF());
                return new AnimationData(image, in.readShort(), in.readShort(), in.readShort(), in.readByte());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("broken animation " + path(name));
        }
    }

    /** Starts the data load with an empty image store, so only what the game uses is kept. */
    public static void loadData() {
        images.clear();
    }

    /** Reads /res/maps.dat: a short count, then the maps. */
    public static void loadMaps() throws IOException {
        DataInputStream in = new DataInputStream(open("maps.dat"));
        try {
            TileMap[] read = new TileMap[in.readShort()];
            for (int i = 0; i < read.length; i++) {
                read[i] = new TileMap(in);
            }
            maps = read;
        } finally {
            in.close();
        }
    }

    /** Loads the tile sets the maps are drawn with. */
    public static void loadContext() {
        for (int i = 0; i < maps.length; i++) {
            maps[i].tileSet = loadImage(maps[i].tileSetName);
        }
    }
}
