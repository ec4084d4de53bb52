// Stand-in for Forge's ModLoadingContext, for running Smart Mobs without the game.
package net.minecraftforge.fml;

import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    // Where config files are read from; the host may point it elsewhere.
    private Path configDir = Path.of("config");

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    // Host-side: sets the config folder.
    public void setConfigDir(Path dir) {
        this.configDir = dir;
    }

    // Loads the spec's values from <configDir>/<fileName>, or gives them their defaults
    // where there is no such file. No file is written.
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        // The type is ignored; Forge puts server configs in each world's own folder.
        Path file = configDir.resolve(fileName);
        CommentedConfig config;
        if (Files.exists(file)) {
            try {
                config = new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
            } catch (ParsingException e) {
                throw new IllegalStateException("Failed loading config file " + file + ": " + e.getMessage(), e);
            }
        } else {
            config = CommentedConfig.inMemory();
        }
        spec.setConfig(config);
    }
}
