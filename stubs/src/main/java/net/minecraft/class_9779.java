// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.RenderTickCounter (intermediary class_9779): the partial
// tick of the frame being drawn.
package net.minecraft;

public interface class_9779 {
    float method_60637(boolean ignoreFreeze);

    /** A counter with a fixed tick delta (RenderTickCounter.Constant). */
    final class class_9780 implements class_9779 {
        private final float tickDelta;

        public class_9780(float tickDelta) {
            this.tickDelta = tickDelta;
        }

        @Override
        public float method_60637(boolean ignoreFreeze) {
            return tickDelta;
        }
    }
}
