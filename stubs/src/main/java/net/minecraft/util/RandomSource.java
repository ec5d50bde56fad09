package net.minecraft.util;

import java.util.Random;

/** Stand-in for Minecraft's RandomSource, seeded so runs repeat. */
public class RandomSource {
    private final Random random = new Random(0);

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public float m_188501_() {
        return random.nextFloat();
    }
}
