package app.quran.offline.varaibles;

/**
 * A bookmark row of the mark table: its seq, the pager position it marks, the note, the date it
 * was made, and the lowest sora on that page.
 */
public class Marker {
    int seq, page, sora;
    String tex, date;

    /**
     * The sora is not given here; it stays 0 until setSora is called.
     */
    public Marker(int seq, int page, String tex, String date) {
        this.seq = seq;
        this.page = page;
        this.tex = tex;
        this.date = date;
    }

    public void setSora(int sora) {
        this.sora = sora;
    }

    public int getPage() {
        return page;
    }

    public String getDate() {
        return date;
    }

    public String getTex() {
        return tex;
    }
}
