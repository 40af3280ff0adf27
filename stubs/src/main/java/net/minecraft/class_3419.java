// Stand-in for Minecraft 1.21.1 net.minecraft.sound.SoundCategory (intermediary class_3419): the volume category of a sound.
package net.minecraft;

public enum class_3419 {
    /**
     * Only two of Minecraft's sound categories exist here.
     */
    field_15251,
    field_15254
}
