/*
 * In-memory store whose class default policy is "person". save encrypts the argument in place
 * before keeping it, so rows hold ciphertext.
 */
package com.velvevik.aop.example;

import com.velvevik.aop.annotation.Decrypt;
import com.velvevik.aop.annotation.DefaultEncryptionPolicy;
import com.velvevik.aop.annotation.Encrypt;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 예제 저장소: 행을 목록에 보관합니다.
 */
@Component
@DefaultEncryptionPolicy("person")
public class PersonRepository {

    private final List<Person> rows = new ArrayList<>();

    /**
     * 암호화된 상태로 저장합니다.
     */
    @Encrypt
    public Person save(Person person) {
        rows.add(person);
        return person;
    }

    /**
     * 저장된 행의 사본을 복호화하여 돌려줍니다.
     */
    @Decrypt
    public List<Person> findAll() {
        // Returns fresh copies, so the decrypt advice rewrites the copies and never writes
        // plaintext back into rows.
        return rows.stream().map(row -> new Person(row.getName(), row.getPhone())).toList();
    }
}
