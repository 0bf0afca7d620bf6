package kd.epm.epbs.common.util;

import java.util.List;
import java.util.function.Consumer;

/**
 * Base-service stand-in: hands a list on in consecutive slices of the given size.
 */
public class BatchProcessHelper {

    public static <T> void batchConsume(List<T> list, int size, Consumer<List<T>> consumer) {
        for (int from = 0; from < list.size(); from += size) {
            consumer.accept(list.subList(from, Math.min(from + size, list.size())));
        }
    }
}
