package unnamed;

/**
 * Profile fields default to empty strings, level 1 and zero counts, so getters return non-null
 * values until a setter stores null.
 */
public class ProfileBean {

    private String name = "";
    private String avatar = "";
    private String mobile = "";
    private String email = "";
    private String address = "";
    private String remark = "";
    /**
     * Boxed Integer fields can be set to null, and unboxing such a value into an int would throw.
     */
    private Integer level = 1;
    private String title = "";
    private Integer score = 0;
    private Integer count = 0;
    private Integer rank = 0;

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getRank() {
        return rank;
    }
}
