/*
 * Mutable record of a page, soura and ayah number plus a moveToNextPgae flag, filled by one of
 * three constructors; only page, soura and the flag have setters, so the ayah is fixed once the
 * object is built.
 */
package app.quran.offline.varaibles;

public class PageSound {
    int page;
    int soura ;
    boolean moveToNextPgae ;
    int Ayah ;
    public PageSound(int page, int soura, boolean moveToNextPgae, int ayah) {
        this.page = page;
        this.soura = soura;
        this.moveToNextPgae = moveToNextPgae;
        Ayah = ayah;
    }
    /**
     * Leaves moveToNextPgae false.
     */
    public PageSound(int page, int soura, int ayah) {
        this.page = page;
        this.soura = soura;
        Ayah = ayah;
    }
    /**
     * Leaves page at 0 and moveToNextPgae false, because Java zero-initialises fields that are not
     * set.
     */
    public PageSound( int soura, int ayah) {
        this.soura = soura;
        Ayah = ayah;
    }
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isMoveToNextPgae() {
        return moveToNextPgae;
    }

    public void setMoveToNextPgae(boolean moveToNextPgae) {
        this.moveToNextPgae = moveToNextPgae;
    }

    public int getSoura() {
        return soura;
    }

    public void setSoura(int soura) {
        this.soura = soura;
    }

    public int getAyah() {
        return Ayah;
    }
}
