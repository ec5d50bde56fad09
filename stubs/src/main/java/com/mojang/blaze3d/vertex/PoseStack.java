package com.mojang.blaze3d.vertex;

import java.util.List;

/** Stand-in for Mojang's PoseStack: records pushes, scales and pops with the GuiGraphics calls. */
public class PoseStack {
    private final List<String> calls;

    public PoseStack(List<String> calls) {
        this.calls = calls;
    }

    public void m_85836_() {
        calls.add("pushPose");
    }

    public void m_85841_(float x, float y, float z) {
        calls.add("scale " + x + " " + y + " " + z);
    }

    public void m_85849_() {
        calls.add("popPose");
    }
}
