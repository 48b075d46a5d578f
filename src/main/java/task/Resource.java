package task;

/** Owner of a work thread's resources; hears the errors its start task throws. */
public interface Resource {
    void onError(RuntimeException exception);
}
