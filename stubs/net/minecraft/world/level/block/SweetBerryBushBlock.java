// Stand-in: Minecraft's sweet berry bush, aged 0 to 3 (plain stand-in for the game).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.Property;

public class SweetBerryBushBlock extends Block {
    public static final Property<Integer> AGE = new Property<>("age");

    public SweetBerryBushBlock() {
        super(false, 0);
    }
}
