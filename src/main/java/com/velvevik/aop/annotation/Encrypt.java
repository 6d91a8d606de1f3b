package com.velvevik.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 메서드 레벨에서 암호화가 필요함을 명시합니다.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Encrypt {
    
    /**
     * 사용할 암호화정책을 지정합니다.
     */
    String policy() default "dadp";
    
    /**
     * 암호화할 필드명들을 지정합니다.
     * 비어있으면 문자열 타입의 모든 필드를 암호화합니다.
     */
    String[] fields() default {};
    
    /**
     * 암호화할 필드 타입을 지정합니다.
     */
    Class<?>[] fieldTypes() default {String.class};
    
    /**
     * 암호화 실패 시 원본 데이터를 반환할지 여부를 지정합니다.
     */
    boolean fallbackToOriginal() default true;
    
    /**
     * 로깅 여부를 지정합니다.
     */
    boolean enableLogging() default true;
}
