// Stand-in for Forge's ModConfig, for running Smart Mobs without the game.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type {
        COMMON
    }
}
