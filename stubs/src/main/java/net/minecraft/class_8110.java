// Stand-in for Minecraft 1.21.1 net.minecraft.entity.damage.DamageType (intermediary class_8110): a kind of damage as read from data (message id, exhaustion).
package net.minecraft;

public final class class_8110 {
    private final String msgId;
    private final float exhaustion;

    public class_8110(String msgId, float exhaustion) {
        this.msgId = msgId;
        this.exhaustion = exhaustion;
    }

    String msgId() { return msgId; }

    float exhaustion() { return exhaustion; }

    @Override
    public String toString() { return "DamageType[" + msgId + ", exhaustion=" + exhaustion + "]"; }
}
