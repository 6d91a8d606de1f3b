/*
 * Starts the example application together with Store, whose methods return their argument
 * unchanged, so any difference seen comes from the advice. The tests check bean registration and
 * back-off to a user-defined CryptoService, the CryptoService round trip, policy precedence,
 * masking on read, and fallback versus rethrow on decryption failure.
 */
package com.velvevik.aop;

import static org.junit.jupiter.api.Assertions.*;

import com.velvevik.aop.annotation.Decrypt;
import com.velvevik.aop.annotation.Encrypt;
import com.velvevik.aop.aspect.EncryptionAspect;
import com.velvevik.aop.config.DadpAopProperties;
import com.velvevik.aop.example.ExampleApplication;
import com.velvevik.aop.example.Person;
import com.velvevik.aop.example.PersonRepository;
import com.velvevik.aop.service.CryptoService;
import com.velvevik.hub.crypto.HubCryptoService;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@SpringBootTest(classes = {ExampleApplication.class, SecurityTest.Store.class})
class SecurityTest {

    @Component
    static class Store {
        /**
         * The method policy overrides the field policy, and fields = "phone" limits the work to
         * phone, so name stays plain.
         */
        @Encrypt(policy = "method", fields = "phone")
        Person byMethod(Person person) {
            return person;
        }

        @Encrypt
        List<Person> all(List<Person> people) {
            return people;
        }

        @Decrypt
        Person open(Person person) {
            return person;
        }

        /**
         * Turns off fallback so a decryption failure must propagate.
         */
        @Decrypt(fallbackToOriginal = false)
        Person strict(Person person) {
            return person;
        }
    }

    // Used only as the source of a second, separate context that defines its own CryptoService
    // named "mine".
    @Configuration
    @EnableAutoConfiguration
    static class OwnCryptoService {
        @Bean
        CryptoService mine() {
            return new CryptoService();
        }
    }

    @Autowired
    ApplicationContext context;

    @Autowired
    CryptoService crypto;

    @Autowired
    PersonRepository repository;

    @Autowired
    Store store;

    @Test
    void autoConfigurationRegistersBeansAndYieldsToOwn() {
        for (Class<?> type : List.of(CryptoService.class, EncryptionAspect.class, RestTemplate.class,
                HubCryptoService.class, DadpAopProperties.class)) {
            assertNotNull(context.getBean(type));
        }
        // try-with-resources closes the extra context so it does not outlive the test.
        try (ConfigurableApplicationContext own = new SpringApplicationBuilder(OwnCryptoService.class).run()) {
            // A single bean named "mine" shows no second CryptoService was added alongside it.
            assertEquals(Set.of("mine"), own.getBeansOfType(CryptoService.class).keySet());
        }
    }

    @Test
    void cryptoService() {
        String cipher = crypto.encrypt("Kim", "dadp");
        assertTrue(crypto.isEncryptedData(cipher));
        assertFalse(crypto.isEncryptedData("Kim"));
        assertEquals("Kim", crypto.decrypt(cipher));
        // A mask name keeps the first character and stars the rest: "Kim" becomes "K**".
        assertEquals("K**", crypto.decrypt(cipher, "mask", null));
        assertNull(crypto.decrypt(null, null, null));
        assertEquals("Kim", crypto.decrypt("Kim", null, null));
        String tampered = cipher.replace(":dadp:", ":other:");
        // Changing the policy segment changes the key, and the three-argument decrypt is expected
        // to return such text unchanged rather than throw.
        assertEquals(tampered, crypto.decrypt(tampered, null, null));
    }

    @Test
    void encryptFollowsPolicyOrder() {
        // name takes the class default "person" and phone its field policy "phone".
        Person saved = repository.save(new Person("Kim", "010-1234"));
        assertTrue(saved.getName().startsWith("hub:person:"));
        assertTrue(saved.getPhone().startsWith("hub:phone:"));

        Person chosen = store.byMethod(new Person("Kim", "010-1234"));
        assertEquals("Kim", chosen.getName());
        assertTrue(chosen.getPhone().startsWith("hub:method:"));

        // Encrypted under another policy so the advice must leave it alone; assertSame below
        // checks the very same instance survives.
        String already = crypto.encrypt("Lee", "x");
        List<Person> people = store.all(List.of(new Person("Kim", "010-1234"), new Person(already, null)));
        assertTrue(people.get(0).getName().startsWith("hub:dadp:"));
        assertTrue(people.get(0).getPhone().startsWith("hub:phone:"));
        assertSame(already, people.get(1).getName());
        assertNull(people.get(1).getPhone());
    }

    @Test
    void decryptGivesPlainAndMaskedText() {
        repository.save(new Person("Park", "010-5678"));
        List<Person> all = repository.findAll();
        // The repository bean is shared across tests in the context, so the row just saved is the
        // last one.
        Person read = all.get(all.size() - 1);
        assertEquals("Park", read.getName());
        // "010-5678" has 8 characters, so masking keeps "0" and adds 7 stars.
        assertEquals("0*******", read.getPhone());
    }

    @Test
    void decryptFailureFallsBackOrThrows() {
        String broken = crypto.encrypt("Kim", "dadp").replace(":dadp:", ":other:");
        // Default fallback keeps the broken name, and the plain phone is skipped as not encrypted.
        Person kept = store.open(new Person(broken, "010-1234"));
        assertEquals(broken, kept.getName());
        assertEquals("010-1234", kept.getPhone());
        assertThrows(IllegalStateException.class, () -> store.strict(new Person(broken, null)));
    }
}
