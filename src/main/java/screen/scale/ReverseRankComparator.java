/*
 * Orders entities by their getDrawOrder value in descending order, so that the entity with the
 * highest draw order comes first when a list is sorted with it.
 */
package screen.scale;

import enginebase.objectentity.Entity;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

// Comparator, der Entities absteigend nach getDrawOrder sortiert
public class ReverseRankComparator implements Comparator<Entity> {

    @Override
    public int compare(Entity o1, Entity o2) {
        // With draw order 3 for o1 and 5 for o2, this gives 5 - 3 = 2, so o1 sorts after o2 and
        // the higher order comes first; equal orders give 0.
        return o2.getDrawOrder()-o1.getDrawOrder();
    }

    @Override
    public Comparator<Entity> reversed() {
        return null;
    }

    @Override
    public Comparator<Entity> thenComparing(Comparator<? super Entity> other) {
        return null;
    }

    @Override
    public <U> Comparator<Entity> thenComparing(Function<? super Entity, ? extends U> keyExtractor, Comparator<? super U> keyComparator) {
        return null;
    }

    @Override
    public <U extends Comparable<? super U>> Comparator<Entity> thenComparing(Function<? super Entity, ? extends U> keyExtractor) {
        return null;
    }

    @Override
    public Comparator<Entity> thenComparingInt(ToIntFunction<? super Entity> keyExtractor) {
        return null;
    }

    @Override
    public Comparator<Entity> thenComparingLong(ToLongFunction<? super Entity> keyExtractor) {
        return null;
    }

    @Override
    public Comparator<Entity> thenComparingDouble(ToDoubleFunction<? super Entity> keyExtractor) {
        return null;
    }
}
