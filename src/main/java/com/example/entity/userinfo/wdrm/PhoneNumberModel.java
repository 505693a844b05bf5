package com.example.entity.userinfo.wdrm;

/**
 * 已注册的联系人，列表只用到人数
 */
public class PhoneNumberModel {
}
