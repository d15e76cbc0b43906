package app.quran.offline.varaibles;

/**
 * One ayah row: its page, sora and ayah, one pixel box of it (seq, top, left, width, height) in
 * page-image space, and its text with (text) and without (text1) harakat.
 */
public class ayahPixel {
    /**
     * Box values are in page-image pixels. On screen they are multiplied by MyImageView's
     * getScaleh; for example, top 240 at scale 1.5 is 360. An ayah can have several rows, told
     * apart by seq.
     */
    int id, page, sora, ayah, seq, top, left, width, height;
    String text, text1;

    public void setId(int id) {
        this.id = id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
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

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }
}
