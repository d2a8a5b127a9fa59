// Stand-in support (not outside code): the log in which the stand-ins of outside targets record each
// call they receive, as target, member name and arguments.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Calls {
    public static final List<List<Object>> LOG = new ArrayList<>();

    public static synchronized void record(Object target, String member, Object... arguments) {
        List<Object> call = new ArrayList<>(Arrays.asList(target, member));
        call.addAll(Arrays.asList(arguments));
        LOG.add(call);
    }
}
