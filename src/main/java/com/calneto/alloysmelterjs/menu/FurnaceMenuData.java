/*
 * Syncs seven 32-bit machine values as fourteen 16-bit menu slots. The server reads each half live
 * from the extension, while the client stores the halves it receives and rebuilds each value from
 * them. Helpers turn groups into a fluid stack, a capacity and two scaled progress bars.
 */
package com.calneto.alloysmelterjs.menu;

import com.calneto.alloysmelterjs.extension.FurnaceExtension;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.inventory.ContainerData;
import net.minecraftforge.fluids.FluidStack;

public final class FurnaceMenuData implements ContainerData {
	private final FurnaceExtension extension;
	private final boolean client;
	private final int[] values = new int[14];

	public FurnaceMenuData(FurnaceExtension extension, boolean client) {
		this.extension = extension;
		this.client = client;
	}

	@Override
	public int m_6499_() {
		return values.length;
	}

	@Override
	public int m_6413_(int index) {
		if (client) {
			return values[index];
		}
		// An even index carries the low half and an odd index the high half: a raw value of 70000
		// gives 4464 at the even index and 1 at the odd one.
		return extension.rawMenuValue(index / 2) >>> (16 * (index % 2)) & 0xFFFF;
	}

	@Override
	public void m_8050_(int index, int value) {
		values[index] = value & 0xFFFF;
	}

	public int value(int group) {
		return client ? values[group * 2] | values[group * 2 + 1] << 16 : extension.rawMenuValue(group);
	}

	public FluidStack fluid() {
		return value(5) <= 0 ? FluidStack.EMPTY : new FluidStack(
			BuiltInRegistries.f_257020_.m_7942_(value(4)),
			value(5)
		);
	}

	public int capacity() {
		return value(6);
	}

	public int arrowProgress() {
		return scaled(value(0), value(1), 26);
	}

	public int burnProgress() {
		return scaled(value(2), value(3), 13);
	}

	private static int scaled(int current, int max, int size) {
		// Long math keeps current * size from overflowing, and the result is clamped to 0..size:
		// 50 of 200 at size 26 gives 1300 / 200 = 6, and a max of zero or less gives 0.
		return max <= 0 ? 0 : (int) Math.min(size, Math.max(0L, (long) current * size / max));
	}
}
