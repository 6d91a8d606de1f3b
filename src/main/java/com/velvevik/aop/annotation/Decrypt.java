package com.velvevik.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 메서드 레벨에서 복호화가 필요함을 명시합니다.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Decrypt {
    
    /**
     * 복호화할 필드명들을 지정합니다.
     * 비어있으면 문자열 타입이고 암호화된 패턴을 가진 필드들을 자동으로 감지합니다.
     */
    String[] fields() default {};
    
    /**
     * 복호화할 필드 타입을 지정합니다.
     */
    Class<?>[] fieldTypes() default {String.class};
    
    /**
     * 복호화 실패 시 원본 데이터를 반환할지 여부를 지정합니다.
     */
    boolean fallbackToOriginal() default true;
    
    /**
     * 로깅 여부를 지정합니다.
     */
    boolean enableLogging() default true;
    
    /**
     * 명시적으로 지정할 마스킹정책 이름입니다.
     */
    String maskPolicyName() default "";

    /**
     * 명시적으로 지정할 마스킹정책 UID입니다.
     */
    String maskPolicyUid() default "";
}
