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
        // LinkedHashSet keeps first-seen order and drops only exact duplicates; case is compared
        // before the lowercasing below.
        LinkedHashSet uniqueDomains = new LinkedHashSet();
        uniqueDomains.addAll(option.getCustomDomains());
        Iterable domains = CollectionsKt.toList(uniqueDomains);
        List<String> normalizedDomains = new ArrayList<>(uniqueDomains.size());
        for (Object item : domains) {
            String domain = (String) item;
            normalizedDomains.add(domain.toLowerCase());
        }
        return normalizedDomains;
    }
}
