package kd.epm.epbs.business.es;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base-service stand-in for the search index: an in-memory set of document ids per index name.
 */
public class EsIndexService {

    private static final EsIndexService INSTANCE = new EsIndexService();

    private final Map<String, Set<String>> indexes = new ConcurrentHashMap<>();

    public static EsIndexService get() {
        return INSTANCE;
    }

    public void deleteDocuments(String index, List<String> ids) {
        indexes.computeIfAbsent(index, k -> new HashSet<>()).removeAll(ids);
    }
}
