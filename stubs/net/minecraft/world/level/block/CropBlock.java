// Stand-in: Minecraft's crop, aged 0 to 7 (plain stand-in for the game).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class CropBlock extends Block {
    public static final Property<Integer> AGE = new Property<>("age");

    public CropBlock() {
        super(false, 0);
    }

    public int getMaxAge() {
        return 7;
    }
}
