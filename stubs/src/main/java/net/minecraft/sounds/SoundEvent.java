// Stand-in for Minecraft's SoundEvent, for running Smart Mobs without the game.
package net.minecraft.sounds;

public class SoundEvent {
    private final String location;

    public SoundEvent(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
