// Stand-in for the game's scheduled ticks: at most one pending tick per
// position and type, run in order of due time.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

public final class LevelTicks<T> {
    private record ScheduledTick<T>(BlockPos pos, T type, long dueTick, long order) {
    }

    private final PriorityQueue<ScheduledTick<T>> queue = new PriorityQueue<>((a, b) -> a.dueTick != b.dueTick
            ? Long.compare(a.dueTick, b.dueTick) : Long.compare(a.order, b.order));
    private final Set<List<Object>> pending = new HashSet<>();
    private long order;

    public boolean hasScheduledTick(BlockPos pos, T type) {
        return pending.contains(List.of(pos, type));
    }

    /** Schedules a tick unless one is already pending for the same position and type. */
    public void schedule(BlockPos pos, T type, long dueTick) {
        if (pending.add(List.of(pos.immutable(), type))) {
            queue.add(new ScheduledTick<>(pos.immutable(), type, dueTick, order++));
        }
    }

    /** Runs every tick due by now whose position is loaded; the others wait. */
    public void tick(long now, Predicate<BlockPos> loaded, BiConsumer<BlockPos, T> runner) {
        List<ScheduledTick<T>> waiting = new ArrayList<>();
        while (!queue.isEmpty() && queue.peek().dueTick <= now) {
            ScheduledTick<T> tick = queue.poll();
            if (!loaded.test(tick.pos)) {
                waiting.add(tick);
                continue;
            }
            pending.remove(List.of(tick.pos, tick.type));
            runner.accept(tick.pos, tick.type);
        }
        queue.addAll(waiting);
    }
}
