// Stand-in for Minecraft's Mob, for running Smart Mobs without the game.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

/**
 * Attack damage is a fixed constructor value here, where Minecraft's Mob reads it from the
 * attack-damage attribute.
 */
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private final MoveControl moveControl = new MoveControl(this);
    private final Sensing sensing = new Sensing(this);
    private final float attackDamage;
    private LivingEntity target;
    private boolean aggressive;

    protected Mob(Level level, String name, float width, float height, float eyeHeight, float health,
            float attackDamage) {
        super(level, name, width, height, eyeHeight, health);
        this.attackDamage = attackDamage;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public MoveControl m_21566_() {
        return moveControl;
    }

    public Sensing m_21574_() {
        return sensing;
    }

    public void m_21391_(Entity entity, float maxYRot, float maxXRot) {
        lookControl.m_24960_(entity, maxYRot, maxXRot);
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean m_7327_(Entity target) {
        return target instanceof LivingEntity living && living.hurt(attackDamage);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.HOSTILE;
    }

    // One step along x/z toward a point; false until it is reached or where a block with a collider is in the way
    public boolean stepToward(double x, double z, double distance) {
        double dx = x - m_20185_();
        double dz = z - m_20189_();
        double length = Math.sqrt(dx * dx + dz * dz);
        double scale = length <= distance ? 1 : distance / length;
        double newX = m_20185_() + dx * scale;
        double newZ = m_20189_() + dz * scale;
        BlockPos feet = BlockPos.containing(newX, m_20186_(), newZ);
        if (m_9236_().m_8055_(feet).hasCollision() || m_9236_().m_8055_(feet.m_7494_()).hasCollision()) {
            return false;
        }
        m_6034_(newX, m_20186_(), newZ);
        return scale == 1;
    }

    /**
     * Goal selectors and then navigation or the move control run here directly; Minecraft runs
     * them from its server AI step, ticking navigation, move control and look control every tick.
     */
    @Override
    public void tick() {
        f_21346_.tick();
        f_21345_.tick();
        if (m_6084_()) {
            if (navigation.m_26571_()) {
                moveControl.tick();
            } else {
                navigation.tick();
            }
            super.tick();
        }
    }
}
