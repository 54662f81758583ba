// Stand-in: Minecraft's right-click-on-block context (plain stand-in for the game).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final BlockPos clickedPos;

    /**
     * Takes a bare position, not the game's hand and hit result.
     */
    public UseOnContext(Level level, Player player, BlockPos clickedPos) {
        this.level = level;
        this.player = player;
        this.clickedPos = clickedPos;
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }

    public BlockPos getClickedPos() {
        return clickedPos;
    }
}
