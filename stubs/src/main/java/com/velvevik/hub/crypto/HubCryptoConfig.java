// Stand-in for the Hub crypto library's configuration: registers the in-process HubCryptoService
// below instead of a client of the Hub server.
package com.velvevik.hub.crypto;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Hub 암호화 구성 (대체 구현)
 */
@Configuration
public class HubCryptoConfig {

    /**
     * HubCryptoService 빈 등록
     */
    @Bean
    @ConditionalOnMissingBean
    public HubCryptoService hubCryptoService() {
        return new HubCryptoService();
    }
}
