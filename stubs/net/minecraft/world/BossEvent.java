// Stand-in: Minecraft's boss bar state (plain stand-in for the game).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public class BossEvent {
    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS }

    protected Component name;
    protected BossBarColor color;
    protected final BossBarOverlay overlay;
    protected float progress = 1.0f;
    protected boolean visible = true;

    /**
     * Takes no id, unlike the game's constructor, which takes the bar's UUID first.
     */
    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public void setName(Component name) {
        this.name = name;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setColor(BossBarColor color) {
        this.color = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
