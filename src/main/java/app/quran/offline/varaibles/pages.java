/*
 * Mutable holder for three ints (part, hazb, parthazb) and a list of Integer, all set and read
 * through accessors with no checks.
 */
package app.quran.offline.varaibles;

import java.util.List;

public class pages {
    int part, hazb, parthazb;
    /**
     * Null until setListsor runs; the wildcard type lets callers of getListsor read elements but
     * not add them.
     */
    List<? extends Integer> listsor;

    public List<? extends Integer> getListsor() {
        return listsor;
    }

    public void setListsor(List<Integer> listsor) {
        this.listsor = listsor;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public int getHazb() {
        return hazb;
    }

    public void setHazb(int hazb) {
        this.hazb = hazb;
    }

    public int getParthazb() {
        return parthazb;
    }

    public void setParthazb(int parthazb) {
        this.parthazb = parthazb;
    }
}
