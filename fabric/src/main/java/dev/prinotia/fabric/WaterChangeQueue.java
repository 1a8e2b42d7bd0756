package dev.prinotia.fabric;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Per-dimension queue of positions whose water state just changed, drained once per server tick so
 * enqueuing stays a cheap hash insert. Duplicate positions collapse into one entry, and the amount
 * of propagation work done per tick is bounded.
 */
public final class WaterChangeQueue {

	// Upper bound on positions handed to propagation per tick.
	private static final int MAX_DRAINED_PER_TICK = 256;

	/**
	 * Keyed by dimension, with positions packed by BlockPos.asLong, so enqueuing the same block
	 * again changes nothing.
	 */
	private static final Map<ResourceKey<Level>, LongOpenHashSet> PENDING = new HashMap<>();

	private WaterChangeQueue() {
	}

	public static void enqueue(final ServerLevel level, final BlockPos pos) {
		PENDING.computeIfAbsent(level.dimension(), k -> new LongOpenHashSet()).add(pos.asLong());
	}

	public static void drain(final ServerLevel level) {
		final LongOpenHashSet pending = PENDING.get(level.dimension());
		if (pending == null || pending.isEmpty()) {
			return;
		}
		final BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
		int drained = 0;
		final LongIterator it = pending.iterator();
		// Positions past the per-tick cap stay in the set for the next drain.
		while (it.hasNext() && drained < MAX_DRAINED_PER_TICK) {
			scratch.set(it.nextLong());
			// Removal goes through the iterator, the only way to shrink the set while iterating
			// it.
			it.remove();
			drained++;
			// immutable() copies the position, because scratch is overwritten on the next pass.
			ConversionPropagator.propagateFrom(level, scratch.immutable());
		}
		// Dropping the empty set keeps entries only for dimensions with work still pending.
		if (pending.isEmpty()) {
			PENDING.remove(level.dimension());
		}
	}

	/** Drops every dimension's pending set. */
	public static void clear() {
		PENDING.clear();
	}
}
