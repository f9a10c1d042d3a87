// Stand-in for Minecraft's net.minecraft.client.resources.SkinManager.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    private final Map<String, PlayerSkin> cache = new HashMap<>();

    public PlayerSkin getInsecureSkin(GameProfile profile) {
        Collection<Property> props = profile.getProperties().get("textures");
        if (props.isEmpty()) return DefaultPlayerSkin.get(profile.getId());
        Property tex = props.iterator().next();
        // Builds a location from the property's SHA-1 and always uses WIDE, without decoding or
        // downloading the skin as the game does.
        return cache.computeIfAbsent(tex.value(), v -> new PlayerSkin(
                ResourceLocation.fromNamespaceAndPath("minecraft", "skins/" + sha1(v)),
                PlayerSkin.Model.WIDE, false));
    }

    private static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
