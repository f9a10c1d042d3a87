// Stand-in for authlib's com.mojang.authlib.properties.Property.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
}
