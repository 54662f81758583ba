// Stand-in: Minecraft's command source; its feedback goes to the server's output (plain stand-in for the game).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, ServerLevel level, Vec3 position, int permissionLevel) {
        this.entity = entity;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * allowLogging is ignored here; in the game a true value also sends the message to the other
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        level.getServer().show("[feedback] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        level.getServer().show("[failure] " + message.getString());
    }
}
