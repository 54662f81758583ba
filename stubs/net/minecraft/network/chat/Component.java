// Stand-in: Minecraft's chat component, literal or translated (plain stand-in for the game).
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    /** Fills %s and %1$s from the arguments; a key with no translation shows as itself. */
    public String getString() {
        if (!translatable) {
            return text;
        }
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        try {
            return String.format(Language.getInstance().getOrDefault(text), strings);
        } catch (RuntimeException e) {
            return text;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
