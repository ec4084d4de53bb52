// Stand-in for Minecraft's Player, for running Smart Mobs without the game.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private boolean creative;
    private boolean spectator;

    public Player(Level level, String name) {
        super(level, name, 0.6f, 1.8f, 1.62f, 20.0f);
    }

    public boolean m_7500_() {
        // A plain flag, false until set; the game reads the game mode.
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    @Override
    public boolean m_5833_() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }
}
