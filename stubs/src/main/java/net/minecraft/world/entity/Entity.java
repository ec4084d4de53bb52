// Stand-in for Minecraft's Entity, for running Smart Mobs without the game.
package net.minecraft.world.entity;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position, motion, look vector and a removed flag in plain fields; size and eye height come
 * from the constructor, where Minecraft reads them from an EntityType.
 */
public abstract class Entity {
    private static int nextId;

    protected final RandomSource random = new RandomSource(new Random());
    private final Level level;
    private final int id = ++nextId;
    private final String name;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final SynchedEntityData entityData = new SynchedEntityData();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private Vec3 lookAngle = new Vec3(0, 0, 1);
    private boolean sprinting;
    private int secondsOnFire;
    private boolean removed;

    protected Entity(Level level, String name, float width, float height, float eyeHeight) {
        this.level = level;
        this.name = name;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public double m_20227_(double heightFraction) {
        return y + height * heightFraction;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 movement) {
        this.deltaMovement = movement;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public float m_20192_() {
        return eyeHeight;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight, z);
    }

    public Vec3 m_20154_() {
        return lookAngle;
    }

    // Turns the entity to look along a direction
    public void setLookAngle(Vec3 direction) {
        // Minecraft's Entity has no such setter; it keeps yaw and pitch and derives the look
        // vector from them.
        this.lookAngle = direction.m_82541_();
    }

    public double m_20238_(Vec3 point) {
        return m_20275_(point.f_82479_, point.f_82480_, point.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20238_(other.m_20182_()));
    }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_5833_() {
        return false;
    }

    // On the ground where the block under its feet stops it
    public boolean m_20096_() {
        return level.m_8055_(BlockPos.containing(x, y - 0.01, z)).hasCollision();
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public SynchedEntityData m_20088_() {
        return entityData;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public void m_20254_(int seconds) {
        this.secondsOnFire = seconds;
    }

    // Leaves the level
    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    /**
     * Empty in this stub, so an entity on its own never moves; Minecraft's Entity.tick runs
     * baseTick for fire, water and portal state.
     */
    public void tick() {
    }
}
