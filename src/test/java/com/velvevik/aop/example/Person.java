/*
 * Plain holder whose phone field is encrypted under "phone" and masked with "phone-mask" on read.
 * It has no setters; the aspect writes fields by reflection.
 */
package com.velvevik.aop.example;

import com.velvevik.aop.annotation.DecryptField;
import com.velvevik.aop.annotation.EncryptField;

/**
 * 예제 사용자: 전화번호는 "phone" 정책으로 암호화되고, 읽을 때 마스킹됩니다.
 */
public class Person {

    private String name;

    @EncryptField(policy = "phone")
    @DecryptField(maskPolicyName = "phone-mask")
    private String phone;

    public Person(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String toString() {
        return name + " / " + phone;
    }
}
