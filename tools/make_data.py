#!/usr/bin/env python3
"""Writes the data tables read by LoadingScreen to src/main/resources/res/<name>.dat.

Every file is a big-endian signed short record count followed by the records. Strings are
written as DataInputStream.readUTF expects them: a 2-byte big-endian length, then the bytes.
Run from the repository root: python3 tools/make_data.py
"""

import os
import struct

# ---------------------------------------------------------------------------
# Tables. Each row is a tuple in the field order of the matching Java class.
# ---------------------------------------------------------------------------

# id, text
TAILS = [
    (0, "Thank you for playing."),
    (1, "The road goes on beyond the woods."),
    (2, "Rest well, traveller."),
]

# career (0 long-range, 1 melee), tier (0 base, 1/2 advanced), name,
# hp, attack, defense, hpPerLevel, attackPerLevel, defensePerLevel
HERO_BASES = [
    (0, 0, "Scout", 90, 14, 6, 9, 3, 1),
    (0, 1, "Marksman", 120, 24, 9, 11, 4, 2),
    (0, 2, "Trapper", 130, 21, 12, 12, 3, 2),
    (1, 0, "Squire", 120, 11, 10, 12, 2, 2),
    (1, 1, "Knight", 170, 17, 18, 15, 3, 3),
    (1, 2, "Berserker", 150, 25, 12, 14, 4, 2),
]

# id, name, slot (0-5, -1 not equipment), job (-1 any), level, price, tier,
# kind (0 shop item, 1 treasure, 2 quest/occupation item)
ITEM_BASES = [
    (0, "Archer Writ", -1, 0, 1, 0, 0, 2),
    (1, "Warrior Seal", -1, 1, 1, 0, 0, 2),
    (2, "Willow Shortbow", 0, 0, 1, 120, 0, 0),
    (3, "Quilted Vest", 1, 0, 1, 100, 0, 0),
    (4, "Iron Cleaver", 0, 1, 1, 130, 0, 0),
    (5, "Riveted Jerkin", 1, 1, 1, 110, 0, 0),
    (6, "Ashwood Longbow", 0, 0, 10, 1500, 0, 0),
    (7, "Ranger Mail", 1, 0, 18, 1300, 0, 0),
    (8, "Steel Broadsword", 0, 1, 10, 1600, 0, 0),
    (9, "Banded Plate", 1, 1, 18, 1400, 0, 0),
    (10, "Copper Ring", 4, -1, 1, 300, 0, 0),
    (11, "Amber Idol", -1, -1, 1, 500, 0, 1),
    (12, "Silver Chalice", -1, -1, 1, 800, 0, 1),
    (13, "Hunting Bow", 0, 0, 5, 140, 0, 0),
    (14, "Spiked Mace", 0, 1, 5, 150, 0, 0),
    (15, "Yew Warbow", 0, 0, 18, 1800, 1, 0),
    (16, "Snarewood Bow", 0, 0, 18, 1800, 2, 0),
    (17, "Knight Longsword", 0, 1, 18, 1900, 1, 0),
    (18, "Reaver Axe", 0, 1, 18, 1900, 2, 0),
]

# itemId, attack, defense, hp
ITEM_VALUES = [
    (2, 8, 0, 0),
    (3, 0, 5, 10),
    (4, 10, 0, 0),
    (5, 0, 7, 15),
    (6, 30, 0, 0),
    (7, 0, 18, 40),
    (8, 34, 0, 0),
    (9, 0, 24, 60),
    (10, 2, 2, 20),
    (13, 14, 0, 0),
    (14, 16, 0, 0),
    (15, 44, 0, 0),
    (16, 40, 0, 0),
    (17, 46, 0, 0),
    (18, 52, 0, 0),
]

# monsterId, itemId, chance (per 10000)
ITEM_DROPS = [
    (0, 10, 500),
    (1, 11, 300),
    (2, 12, 200),
]

# level (upgrade level), cost, chance (per 10000)
ITEM_FIXES = [
    (0, 100, 10000),
    (1, 200, 9000),
    (2, 400, 8000),
    (3, 700, 7000),
    (4, 1100, 6000),
    (5, 1600, 5000),
    (6, 2200, 4000),
    (7, 2900, 3000),
    (8, 3700, 2000),
    (9, 4600, 1000),
]

# id, name, job, bonus, items
ITEM_SETS = [
    (0, "Woodland Set", 0, 20, [2, 3]),
    (1, "Ironclad Set", 1, 25, [4, 5]),
]

# id, name, job, tier, maxLevel, requiredLevel, prerequisite (-1 none),
# bindable, active, baseCost, costStep
SKILLS = [
    (0, "Quick Shot", 0, 0, 3, 1, -1, True, True, 50, 25),
    (1, "Piercing Arrow", 0, 0, 3, 5, 0, True, True, 120, 60),
    (2, "Keen Eye", 0, 0, 3, 3, -1, False, False, 80, 40),
    (3, "Heavy Swing", 1, 0, 3, 1, -1, True, True, 50, 25),
    (4, "Whirlwind", 1, 0, 3, 5, 3, True, True, 120, 60),
    (5, "Iron Skin", 1, 0, 3, 3, -1, False, False, 80, 40),
    (6, "Volley", 0, 1, 3, 18, -1, True, True, 150, 50),
    (7, "Snare", 0, 2, 3, 18, -1, True, True, 150, 50),
    (8, "Shield Bash", 1, 1, 3, 18, -1, True, True, 150, 50),
    (9, "Frenzy", 1, 2, 3, 18, -1, True, True, 150, 50),
]

# skillId, level, power, manaCost
SKILL_VALUES = [
    (0, 1, 120, 4), (0, 2, 135, 5), (0, 3, 150, 6),
    (1, 1, 160, 8), (1, 2, 180, 9), (1, 3, 200, 10),
    (2, 1, 5, 0), (2, 2, 10, 0), (2, 3, 15, 0),
    (3, 1, 125, 4), (3, 2, 140, 5), (3, 3, 155, 6),
    (4, 1, 110, 10), (4, 2, 125, 11), (4, 3, 140, 12),
    (5, 1, 5, 0), (5, 2, 10, 0), (5, 3, 15, 0),
    (6, 1, 170, 9), (6, 2, 190, 10), (6, 3, 210, 11),
    (7, 1, 150, 7), (7, 2, 170, 8), (7, 3, 190, 9),
    (8, 1, 150, 7), (8, 2, 170, 8), (8, 3, 190, 9),
    (9, 1, 180, 10), (9, 2, 200, 11), (9, 3, 220, 12),
]

# id, name, image, kind
MONSTER_BASES = [
    (0, "Moss Slime", "monster-0.png", 0),
    (1, "Bramble Wolf", "monster-1.png", 0),
    (2, "Cave Bat", "monster-2.png", 1),
]

# monsterId, level, hp, attack, defense, exp, money
MONSTER_VALUES = [
    (0, 1, 30, 6, 2, 5, 4), (0, 2, 40, 8, 3, 7, 5), (0, 3, 50, 10, 4, 9, 6),
    (1, 1, 45, 9, 3, 8, 6), (1, 2, 60, 11, 4, 10, 8), (1, 3, 75, 13, 5, 12, 10),
    (2, 1, 25, 8, 1, 6, 5), (2, 2, 35, 10, 2, 8, 6), (2, 3, 45, 12, 3, 10, 8),
]

# id, stageId, level, monsterId, count
BATTLES = [
    (0, 0, 1, 0, 3),
    (1, 0, 2, 0, 2),
    (2, 0, 2, 1, 2),
    (3, 0, 3, 1, 2),
    (4, 0, 3, 2, 3),
]

# id, name, mapId, levelCount
STAGES = [
    (0, "Greenfold Woods", 1, 3),
]

# npc, name, image, quote
FIRST_DIALOGS = [
    (0, "Tobin", "npc-0.png", "I hear the old well hums at night."),
    (1, "Orla", "npc-1.png", "Mind the river, it rose again yesterday."),
    (2, "Custer", "npc-2.png", "Keep your blade dry and your boots laced."),
    (3, "Maribel", "npc-3.png", "Fresh bread, still warm from the oven!"),
    (4, "Fenwick", "npc-4.png", "Books are cheaper than bandages."),
    (5, "Dessa", "npc-5.png", "My goats wandered off toward the woods."),
    (6, "Hollis", "npc-6.png", "Nothing much happens here. I like it."),
    (7, "Alen", "npc-7.png", "The wolves have been bold this season."),
]

# The tasks: name, the NPC who holds them, and their steps in order. A step is
# (speaker kind, speaker index, text) or, with a fourth value, the actor beside whom the speaker
# walks first (0-7 an NPC, 8 the merchant, 9 the hero). The steps of all tasks run 0..79: a
# task ends on the step where the quest dialog pays its reward.
TASKS = [
    ("The Lost Satchel", 0, [
        ("npc", 0, "Traveller! I dropped my satchel near the east gate this morning."),
        ("hero", 0, "I will have a look for it."),
        ("npc", 0, "Alen saw it, I think. Let me fetch him.", 7),
        ("npc", 7, "This one? It was lying by the well."),
        ("npc", 0, "That is it! Everything is still inside."),
        ("npc", 0, "Take this for your trouble."),
    ]),
    ("Wolves by the Mill", 1, [("npc", 1, "Wolves were seen by the mill.")] * 4 + [("npc", 1, "Go and greet the neighbours.")]),
    ("Visit the Neighbours", 2, [("npc", 2, "Welcome, neighbour! Orla sent you?")] + [("npc", 2, "Every hero needs the mark of a trade.")] * 3 + [("npc", 2, "Here, this is yours now.")] + [("npc", 2, "Use it well, neighbour.")]),
    ("Bread for the Road", 3, [("npc", 3, "The road is long; take bread.")] * 7),
    ("The Old Well", 4, [("npc", 4, "The old well hums at night.")] * 4 + [("npc", 4, "Here are 500 coins for the rope.")] + [("npc", 4, "Come back when it is mended.")] * 2),
    ("Books and Bandages", 5, [("npc", 5, "Read before you fight.")] * 8),
    ("Lost Goats", 6, [("npc", 6, "My goats wandered toward the woods.")] * 7),
    ("Quiet Days", 7, [("npc", 7, "Nothing much happens here.")] * 5),
    ("Market Day", 2, [("npc", 2, "The market opens at dawn.")] * 6),
    ("The River Rises", 4, [("npc", 4, "Mind the river, it rose again.")] * 13),
    ("Beyond the Gate", 5, [("npc", 5, "Leave town and clear the stage beyond the gate.")]),
    ("The Second Stage", 5, [("npc", 5, "The stage is waiting for you again.")] * 3),
    ("The Last Stage", 5, [("npc", 5, "One last time beyond the gate.")] * 6),
]


def mission_dialogs():
    rows = []
    for name, npc, steps in TASKS:
        for step in steps:
            kind, index, text = step[0], step[1], step[2]
            image = "%s-%d.png" % (kind, index)
            rows.append((len(rows), kind, index, image, text, step[3] if len(step) > 3 else -1))
    assert len(rows) == 80, len(rows)
    return rows


def mission_processes():
    rows = []
    first = 0
    for name, npc, steps in TASKS:
        rows.append((len(rows), name, npc, first, first + len(steps) - 1))
        first += len(steps)
    return rows


# reward (1..12), itemId (-1 none), money, exp
MISSION_ITEMS = [
    (1, -1, 50, 20),
    (2, 10, 0, 30),
    (3, -1, 100, 40),
    (4, 11, 0, 50),
    (5, -1, 150, 60),
    (6, 2, 0, 70),
    (7, 4, 0, 70),
    (8, -1, 250, 90),
    (9, 12, 0, 110),
    (10, 6, 0, 150),
    (11, 8, 0, 150),
    (12, -1, 500, 200),
]


# ---------------------------------------------------------------------------
# Encoding.
# Field codes: b byte, h short, i int, ? boolean, U UTF string, A byte count + shorts.
# ---------------------------------------------------------------------------


def utf(text):
    for ch in text:
        if ch == "\0" or ord(ch) > 0xFFFF:
            raise ValueError("unsupported character in %r" % text)
    data = text.encode("utf-8")
    if len(data) > 0xFFFF:
        raise ValueError("string too long: %r" % text)
    return struct.pack(">H", len(data)) + data


def encode(layout, row):
    if len(layout) != len(row):
        raise ValueError("row %r does not match layout %r" % (row, layout))
    out = b""
    for code, value in zip(layout, row):
        if code == "U":
            out += utf(value)
        elif code == "A":
            out += struct.pack(">b", len(value))
            out += b"".join(struct.pack(">h", v) for v in value)
        else:
            out += struct.pack(">" + code, value)
    return out


TABLES = [
    ("tail", "hU", TAILS),
    ("herobase", "bbUhhhhhh", HERO_BASES),
    ("itembase", "hUbbbibb", ITEM_BASES),
    ("itemvalue", "hhhh", ITEM_VALUES),
    ("itemdrop", "hhh", ITEM_DROPS),
    ("itemfix", "bih", ITEM_FIXES),
    ("itemset", "hUbhA", ITEM_SETS),
    ("skilldata", "hUbbbbh??hh", SKILLS),
    ("skillvalue", "hbhh", SKILL_VALUES),
    ("monsterbase", "hUUb", MONSTER_BASES),
    ("monstervalue", "hbhhhhh", MONSTER_VALUES),
    ("battle", "hhbhb", BATTLES),
    ("stage", "hUhb", STAGES),
    ("firstdialog", "bUUU", FIRST_DIALOGS),
    ("missiondialog", "hUbUUb", mission_dialogs()),
    ("missionitem", "bhih", MISSION_ITEMS),
    ("missionprocess", "hUbhh", mission_processes()),
]


def main():
    out_dir = os.path.join("src", "main", "resources", "res")
    os.makedirs(out_dir, exist_ok=True)
    for name, layout, rows in TABLES:
        data = struct.pack(">h", len(rows)) + b"".join(encode(layout, r) for r in rows)
        with open(os.path.join(out_dir, name + ".dat"), "wb") as f:
            f.write(data)
        print("%-20s %3d rows %5d bytes" % (name + ".dat", len(rows), len(data)))


if __name__ == "__main__":
    main()
