// Stand-in for the dedicated server: loads Smart Mobs as Forge does, plays a small world, then runs console commands.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pelbenor.PelbeNorMod;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ExampleServer {
    private static final int TICKS = 100;

    public static void main(String[] args) throws IOException {
        // Forge's part: construct the mod, then post the setup and command events
        new PelbeNorMod();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        // A flat world, its ground two blocks thick, with a gap between the player and the spider
        ServerLevel level = new ServerLevel();
        for (int x = 0; x <= 40; x++) {
            for (int z = 0; z <= 40; z++) {
                if (x < 23 || x > 25) {
                    level.m_7731_(new BlockPos(x, 62, z), Blocks.f_50752_.m_49966_(), 3);
                    level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50652_.m_49966_(), 3);
                }
            }
        }
        // A short wall between the zombie and the player
        for (int z = 19; z <= 21; z++) {
            level.m_7731_(new BlockPos(17, 64, z), Blocks.f_50652_.m_49966_(), 3);
            level.m_7731_(new BlockPos(17, 65, z), Blocks.f_50652_.m_49966_(), 3);
        }

        Player player = new Player(level, "Steve");
        player.m_6034_(20.5, 64, 20.5);
        level.m_7967_(player);

        Zombie zombie = new Zombie(level);
        zombie.m_6034_(15.5, 64, 20.5);
        Skeleton skeleton = new Skeleton(level);
        skeleton.m_6034_(20.5, 64, 2.5);
        skeleton.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        Spider spider = new Spider(level);
        spider.m_6034_(26.5, 64, 20.5);
        Creeper creeper = new Creeper(level);
        creeper.m_6034_(20.5, 64, 36.5);
        EnderMan enderman = new EnderMan(level);
        enderman.m_6034_(20.5, 64, 18.5);
        List<Mob> mobs = List.of(zombie, skeleton, spider, creeper, enderman);
        for (Mob mob : mobs) {
            level.m_7967_(mob);
        }

        // The mobs that find no target of their own go for the player, as the game's own AI would
        level.tick();
        for (Mob mob : mobs) {
            if (mob.m_5448_() == null) {
                mob.m_6710_(player);
            }
        }
        for (int i = 1; i < TICKS; i++) {
            level.tick();
        }

        // The console: each line a command, run as the player
        CommandSourceStack source = new CommandSourceStack(0);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            String command = line.strip();
            if (command.startsWith("/")) {
                command = command.substring(1);
            }
            if (command.isEmpty()) {
                continue;
            }
            try {
                dispatcher.execute(command, source);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
