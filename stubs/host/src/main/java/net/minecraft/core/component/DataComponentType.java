// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

/** The type of one component an item stack can carry, identified by name. */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    public String name() { return name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
