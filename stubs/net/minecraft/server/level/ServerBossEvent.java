// Stand-in: Minecraft's server boss bar; each change its players see is shown (plain stand-in for the game).
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Updates are printed, one line per player, through each player's server; the game sends packets
 * instead.
 */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        if (visible) {
            show("shown");
        }
    }

    public Collection<ServerPlayer> getPlayers() {
        return Collections.unmodifiableSet(players);
    }

    public void removeAllPlayers() {
        // Players are dropped silently here; the game first sends each one a removal of the bar.
        players.clear();
    }

    @Override
    public void setName(Component name) {
        String before = describe();
        super.setName(name);
        showChange(before);
    }

    @Override
    public void setProgress(float progress) {
        String before = describe();
        super.setProgress(progress);
        showChange(before);
    }

    @Override
    public void setColor(BossBarColor color) {
        String before = describe();
        super.setColor(color);
        showChange(before);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible != this.visible) {
            super.setVisible(visible);
            show(visible ? "shown" : "hidden");
        }
    }

    private void showChange(String before) {
        if (visible && !before.equals(describe())) {
            show("changed");
        }
    }

    private String describe() {
        return name.getString() + String.format(" (%.2f, %s)", progress, color);
    }

    private void show(String what) {
        for (ServerPlayer player : players) {
            player.serverLevel().getServer().show("[bossbar] " + what + ": " + describe());
        }
    }
}
