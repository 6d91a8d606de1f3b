// Stand-in for the Hub crypto client and the Hub server: encrypts in process with AES-GCM under a
// key derived from the policy name, and masks by keeping the first character.
package com.velvevik.hub.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hub 암호화 서비스 (대체 구현)
 * 암호문 형식: "hub:정책명:IV:암호문" (IV와 암호문은 Base64)
 */
public class HubCryptoService {

    private final SecureRandom random = new SecureRandom();

    /**
     * 정책으로 데이터를 암호화합니다.
     */
    public String encrypt(String data, String policy) {
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Base64.Encoder base64 = Base64.getEncoder();
        return "hub:" + policy + ":" + base64.encodeToString(iv) + ":"
                + base64.encodeToString(run(Cipher.ENCRYPT_MODE, policy, iv, data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 암호문에 적힌 정책으로 복호화하고, 마스킹정책이 주어지면 마스킹합니다.
     */
    public String decrypt(String encryptedData, String maskPolicyName, String maskPolicyUid) {
        String[] parts = encryptedData.split(":");
        if (!isEncryptedData(encryptedData) || parts.length != 4) {
            throw new IllegalArgumentException("Hub 암호문이 아닙니다");
        }
        Base64.Decoder base64 = Base64.getDecoder();
        String plain = new String(run(Cipher.DECRYPT_MODE, parts[1], base64.decode(parts[2]),
                base64.decode(parts[3])), StandardCharsets.UTF_8);
        boolean masked = (maskPolicyName != null && !maskPolicyName.isEmpty())
                || (maskPolicyUid != null && !maskPolicyUid.isEmpty());
        return masked && !plain.isEmpty() ? plain.charAt(0) + "*".repeat(plain.length() - 1) : plain;
    }

    /**
     * Hub 암호문 형식인지 확인합니다.
     */
    public boolean isEncryptedData(String data) {
        return data != null && data.startsWith("hub:");
    }

    private byte[] run(int mode, String policy, byte[] iv, byte[] input) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(policy.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Hub 암호화 처리 실패: " + policy, e);
        }
    }
}
