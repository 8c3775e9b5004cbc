package dalbezo.videocompressor.model.pojo;

/**
 * A row of the output lists: an output file, optionally linked to its conversion job.
 * path is the row's output file, pojo its job, and selected its selection flag.
 */
public class VideoPojoConverting {
    private String path;
    private int status;
    private int type;
    private int progress;
    private int priority;
    private boolean selected;
    private ConvertPojo pojo;
    private String resultInfo;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Matched by substring against paths, so it is the full path. */
    public String getName() {
        return path == null ? "" : path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAttempts(int attempts) {
        this.status = attempts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ConvertPojo getPojo() {
        return pojo;
    }

    public void setPojo(ConvertPojo pojo) {
        this.pojo = pojo;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
