package com.velvevik.aop.service;

import com.velvevik.hub.crypto.HubCryptoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 암호화/복호화 서비스
 * DADP Hub를 통해 암호화/복호화를 수행합니다.
 */
@Service
public class CryptoService {
    
    /**
     * Field injection, so an instance made with new has this field set only when the container
     * manages it.
     */
    @Autowired 
    private HubCryptoService hubCryptoService;
    
    /**
     * 데이터 암호화
     * @param data 암호화할 데이터
     * @param policy 사용할 정책명
     * @return 암호화된 데이터
     */
    public String encrypt(String data, String policy) {
        return hubCryptoService.encrypt(data, policy);
    }
    
    /**
     * 데이터 복호화
     * @param encryptedData 복호화할 데이터
     * @return 복호화된 데이터
     */
    public String decrypt(String encryptedData) {
        // Passes the mask policy name and UID as null and skips the null check and exception
        // handling of the three-argument overload.
        return hubCryptoService.decrypt(encryptedData, null, null);
    }
    
    /**
     * 데이터 복호화 (마스킹정책 지정)
     * @param encryptedData 복호화할 데이터
     * @param maskPolicyName 마스킹정책 이름
     * @param maskPolicyUid 마스킹정책 UID
     * @return 복호화된 데이터
     */
    public String decrypt(String encryptedData, String maskPolicyName, String maskPolicyUid) {
        // Null input returns null without calling the hub.
        if (encryptedData == null) {
            return null;
        }
        
        // A null result or any exception yields the input unchanged, so callers cannot tell a
        // failed decrypt from plain data.
        try {
            // DADP Hub 복호화 시도
            String decrypted = hubCryptoService.decrypt(encryptedData, maskPolicyName, maskPolicyUid);
            
            // 복호화 성공 시 결과 반환
            if (decrypted != null) {
                return decrypted;
            }
            
            // 복호화 실패 시 원본 데이터 반환
            return encryptedData;
            
        } catch (Exception e) {
            // 예외 발생 시 원본 데이터 반환
            return encryptedData;
        }
    }
    
    /**
     * 데이터가 암호화되어있는지 확인
     * @param data 확인할 데이터
     * @return 암호화 여부
     */
    public boolean isEncryptedData(String data) {
        return hubCryptoService.isEncryptedData(data);
    }
}
