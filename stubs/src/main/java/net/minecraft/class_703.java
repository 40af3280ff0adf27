// Stand-in for Minecraft 1.21.1 net.minecraft.client.particle.Particle (intermediary class_703): a client-side particle
// with position, velocity, age and lifetime, colour and alpha. Each tick it ages (dying once its age reaches its
// lifetime) and moves by its velocity, stopping on the ground (y = 0).
package net.minecraft;

public abstract class class_703 {
    protected double field_3858;
    protected double field_3838;
    protected double field_3856;
    protected double field_3874;
    protected double field_3854;
    protected double field_3871;
    protected double field_3852;
    protected double field_3869;
    protected double field_3850;
    protected boolean field_3845;
    protected boolean field_3843;
    protected int field_3866;
    /**
     * The lifetime is fixed at 20 ticks here; Minecraft's Particle picks it at random.
     */
    protected int field_3847 = 20;
    protected float field_3861 = 1.0F;
    protected float field_3842 = 1.0F;
    protected float field_3859 = 1.0F;
    protected float field_3841 = 1.0F;
    protected float field_3839;
    protected float field_3857;
    protected final class_5819 field_3840 = class_5819.method_43047();

    protected class_703(class_638 world, double x, double y, double z) {
        method_3063(x, y, z);
        this.field_3858 = x;
        this.field_3838 = y;
        this.field_3856 = z;
    }

    /**
     * The given velocity is kept as is, unlike Minecraft's Particle, which adds random spread to
     * it.
     */
    public class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(world, x, y, z);
        this.field_3852 = velocityX;
        this.field_3869 = velocityY;
        this.field_3850 = velocityZ;
    }

    public void method_3063(double x, double y, double z) {
        this.field_3874 = x;
        this.field_3854 = y;
        this.field_3871 = z;
    }

    /**
     * No gravity or drag is applied here, unlike Minecraft's Particle tick.
     */
    public void method_3070() {
        this.field_3858 = field_3874;
        this.field_3838 = field_3854;
        this.field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
        } else {
            method_3069(field_3852, field_3869, field_3850);
        }
    }

    /**
     * Only the plane y = 0 stops motion here; Minecraft collides with block shapes.
     */
    public void method_3069(double dx, double dy, double dz) {
        double y = field_3854 + dy;
        field_3845 = y <= 0.0 && dy < 0.0;
        if (field_3845) {
            y = 0.0;
            field_3869 = 0.0;
        }
        method_3063(field_3874 + dx, y, field_3871 + dz);
    }

    public abstract void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta);

    public abstract class_3999 method_18122();

    public void method_3084(float red, float green, float blue) {
        this.field_3861 = red;
        this.field_3842 = green;
        this.field_3859 = blue;
    }

    protected void method_3083(float alpha) {
        this.field_3841 = alpha;
    }

    /** Packed light at the particle: the stand-in's flat world is fully lit (block and sky light 15). */
    protected int method_3068(float tint) {
        return 0x00F000F0;
    }

    public void method_3085() {
        this.field_3843 = true;
    }

    public boolean method_3086() {
        return !field_3843;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ", Pos (" + field_3874 + "," + field_3854 + "," + field_3871 + "), RGBA ("
                + field_3861 + "," + field_3842 + "," + field_3859 + "," + field_3841 + "), Age " + field_3866;
    }
}
