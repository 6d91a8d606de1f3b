package com.velvevik.aop.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * DADP AOP 설정 속성 (dadp.aop)
 */
@ConfigurationProperties(prefix = "dadp.aop")
public class DadpAopProperties {
}
