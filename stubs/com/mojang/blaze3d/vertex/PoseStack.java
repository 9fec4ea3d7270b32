// Stand-in for Mojang's PoseStack: a stack of scales.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps scales only; Minecraft's PoseStack keeps pose matrices.
 */
public class PoseStack {
    private final Deque<float[]> scales = new ArrayDeque<>();
    private float[] scale = {1F, 1F, 1F};

    public void pushPose() {
        scales.push(scale.clone());
    }

    public void scale(float x, float y, float z) {
        scale = new float[]{scale[0] * x, scale[1] * y, scale[2] * z};
    }

    public void popPose() {
        scale = scales.pop();
    }
}
