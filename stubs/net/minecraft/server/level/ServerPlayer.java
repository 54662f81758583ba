// Stand-in: Minecraft's server-side player; its chat goes to the server's output (plain stand-in for the game).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ServerPlayer extends Player {
    /** The one operator's account id, the same in every session, as an offline-mode server derives it. */
    public ServerPlayer(ServerLevel level) {
        super(level);
        setUUID(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)));
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** The operator's source, at permission level 4. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, serverLevel(), position(), 4);
    }

    @Override
    public void sendSystemMessage(Component message) {
        serverLevel().getServer().show("[chat] " + message.getString());
    }
}
