// Stand-in: Minecraft's particle type (plain stand-in for the game).
package net.minecraft.core.particles;

public class ParticleOptions {
    private final String id;

    public ParticleOptions(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
