package app.collections;

import java.util.ArrayList;
import rum.attributes.EnrichmentAttribute;

/** One scope's attributes, in the order they were added. */
public final class AttributesBuilder extends ArrayList<EnrichmentAttribute> {
}
