package app.security.check;

import database.DownloadHelper;
import java.util.List;
import java.util.TreeMap;
import rum.attributes.AttributesProvider;
import rum.attributes.EnrichmentAttribute;

/**
 * Merged class: over a list of attribute providers it is the merged attribute set (a later
 * provider wins a key); over a database handle it is the agent's stored attribute map.
 */
public final class AttributeMap {
    public final Object providersOrHelper;

    public AttributeMap(List providers) {
        this.providersOrHelper = providers;
    }

    public AttributeMap(DownloadHelper helper) {
        this.providersOrHelper = helper;
    }

    public TreeMap toSortedMap() {
        TreeMap<String, EnrichmentAttribute> map = new TreeMap<>();
        for (Object provider : (List) providersOrHelper) {
            for (EnrichmentAttribute attribute : ((AttributesProvider) provider).getAttributes()) {
                map.put(attribute.key, attribute);
            }
        }
        return map;
    }
}
