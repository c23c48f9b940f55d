package cn.com.pelrovio.projectk.act.callstation;

/**
 * One row of the called-member list: the member, the address and time of the newest point, and
 * the pinyin initial the list is grouped by.
 */
public class CalledListEntity {
    private String memberId;
    private String name;
    private String photo;
    private String address;
    private String time;
    private String sortLetter;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
