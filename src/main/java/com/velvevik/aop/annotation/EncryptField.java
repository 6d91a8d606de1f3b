package com.velvevik.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 특정 필드의 값을 암호화하도록 지정합니다.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncryptField {
    
    /**
     * 사용할 암호화정책을 지정합니다.
     */
    String policy() default "dadp";
    
    /**
     * 암호화 실패 시 원본 데이터를 반환할지 여부를 지정합니다.
     */
    boolean fallbackToOriginal() default true;
    
    /**
     * 로깅 여부를 지정합니다.
     */
    boolean enableLogging() default true;
}
