// Stand-in: Minecraft's particle types that the mod names (plain stand-in for the game).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions CRIT = new ParticleOptions("crit");
    public static final ParticleOptions SPLASH = new ParticleOptions("splash");
    public static final ParticleOptions FLAME = new ParticleOptions("flame");
    public static final ParticleOptions PORTAL = new ParticleOptions("portal");
    public static final ParticleOptions SNOWFLAKE = new ParticleOptions("snowflake");
    public static final ParticleOptions COMPOSTER = new ParticleOptions("composter");
    public static final ParticleOptions CLOUD = new ParticleOptions("cloud");
    public static final ParticleOptions HAPPY_VILLAGER = new ParticleOptions("happy_villager");
    public static final ParticleOptions TOTEM_OF_UNDYING = new ParticleOptions("totem_of_undying");
}
