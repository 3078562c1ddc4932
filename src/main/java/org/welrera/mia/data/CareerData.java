package org.welrera.mia.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.welrera.mia.data.tables.HeroBase;

/**
 * The hero: name, gender, career (0 the long-range line, 1 the melee line) and its tier (0 the
 * base career, 1 and 2 the advanced ones), level, and the stats that the career's row of the
 * hero-base table and the level give.
 */
public final class CareerData {
    private String name = "";
    private byte gender;
    private byte career;
    private byte baseCareer;
    private byte tier;
    private int level = 1;
    private int hp;
    private int attack;
    private int defense;

    public CareerData() {
    }

    public CareerData(DataInputStream in) throws IOException {
        name = in.readUTF();
        gender = in.readByte();
        career = in.readByte();
        baseCareer = in.readByte();
        tier = in.readByte();
        level = in.readShort();
        refreshStats();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeByte(gender);
        out.writeByte(career);
        out.writeByte(baseCareer);
        out.writeByte(tier);
        out.writeShort(level);
    }

    /** The name of a career at a tier, from the hero-base table. */
    public static String getCareerName(int career, int tier) {
        return heroBase(career, tier).name;
    }

    private static HeroBase heroBase(int career, int tier) {
        for (int i = 0; i < GameData.heroBases.length; i++) {
            if (GameData.heroBases[i].career == career && GameData.heroBases[i].tier == tier) {
                return GameData.heroBases[i];
            }
        }
        throw new IllegalArgumentException("no career " + career + "/" + tier);
    }

    /** Stats from the career's base values and their growth for each level past the first. */
    public void refreshStats() {
        HeroBase base = heroBase(career, tier);
        hp = base.hp + base.hpPerLevel * (level - 1);
        attack = base.attack + base.attackPerLevel * (level - 1);
        defense = base.defense + base.defensePerLevel * (level - 1);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public void setCareer(byte career) {
        this.career = career;
    }

    public void setBaseCareer(byte baseCareer) {
        this.baseCareer = baseCareer;
    }

    public void setTier(byte tier) {
        this.tier = tier;
    }
}
