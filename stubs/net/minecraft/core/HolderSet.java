// Stand-in for the game's net.minecraft.core.HolderSet: only what ralvetix calls.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    int size();

    Holder<T> get(int index);

    boolean contains(Holder<T> holder);

    static <T> Direct<T> direct(List<? extends Holder<T>> contents) {
        return new Direct<>(List.copyOf(contents));
    }

    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) {
            this.contents = contents;
        }

        public Stream<Holder<T>> stream() {
            return contents.stream();
        }

        public int size() {
            return contents.size();
        }

        public Holder<T> get(int index) {
            return contents.get(index);
        }

        public boolean contains(Holder<T> holder) {
            return contents.contains(holder);
        }

        public Iterator<Holder<T>> iterator() {
            return contents.iterator();
        }
    }
}
