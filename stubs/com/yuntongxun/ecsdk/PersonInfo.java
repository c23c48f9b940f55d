// Stand-in for the Yuntongxun (Ronglian) IM SDK's PersonInfo: the signed-in user's profile as
// ECDevice keeps it.
package com.yuntongxun.ecsdk;

public class PersonInfo {

    public enum Sex {
        MALE, FEMALE
    }

    private String nickName;
    private Sex sex;
    private String birth;
    private String sign;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
