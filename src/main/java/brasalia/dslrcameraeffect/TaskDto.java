package brasalia.dslrcameraeffect;

/**
 * Result of a background task: it carries the error that stopped the task, if any.
 */
public class TaskDto {

    private Exception error;

    public void setError(Exception error) {
        this.error = error;
    }

    /**
     * True only once setError has been given a non-null exception.
     */
    public boolean hasError() {
        return error != null;
    }
}
