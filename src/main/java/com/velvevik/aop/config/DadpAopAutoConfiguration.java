/*
 * Wires the library's encryption support into a Spring Boot application once EncryptionAspect is
 * on the classpath: it turns on AspectJ proxying, binds DadpAopProperties, imports
 * HubCryptoConfig, and registers CryptoService, EncryptionAspect and RestTemplate only where the
 * application defines none of its own.
 */
package com.velvevik.aop.config;

import com.velvevik.aop.aspect.EncryptionAspect;
import com.velvevik.aop.service.CryptoService;
import com.velvevik.hub.crypto.HubCryptoConfig;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.web.client.RestTemplate;

/**
 * DADP AOP 자동 구성 클래스
 */
@Configuration
@EnableAspectJAutoProxy
@ConditionalOnClass(EncryptionAspect.class)
@EnableConfigurationProperties(DadpAopProperties.class)
@Import({HubCryptoConfig.class})
public class DadpAopAutoConfiguration {
    
    @Bean
    @ConditionalOnMissingBean
    public CryptoService cryptoService(DadpAopProperties properties) {
        // Spring fills CryptoService's autowired HubCryptoService field after construction, so
        // only the container-managed instance can encrypt or decrypt.
        return new CryptoService();
    }
    
    @Bean
    @ConditionalOnMissingBean
    public EncryptionAspect encryptionAspect(CryptoService cryptoService) {
        return new EncryptionAspect();
    }
    
    /**
     * HTTP 요청을 위한 RestTemplate 빈 등록
     */
    @Bean
    @ConditionalOnMissingBean
    public RestTemplate restTemplate() {
        // An application's own RestTemplate bean takes precedence over this one.
        return new RestTemplate();
    }
}
