/*
 * Runnable that holds one PageSound through its constructor and accessors; its run method is
 * empty, so running it does nothing.
 */
package app.quran.offline.varaibles;

public class JobRunnable implements Runnable{
    PageSound rec ;

    public JobRunnable(PageSound rec) {
        this.rec = rec;
    }

    public PageSound getRec() {
        return rec;
    }

    public void setRec(PageSound rec) {
        this.rec = rec;
    }

    @Override
    public void run() {

    }
}
