// Stand-in for Minecraft's LivingEntity, for running Smart Mobs without the game.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private InteractionHand usedHand;
    private int ticksUsingItem;

    protected LivingEntity(Level level, String name, float width, float height, float eyeHeight, float health) {
        super(level, name, width, height, eyeHeight);
        this.health = health;
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    // Takes damage; at no health it dies, posting LivingDeathEvent, and leaves the level
    public boolean hurt(float amount) {
        if (!m_6084_()) {
            return false;
        }
        // No damage source, armor or hurt cooldown here: each call takes the full amount, unlike
        // the game.
        health = Math.max(0, health - amount);
        if (health <= 0) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
            discard();
        }
        return true;
    }

    public boolean m_7292_(MobEffectInstance effect) {
        // An effect of the same kind is replaced outright; the game keeps the stronger or longer
        // one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return equipment.getOrDefault(slotOf(hand), ItemStack.EMPTY);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(slotOf(hand), stack);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public void m_6672_(InteractionHand hand) {
        usedHand = hand;
        ticksUsingItem = 0;
    }

    public boolean m_6117_() {
        return usedHand != null;
    }

    public int m_21252_() {
        return ticksUsingItem;
    }

    public void m_5810_() {
        usedHand = null;
        ticksUsingItem = 0;
    }

    // Swinging an arm has nothing to show it
    public void m_6674_(InteractionHand hand) {
    }

    // Moves to a standing spot found by going down from the point, not inside a block or a liquid
    public boolean m_20984_(double x, double y, double z, boolean broadcastTeleport) {
        Level level = m_9236_();
        BlockPos pos = BlockPos.containing(x, y, z);
        while (pos.m_123342_() > level.m_141937_() && !level.m_8055_(pos.m_7495_()).hasCollision()) {
            pos = pos.m_7495_();
        }
        if (!level.m_8055_(pos.m_7495_()).hasCollision() || level.m_8055_(pos).hasCollision()
                || level.m_8055_(pos.m_7494_()).hasCollision() || !level.m_8055_(pos).m_60819_().m_76178_()) {
            return false;
        }
        m_6034_(x, pos.m_123342_(), z);
        return true;
    }

    public RandomSource m_217043_() {
        return random;
    }

    @Override
    public void tick() {
        // Only effects and item use advance here; the game's tick also runs movement and much
        // more.
        effects.values().removeIf(effect -> !effect.tick());
        if (m_6117_()) {
            ticksUsingItem++;
        }
    }
}
