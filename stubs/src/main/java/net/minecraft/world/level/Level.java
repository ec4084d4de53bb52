// Stand-in for Minecraft's Level, for running Smart Mobs without the game.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level {
    public final RandomSource f_46441_ = new RandomSource(new Random());
    /**
     * Fixed at false, as on a server level.
     */
    public final boolean f_46443_ = false;

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /**
     * Flags are ignored: no neighbour updates or client notifications follow, unlike in the game.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) {
            return blocks.remove(pos) != null;
        }
        blocks.put(pos, state);
        return true;
    }

    public boolean m_46961_(BlockPos pos, boolean dropItems) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    // Sounds, particles, entity events and scheduled ticks have nothing to show them
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_7605_(Entity entity, byte event) {
    }

    public void m_186460_(BlockPos pos, Block block, int delay) {
    }

    /**
     * Always true: a cancelled join event still leaves the entity added, unlike the game, which
     * refuses it.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    // Walks the segment in small steps; the first block with a collider is hit
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 delta = context.to.m_82546_(context.from);
        int steps = (int) Math.ceil(context.from.m_82554_(context.to) / 0.1);
        for (int i = 1; i <= steps; i++) {
            Vec3 point = context.from.m_82549_(delta.m_82490_((double) i / steps));
            if (m_8055_(BlockPos.containing(point.f_82479_, point.f_82480_, point.f_82481_)).hasCollision()) {
                // Only the hit type is recorded; the game's result also carries the hit point and
                // face.
                return new BlockHitResult(HitResult.Type.BLOCK);
            }
        }
        return new BlockHitResult(HitResult.Type.MISS);
    }

    /**
     * Fixed build limits here; in the game they come from the dimension type.
     */
    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    // The host's tick: each entity once
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (entities.contains(entity)) {
                entity.tick();
            }
        }
    }
}
