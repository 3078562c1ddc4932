package org.welrera.mia.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.welrera.mia.data.tables.HeroBase;
import org.welrera.mia.game.PlayerData;

/**
 * The hero: name, gender, career (the job: 0 the long-range line, 1 the melee line) and its tier
 * (0 the base career, 1 and 2 the advanced ones), level, experience and skill points, and the
 * stats that the career's row of the hero-base table, the level and the worn items give.
 */
public final class CareerData {
    /** Experience for the next level: level times this. */
    public static final int EXPERIENCE_STEP = 14;
    /** Skill points a new hero has, and gets again at each new level. */
    public static final int SKILL_POINTS_STEP = 100;
    private String name = "";
    private byte gender;
    private byte career;
    private byte baseCareer;
    private byte tier;
    private int level = 1;
    private int experience;
    private int skillPoints = SKILL_POINTS_STEP;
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
        experience = in.readInt();
        skillPoints = in.readShort();
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeByte(gender);
        out.writeByte(career);
        out.writeByte(baseCareer);
        out.writeByte(tier);
        out.writeShort(level);
        out.writeInt(experience);
        out.writeShort(skillPoints);
    }

    /** The name of a career at a tier, from the hero-base table. */
    public static String getCareerName(int career, int tier) {
        return heroBase(career, tier).name;
    }

    /** The names of a job's two advanced careers. */
    public static String[] getAdvancedJobNames(int jobId) {
        return new String[] { getCareerName(jobId, 1), getCareerName(jobId, 2) };
    }

    private static HeroBase heroBase(int career, int tier) {
        for (int i = 0; i < GameData.heroBases.length; i++) {
            if (GameData.heroBases[i].career == career && GameData.heroBases[i].tier == tier) {
                return GameData.heroBases[i];
            }
        }
        throw new IllegalArgumentException("no career " + career + "/" + tier);
    }

    /** Stats from the career's base values and their growth for each level past the first, plus the worn items. */
    public void refreshStats(int attackBonus, int defenseBonus, int hpBonus) {
        HeroBase base = heroBase(career, tier);
        hp = base.hp + base.hpPerLevel * (level - 1) + hpBonus;
        attack = base.attack + base.attackPerLevel * (level - 1) + attackBonus;
        defense = base.defense + base.defensePerLevel * (level - 1) + defenseBonus;
    }

    /** Adds experience; each level reached gives skill points. Returns the levels gained. */
    public int addExperience(int amount) {
        int gained = 0;
        experience += amount;
        while (experience >= level * EXPERIENCE_STEP) {
            experience -= level * EXPERIENCE_STEP;
            level++;
            skillPoints += SKILL_POINTS_STEP;
            gained++;
        }
        return gained;
    }

    /** Takes on the career of the tier set by setTier: its stats and its skills. */
    public void applyTier() {
        PlayerData.refreshStats();
    }

    /** Forgets every learned skill and gives back the points spent on them. */
    public void resetSkills() {
        skillPoints += PlayerData.forgetSkills();
    }

    /** Saves the game. */
    public void save() {
        PlayerData.save();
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

    public int getJobId() {
        return career;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(byte tier) {
        this.tier = tier;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExperience() {
        return experience;
    }

    public int getSkillPoints() {
        return skillPoints;
    }

    public void setSkillPoints(int skillPoints) {
        this.skillPoints = skillPoints;
    }

    public int getHp() {
        return hp;
    }

    public int getAttack() {
        return attack;
    }

    public int getDefense() {
        return defense;
    }
}
