/*
 * Encrypts selected String fields of a method's arguments before an @Encrypt method runs, and
 * decrypts or masks those of its return value after a @Decrypt method returns. Both advices hand
 * each object, or each element of an Iterable, to process, which finds the matching instance
 * fields by reflection and overwrites them in place. Each rewrite goes through attempt, which
 * calls CryptoService and either keeps the original text or rethrows on failure. Encryption skips
 * values already recognised as encrypted, and decryption skips values that are not.
 */
package com.velvevik.aop.aspect;

import com.velvevik.aop.annotation.Decrypt;
import com.velvevik.aop.annotation.DecryptField;
import com.velvevik.aop.annotation.DefaultEncryptionPolicy;
import com.velvevik.aop.annotation.Encrypt;
import com.velvevik.aop.annotation.EncryptField;
import com.velvevik.aop.service.CryptoService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 암호화/복호화 Aspect
 * &#64;Encrypt 메서드의 인자 필드를 실행 전에 암호화하고, &#64;Decrypt 메서드의 반환값 필드를 복호화합니다.
 */
@Aspect
public class EncryptionAspect {

    private static final Logger log = LoggerFactory.getLogger(EncryptionAspect.class);

    /**
     * Sentinel meaning "no policy chosen": a method or field policy equal to it is treated as
     * unset, so the next level of the precedence is used.
     */
    private static final String DEFAULT_POLICY = "dadp";

    @Autowired
    private CryptoService cryptoService;

    /**
     * 메서드 실행 전 인자의 필드를 암호화합니다.
     */
    @Before("@annotation(encrypt)")
    public void encryptArguments(JoinPoint joinPoint, Encrypt encrypt) {
        // Looked up once per call on the runtime target class; AnnotationUtils.findAnnotation also
        // searches superclasses and interfaces.
        DefaultEncryptionPolicy classPolicy = AnnotationUtils.findAnnotation(
                joinPoint.getTarget().getClass(), DefaultEncryptionPolicy.class);
        // Every argument is visited, but null arguments and JDK types such as String are skipped
        // inside process.
        for (Object arg : joinPoint.getArgs()) {
            process(arg, encrypt.fields(), encrypt.fieldTypes(), EncryptField.class, (field, value) -> {
                // Prevents double encryption; a value already encrypted is returned as the same
                // instance.
                if (cryptoService.isEncryptedData(value)) {
                    return value;
                }
                EncryptField option = field.getAnnotation(EncryptField.class);
                // Precedence is method policy, then field policy, then the class default, then
                // "dadp". For example, Store.byMethod has policy "method", so phone becomes
                // "hub:method:..." even though the field says "phone".
                String policy = !DEFAULT_POLICY.equals(encrypt.policy()) ? encrypt.policy()
                        : option != null && !DEFAULT_POLICY.equals(option.policy()) ? option.policy()
                        : classPolicy != null ? classPolicy.value() : DEFAULT_POLICY;
                // Fallback and logging are on only if both the method and the field (when
                // annotated) allow them.
                return attempt(() -> cryptoService.encrypt(value, policy), value, field,
                        encrypt.fallbackToOriginal() && (option == null || option.fallbackToOriginal()),
                        encrypt.enableLogging() && (option == null || option.enableLogging()), "암호화 " + policy);
            });
        }
    }

    /**
     * 메서드 반환값의 암호화된 필드를 복호화(또는 마스킹)합니다.
     */
    @AfterReturning(pointcut = "@annotation(decrypt)", returning = "result")
    public void decryptResult(Decrypt decrypt, Object result) {
        // A null or void result becomes a singleton list holding null and is skipped.
        process(result, decrypt.fields(), decrypt.fieldTypes(), DecryptField.class, (field, value) -> {
            if (!cryptoService.isEncryptedData(value)) {
                return value;
            }
            DecryptField option = field.getAnnotation(DecryptField.class);
            // A non-empty field setting overrides the method's. Person.phone's "phone-mask"
            // therefore gives a masked result such as "0*******".
            String maskName = option != null && !option.maskPolicyName().isEmpty()
                    ? option.maskPolicyName() : decrypt.maskPolicyName();
            String maskUid = option != null && !option.maskPolicyUid().isEmpty()
                    ? option.maskPolicyUid() : decrypt.maskPolicyUid();
            // With no mask name or uid at either level, the one-argument decrypt is used;
            // otherwise the masking overload is used.
            return attempt(() -> maskName.isEmpty() && maskUid.isEmpty() ? cryptoService.decrypt(value)
                            : cryptoService.decrypt(value, maskName, maskUid), value, field,
                    decrypt.fallbackToOriginal() && (option == null || option.fallbackToOriginal()),
                    decrypt.enableLogging() && (option == null || option.enableLogging()), "복호화");
        });
    }

    // Applies the change to the chosen String fields of the value, or of each element of an Iterable.
    private void process(Object value, String[] names, Class<?>[] types, Class<? extends Annotation> marker,
                         BiFunction<Field, String, String> change) {
        // Only Iterables are unpacked. Arrays, Maps and nested collections are treated as a single
        // object.
        for (Object target : value instanceof Iterable<?> items ? items : Collections.singletonList(value)) {
            if (target == null || target.getClass().getName().startsWith("java.")) {
                continue;
            }
            // Walks declared fields of the class and its superclasses. The filter keeps non-static
            // fields that carry the marker annotation or match by name; only when no names are
            // given does it match by declared type.
            ReflectionUtils.doWithFields(target.getClass(), field -> {
                ReflectionUtils.makeAccessible(field);
                // Null fields and non-String values are left untouched, so a null phone stays
                // null.
                if (field.get(target) instanceof String text) {
                    // Writes back into the caller's own object, so the argument the method
                    // receives, or the result it returned, is changed in place.
                    field.set(target, change.apply(field, text));
                }
            }, field -> !Modifier.isStatic(field.getModifiers()) && (field.isAnnotationPresent(marker)
                    || (names.length > 0 ? Arrays.asList(names).contains(field.getName())
                    : Arrays.asList(types).contains(field.getType()))));
        }
    }

    // Runs the crypto call; on failure keeps the original value when fallback is on, else rethrows.
    private String attempt(Supplier<String> call, String value, Field field, boolean fallback, boolean logging,
                           String action) {
        try {
            String changed = call.get();
            if (logging) {
                // Logs only the action and the field's location, never the value.
                log.info("{}: {}.{}", action, field.getDeclaringClass().getSimpleName(), field.getName());
            }
            return changed;
        } catch (RuntimeException e) {
            if (!fallback) {
                throw e;
            }
            return value;
        }
    }
}
