// Stand-in: Minecraft's cocoa, aged 0 to 2 and facing its log (plain stand-in for the game).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

public class CocoaBlock extends Block {
    public static final Property<Integer> AGE = new Property<>("age");
    public static final Property<Direction> FACING = new Property<>("facing");

    public CocoaBlock() {
        super(false, 0);
    }
}
