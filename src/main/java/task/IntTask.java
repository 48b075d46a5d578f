package task;

/** A piece of work that answers with a status: 0 or more is success, below 0 an error. */
public interface IntTask {
    int run();
}
