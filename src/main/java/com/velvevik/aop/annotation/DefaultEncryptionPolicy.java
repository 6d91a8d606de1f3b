package com.velvevik.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 클래스 레벨에서 기본 암호화정책을 지정합니다.
 * 해당 클래스의 모든 메서드에서 사용됩니다.
 * 
 * <p><strong>정책 우선순위:</strong></p>
 * <ol>
 *   <li>@Encrypt 어노테이션의 policy 속성</li>
 *   <li>@EncryptField 어노테이션의 policy 속성</li>
 *   <li>@DefaultEncryptionPolicy 어노테이션</li>
 *   <li>기본값 "dadp"</li>
 * </ol>
 * 
 * <p><strong>사용 예시:</strong></p>
 * <pre>
 * &#64;DefaultEncryptionPolicy("policy1")
 * public class PersonRepository {
 *     
 *     // 클래스 기본 정책(policy1) 사용
 *     &#64;Encrypt
 *     public Person save(Person person) {
 *         return repository.save(person);
 *     }
 *     
 *     // 메서드 레벨 정책(policy2) 사용 (클래스 기본 정책 오버라이드)
 *     &#64;Encrypt(policy = "policy2")
 *     public Person saveWithPolicy2(Person person) {
 *         return repository.save(person);
 *     }
 * }
 * </pre>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultEncryptionPolicy {
    
    /**
     * 기본으로 사용할 암호화정책 이름을 지정합니다.
     */
    String value() default "dadp";
}
