package co.ab180.airbridge.internal.network;

import co.ab180.airbridge.AirbridgeOption;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class CustomDomainsUtils {
    /**
     * Returns normalized custom domains.
     * -deduplication
     * -lowercasing
     */
    @NotNull
    public static final List<String> getNormalizedCustomDomains(
            @NotNull AirbridgeOption option
    ) {
        // LinkedHashSet keeps first-seen order; the lowercased list goes through one more at the
        // end, so domains that differ only in case become one.
        LinkedHashSet uniqueDomains = new LinkedHashSet();
        uniqueDomains.addAll(option.getCustomDomains());
        Iterable domains = CollectionsKt.toList(uniqueDomains);
        List<String> normalizedDomains = new ArrayList<>(uniqueDomains.size());
        for (Object item : domains) {
            String domain = (String) item;
            normalizedDomains.add(domain.toLowerCase());
        }
        return new ArrayList<>(new LinkedHashSet<>(normalizedDomains));
    }
}
