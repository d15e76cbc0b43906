/*
 * Plain mutable holder for a page, sora and ayah number plus two ints, mintop and maxtop. Values
 * go in through a constructor or the setters and come back out through the getters, with no checks
 * and no derived state.
 */
package app.quran.offline.varaibles;

public class AyahPixelLocation {
    /**
     * Every field starts at 0, so the no-argument constructor gives all zeros and the
     * four-argument constructor leaves page at 0 until setPage is called.
     */
    int page = 0, sora = 0, ayah = 0, mintop = 0, maxtop = 0;

    public AyahPixelLocation(int sora, int ayah, int mintop, int maxtop) {
        this.sora = sora;
        this.ayah = ayah;
        this.mintop = mintop;
        this.maxtop = maxtop;
    }

    public AyahPixelLocation(int page, int sora, int ayah, int mintop, int maxtop) {
        this.page = page;
        this.sora = sora;
        this.ayah = ayah;
        this.mintop = mintop;
        this.maxtop = maxtop;
    }
    public AyahPixelLocation() {
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getMaxtop() {
        return maxtop;
    }

    public void setMaxtop(int maxtop) {
        this.maxtop = maxtop;
    }

    public int getSora() {
        return sora;
    }

    public void setSora(int sora) {
        this.sora = sora;
    }

    public int getAyah() {
        return ayah;
    }

    public void setAyah(int ayah) {
        this.ayah = ayah;
    }

    public int getMintop() {
        return mintop;
    }

    public void setMintop(int mintop) {
        this.mintop = mintop;
    }
}
