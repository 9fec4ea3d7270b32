// Stand-in for Minecraft's TagKey: holds its members, as a data pack fills a tag.
package net.minecraft.tags;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceLocation location;
    private final Set<T> members = Collections.newSetFromMap(new IdentityHashMap<>());

    private TagKey(ResourceLocation location) {
        this.location = location;
    }

    public static <T> TagKey<T> create(ResourceLocation location) {
        return new TagKey<>(location);
    }

    @Override
    public String toString() {
        return "#" + location;
    }

    /**
     * Host: lists a value in this tag, as a data pack would.
     */
    public void add(T value) {
        members.add(value);
    }

    public boolean contains(T value) {
        return members.contains(value);
    }
}
