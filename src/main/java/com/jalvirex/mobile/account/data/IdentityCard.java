package com.jalvirex.mobile.account.data;

import com.google.gson.annotations.SerializedName;

/**
 * 身份证照片上传/识别结果（results 中的一条）：存储路径、密钥和证件字段。
 */
public class IdentityCard {
    private String filepath;
    private String secret;
    private String idno;
    private String custname;
    @SerializedName("native")
    private String nativeAdress;
    private String birthday;
    private String ethnicname;
    private String sex;
    private String policeorg;
    private String idbegindate;
    private String idenddate;

    public String getFilepath() {
        return filepath;
    }

    public String getSecret() {
        return secret;
    }

    public String getIdno() {
        return idno;
    }

    public String getCustname() {
        return custname;
    }

    public String getNativeAdress() {
        return nativeAdress;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEthnicname() {
        return ethnicname;
    }

    public String getSex() {
        return sex;
    }

    public String getPoliceorg() {
        return policeorg;
    }

    public String getIdbegindate() {
        return idbegindate;
    }

    public String getIdenddate() {
        return idenddate;
    }
}
