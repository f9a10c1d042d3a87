// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    public static final EntityDataSerializer<Byte> BYTE = of((buf, v) -> buf.writeByte(v), FriendlyByteBuf::readByte);
    public static final EntityDataSerializer<Integer> INT = of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final EntityDataSerializer<Long> LONG = of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    public static final EntityDataSerializer<Float> FLOAT = of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    public static final EntityDataSerializer<String> STRING = of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);
    public static final EntityDataSerializer<Boolean> BOOLEAN =
            of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = of((buf, v) -> {
        buf.writeBoolean(v.isPresent());
        v.ifPresent(buf::writeUUID);
    }, buf -> buf.readBoolean() ? Optional.of(buf.readUUID()) : Optional.empty());

    interface Writer<T> {
        void write(FriendlyByteBuf buf, T value);
    }

    interface Reader<T> {
        T read(FriendlyByteBuf buf);
    }

    /**
     * Serializers made here get no network id, unlike Minecraft, which registers each built-in
     * one.
     */
    private static <T> EntityDataSerializer<T> of(Writer<T> w, Reader<T> r) {
        return new EntityDataSerializer<>() {
            @Override
            public void write(FriendlyByteBuf buf, T value) { w.write(buf, value); }

            @Override
            public T read(FriendlyByteBuf buf) { return r.read(buf); }
        };
    }
}
