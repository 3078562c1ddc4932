package org.welrera.mia.data;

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

/** The static data tables, filled by the loading screen from the /res/*.dat files. */
public final class GameData {
    public static TailData[] tails;
    public static HeroBase[] heroBases;
    public static ItemBase[] itemBases;
    public static ItemValue[] itemValues;
    public static ItemDrop[] itemDrops;
    public static ItemFix[] itemFixes;
    public static ItemSet[] itemSets;
    public static SkillData[] skills;
    public static SkillValue[] skillValues;
    public static MonsterBase[] monsterBases;
    public static MonsterValue[] monsterValues;
    public static Battle[] battles;
    public static Stage[] stages;
    public static FirstDialog[] firstDialogs;
    public static MissionDialog[] missionDialogs;
    public static MissionItem[] missionItems;
    public static MissionProcess[] missionProcesses;
    /** The task steps: the rows of the mission dialog table. */
    public static MissionDialog[] questSteps;
    /** The base career (tier 0) of each job, by job. */
    public static HeroBase[] items;

    private GameData() {
    }

    /** Makes the views of the tables once they are loaded. */
    public static void makeViews() {
        questSteps = missionDialogs;
        items = new HeroBase[2];
        for (int i = 0; i < heroBases.length; i++) {
            if (heroBases[i].tier == 0 && heroBases[i].career < items.length) {
                items[heroBases[i].career] = heroBases[i];
            }
        }
    }
}
