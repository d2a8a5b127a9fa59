// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a store that loads the value
// it holds.
package data;

public class ResultStore {
    private final Object value;

    public ResultStore(Object value) {
        this.value = value;
    }

    public Object load() {
        return value;
    }
}
