package in.drarerio.user.event;

/**
 * Every constructor call overwrites the false default.
 */
public class FlagHolder {

    public boolean flag = false;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
