package com.velvevik.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 특정 필드의 값을 복호화하도록 지정합니다.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DecryptField {
    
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
