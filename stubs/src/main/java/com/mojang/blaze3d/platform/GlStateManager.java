// Stand-in for Minecraft 1.21.1 com.mojang.blaze3d.platform.GlStateManager: only its blend factor enums
// (SrcFactor class_4535, DstFactor class_4534), each carrying its GL constant.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    private GlStateManager() {
    }

    public enum class_4535 {
        SRC_ALPHA(770);

        public final int value;

        class_4535(int value) {
            this.value = value;
        }
    }

    public enum class_4534 {
        ONE_MINUS_SRC_ALPHA(771);

        public final int value;

        class_4534(int value) {
            this.value = value;
        }
    }
}
