// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a host of service callbacks;
// only the callback type the code names.
package components;

public class ServiceHost {
    public static class Listener {
        public interface Callback {
        }
    }
}
