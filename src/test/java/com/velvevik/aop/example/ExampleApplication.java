/*
 * Saves one person from the command line, printing the stored row in encrypted form, then prints
 * all rows read back decrypted and masked.
 */
package com.velvevik.aop.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 예제 애플리케이션: 이름과 전화번호를 저장한 뒤 다시 읽습니다.
 */
@SpringBootApplication
public class ExampleApplication {

    /**
     * 인자: 이름, 전화번호
     */
    public static void main(String[] args) {
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class)) {
            PersonRepository repository = context.getBean(PersonRepository.class);
            // Needs two arguments, a name and a phone.
            System.out.println("저장: " + repository.save(new Person(args[0], args[1])));
            repository.findAll().forEach(person -> System.out.println("조회: " + person));
        }
    }
}
