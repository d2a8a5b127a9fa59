// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a guard that runs a section
// of work; only the section type the code names.
package tasks;

public class TaskGuard {
    public interface Section {
        Object execute();
    }
}
