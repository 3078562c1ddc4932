#!/usr/bin/env python3
"""Writes the blank placeholder images, animations, maps and tune under src/main/resources/res/.

The repository has none of the game's art: each image is one flat colour of a plausible size
(tile sets hold one flat colour a tile). Run from the repository root: python3 tools/make_resources.py
"""
import os
import struct
import zlib

OUT = os.path.join("src", "main", "resources", "res")

# name: (width, height, RGBA colour or a list of colours for equal side-by-side frames)
IMAGES = {
    "qq.png": (120, 60, (255, 255, 255, 255)),
    "sp.png": (120, 60, (230, 230, 230, 255)),
    "cp.png": (120, 60, (210, 210, 210, 255)),
    "loadingc.png": (200, 12, (60, 60, 60, 255)),
    "loadingb.png": (200, 12, (89, 193, 241, 255)),
    "loading.png": (12, 12, (255, 255, 255, 255)),
    "panel.png": (200, 100, (40, 48, 80, 255)),
    "cover.png": (240, 320, (40, 28, 70, 255)),
    "anykey.png": (120, 16, (255, 255, 255, 255)),
    "coverLight.png": (80, 120, (255, 240, 160, 160)),
    "coverRock.png": (140, 40, (90, 80, 70, 255)),
    "title.png": (200, 60, (220, 180, 60, 255)),
    "coverFlight0.png": (64, 16, [(255, 255, 255, 255), (220, 220, 255, 255), (190, 190, 255, 255), (220, 220, 255, 255)]),
    "coverFlight1.png": (64, 16, [(255, 220, 220, 255), (255, 190, 190, 255), (255, 160, 160, 255), (255, 190, 190, 255)]),
    "coverFlight2.png": (8, 8, (255, 230, 120, 255)),
    "coverMale.png": (48, 64, (70, 110, 200, 255)),
    "coverFamale.png": (48, 64, (200, 90, 140, 255)),
    "ui-mini-icon.png": (48, 16, [(200, 60, 60, 255), (60, 200, 60, 255), (60, 60, 200, 255)]),
    "tiles.png": (64, 16, [(70, 140, 60, 255), (180, 160, 110, 255), (110, 90, 80, 255), (60, 100, 190, 255)]),
}
for n in range(7):
    IMAGES["cg/cg-%d.png" % n] = (100, 100, (30 + 30 * n, 60, 120, 255))
for n in range(9):
    IMAGES["npc-%d.png" % n] = (64, 80, (120 + 15 * n, 100, 60, 255))
IMAGES["hero-0.png"] = (64, 80, (200, 200, 90, 255))
# The actors on the maps: hero, NPC, merchant, monster.
for name, colour in (("hero", (240, 220, 60, 255)), ("npc", (220, 120, 60, 255)), ("merchant", (160, 60, 200, 255))):
    IMAGES["sprite-%s.png" % name] = (16, 16, colour)
for n in range(3):
    IMAGES["monster-%d.png" % n] = (16, 16, (200, 30 + 60 * n, 30, 255))
# The payment screen's images lie outside /res/.
IMAGES["../sms/title.png"] = (160, 60, (90, 40, 40, 255))
IMAGES["../sms/cover.png"] = (240, 320, (40, 20, 20, 255))

# name: (image, frame width, frame height, frame count, delay)
ANIMATIONS = {
    "coverMale.xma": ("coverMale.png", 48, 64, 1, 0),
    "coverFamale.xma": ("coverFamale.png", 48, 64, 1, 0),
    "ui-mini-icon.xma": ("ui-mini-icon.png", 16, 16, 3, 0),
}

# Maps: tile set, tile size, rows of tile indexes (0 grass, 1 path, 2 wall, 3 water)
TOWN = ["222222222222222"] + ["2" + "0" * 13 + "2"] * 3 + ["200001111100002"] + ["200001000100002"] * 4 \
    + ["211111111111112"] + ["200000010000002"] * 4 + ["200333010333002"] * 2 + ["2" + "0" * 13 + "2"] + ["222222212222222"]
STAGE = ["222222222222222"] + ["2" + "0" * 13 + "2"] * 16 + ["222222222222222"]
MAPS = [("tiles.png", 16, TOWN), ("tiles.png", 16, STAGE)]


def png(width, height, colours):
    if not isinstance(colours, list):
        colours = [colours]
    frame = width // len(colours)
    row = b"".join(bytes(colours[min(x // frame, len(colours) - 1)]) for x in range(width))
    raw = b"".join(b"\0" + row for _ in range(height))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def utf(text):
    data = text.encode("utf-8")
    return struct.pack(">H", len(data)) + data


def midi():
    """A short looped tune: a rising and falling C major arpeggio, one track."""
    events = b"\x00\xc0\x00"
    for note in (60, 64, 67, 72, 67, 64):
        events += bytes([0, 0x90, note, 80]) + bytes([0x83, 0x60, 0x80, note, 0])
    events += b"\x00\xff\x2f\x00"
    return (b"MThd" + struct.pack(">IHHH", 6, 0, 1, 480)
            + b"MTrk" + struct.pack(">I", len(events)) + events)


def write(name, data):
    path = os.path.normpath(os.path.join(OUT, name))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def main():
    for name, (w, h, colours) in sorted(IMAGES.items()):
        write(name, png(w, h, colours))
    for name, (image, fw, fh, count, delay) in sorted(ANIMATIONS.items()):
        write(name, utf(image) + struct.pack(">hhhb", fw, fh, count, delay))
    maps = struct.pack(">h", len(MAPS))
    for tiles, size, rows in MAPS:
        assert all(len(r) == len(rows[0]) for r in rows), "map rows differ in length"
        maps += utf(tiles) + struct.pack(">bhh", size, len(rows[0]), len(rows))
        maps += bytes(int(c) for r in rows for c in r)
    write("maps.dat", maps)
    write("music.mid", midi())


if __name__ == "__main__":
    main()
