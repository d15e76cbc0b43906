/*
 * Mutable holder describing one sora by number, name, an int type and a page number, built either
 * empty or all at once and changed field by field through setters.
 */
package app.quran.offline.varaibles;

public class sora {
    int soraNo,
            PageNo,
            soraType
            ;
    String soraName;

    public sora(){}
    /**
     * The argument order is number, name, type, page, which differs from the field declaration
     * order, so callers must pass values in this order.
     */
    public sora(int soraNo, String soraName, int soraType, int PageNo) {
        this.soraNo = soraNo;
        this.soraName = soraName;
        this.soraType = soraType;
        this.PageNo = PageNo;
    }

    public int getSoraNo() {
        return soraNo;
    }

    public void setSoraNo(int soraNo) {
        this.soraNo = soraNo;
    }

    public String getSoraName() {
        return soraName;
    }

    public void setSoraName(String soraName) {
        this.soraName = soraName;
    }

    public int getSoraType() {
        return soraType;
    }

    public void setSoraType(int soraType) {
        this.soraType = soraType;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int PageNo) {
        this.PageNo = PageNo;
    }
}
